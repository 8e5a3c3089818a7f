package com.zalvovan.common.socket.codec;

import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Reads the frames that FrameEncoder writes, waiting until a whole frame has arrived. It gives
 * Requests on the server side and Responses on the client side.
 */
public class FrameDecoder extends CumulativeProtocolDecoder {
    /** module, cmd and status: the bytes after the length field that precede the payload. */
    static final int HEADER_LENGTH = 6;
    /** The largest length field accepted. */
    static final int MAX_LENGTH = 4 * 1024 * 1024;

    private final boolean server;

    public FrameDecoder(boolean server) {
        this.server = server;
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        if (in.remaining() < 4) {
            return false;
        }
        int length = in.getInt(in.position());
        if (length < HEADER_LENGTH || length > MAX_LENGTH) {
            throw new ProtocolDecoderException("bad frame length " + length);
        }
        if (in.remaining() < 4 + length) {
            return false;
        }
        in.getInt();
        byte module = in.get();
        byte cmd = in.get();
        int status = in.getInt();
        byte[] payload = new byte[length - HEADER_LENGTH];
        in.get(payload);
        if (server) {
            out.write(Request.valueOfBytes(module, cmd, payload));
        } else {
            out.write(Response.valueOf(module, cmd, status, payload));
        }
        return true;
    }
}
