package com.zalvovan.common.socket.model;

import com.zalvovan.common.util.ProtoUtil;

/**
 * A message to the server: module, cmd and a payload. The client gives the payload as an object,
 * which is serialized with ProtoUtil when the frame is written; a decoded request carries the raw
 * payload bytes instead.
 */
public class Request {
    private byte module;
    private byte cmd;
    private Object value;
    private byte[] valueBytes;

    public static Request valueOf(byte module, byte cmd, Object value) {
        Request request = new Request();
        request.module = module;
        request.cmd = cmd;
        request.value = value;
        return request;
    }

    /**
     * A request as read from the wire. An empty payload is kept as null.
     */
    public static Request valueOfBytes(byte module, byte cmd, byte[] valueBytes) {
        Request request = new Request();
        request.module = module;
        request.cmd = cmd;
        request.valueBytes = valueBytes != null && valueBytes.length == 0 ? null : valueBytes;
        return request;
    }

    public byte getModule() {
        return module;
    }

    public byte getCmd() {
        return cmd;
    }

    /**
     * The payload bytes: those read from the wire, else the serialized value. Null when there is
     * no payload.
     */
    public byte[] getValueBytes() {
        if (valueBytes == null && value != null) {
            valueBytes = ProtoUtil.toBytes(value);
        }
        return valueBytes;
    }
}
