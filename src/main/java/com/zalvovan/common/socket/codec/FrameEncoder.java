/*
 * Turns each outgoing Request or Response into one length-prefixed frame that FrameDecoder can
 * split back out of the byte stream. The length field counts only the six header bytes after it
 * plus the payload, which tells the decoder how many more bytes to wait for.
 */
package com.zalvovan.common.socket.codec;

import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Writes a Request (status 0) or a Response as one frame: int length (6 + payload), byte module,
 * byte cmd, int status, payload. Big-endian.
 */
public class FrameEncoder extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        byte module;
        byte cmd;
        int status;
        byte[] payload;
        if (message instanceof Request) {
            Request request = (Request) message;
            module = request.getModule();
            cmd = request.getCmd();
            status = 0;
            payload = request.getValueBytes();
        } else if (message instanceof Response) {
            Response response = (Response) message;
            module = response.getModule();
            cmd = response.getCmd();
            status = response.getStatus();
            payload = response.getValueBytes();
        } else {
            throw new IllegalArgumentException("not a Request or Response: " + message);
        }
        // A null payload is written as zero payload bytes. This covers a Request with no value and
        // a Response without a payload, and gives a frame whose length field is 6.
        int payloadLength = payload == null ? 0 : payload.length;
        // Example: a 10-byte payload gives a 20-byte buffer. That is 4 bytes for the length field,
        // 6 for module, cmd and status, and 10 for the payload, so the buffer never needs to grow.
        IoBuffer buffer = IoBuffer.allocate(FrameDecoder.HEADER_LENGTH + 4 + payloadLength);
        buffer.putInt(FrameDecoder.HEADER_LENGTH + payloadLength);
        buffer.put(module);
        buffer.put(cmd);
        buffer.putInt(status);
        if (payload != null) {
            buffer.put(payload);
        }
        // flip sets the limit to the bytes written and the position to 0, so MINA sends the frame
        // from its start.
        buffer.flip();
        out.write(buffer);
    }
}
