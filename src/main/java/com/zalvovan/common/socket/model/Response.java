package com.zalvovan.common.socket.model;

/**
 * A message from the server: module, cmd, status (0 ok, 3 no logged-in player) and the raw
 * payload. A push also carries its decoded payload in value.
 */
public class Response {
    private byte module;
    private byte cmd;
    private int status;
    private byte[] valueBytes;
    private Object value;

    /**
     * An empty payload is kept as null, so getValueBytes() tells "no payload" apart.
     */
    public static Response valueOf(byte module, byte cmd, int status, byte[] valueBytes) {
        Response response = new Response();
        response.module = module;
        response.cmd = cmd;
        response.status = status;
        response.valueBytes = valueBytes != null && valueBytes.length == 0 ? null : valueBytes;
        return response;
    }

    public byte getModule() {
        return module;
    }

    public byte getCmd() {
        return cmd;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The raw payload, or null when the frame carried none.
     */
    public byte[] getValueBytes() {
        return valueBytes;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
