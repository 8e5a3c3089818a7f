package com.zalvovan.common.socket.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * The frame codec for a ProtocolCodecFilter. The server side decodes Requests, the client side
 * Responses; both encode either.
 */
public class FrameCodecFactory implements ProtocolCodecFactory {
    private final FrameEncoder encoder = new FrameEncoder();
    private final FrameDecoder decoder;

    public FrameCodecFactory(boolean server) {
        decoder = new FrameDecoder(server);
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
