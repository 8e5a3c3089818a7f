/*
 * Encodes a frame with FrameCodecFactory and decodes it with FrameDecoder over an in-memory
 * ProtocolCodecSession, whose encoder and decoder output queues carry the results. A request
 * encoded by the false-flag factory is read by a true-flag decoder, and a response from the
 * true-flag factory by a false-flag decoder.
 */
package com.zalvovan.common.socket.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;

import java.net.SocketAddress;

public class FrameCodecTest {

    /**
     * The metadata marks the transport as not connectionless and with fragmentation, so the
     * decoder is treated as reading a stream in which a frame may be split.
     */
    private static ProtocolCodecSession tcpSession() {
        ProtocolCodecSession s = new ProtocolCodecSession();
        s.setTransportMetadata(new DefaultTransportMetadata("mina", "tcp", false, true,
                SocketAddress.class, IoSessionConfig.class, Object.class));
        return s;
    }

    @Test
    public void requestArrivingInPartsIsDecodedWhole() throws Exception {
        ProtocolCodecSession s = tcpSession();
        new FrameCodecFactory(false).getEncoder(s).encode(s, Request.valueOf((byte) 20, (byte) 7, 42), s.getEncoderOutput());
        IoBuffer wire = (IoBuffer) s.getEncoderOutputQueue().poll();
        byte[] bytes = new byte[wire.remaining()];
        wire.get(bytes);

        FrameDecoder decoder = new FrameDecoder(true);
        // Five bytes are less than the whole frame, so nothing is emitted yet; the second call
        // hands over the rest and the full request comes out.
        decoder.decode(s, IoBuffer.wrap(bytes, 0, 5), s.getDecoderOutput());
        assertTrue(s.getDecoderOutputQueue().isEmpty());
        decoder.decode(s, IoBuffer.wrap(bytes, 5, bytes.length - 5), s.getDecoderOutput());
        Request r = (Request) s.getDecoderOutputQueue().poll();
        assertEquals(20, r.getModule());
        assertEquals(7, r.getCmd());
        assertEquals(Integer.valueOf(42), ProtoUtil.parseObject(r.getValueBytes(), Integer.class));
    }

    @Test
    public void replyWithoutPayloadKeepsStatusAndGivesNullBytes() throws Exception {
        ProtocolCodecSession s = tcpSession();
        new FrameCodecFactory(true).getEncoder(s).encode(s, Response.valueOf((byte) 20, (byte) 8, 3, null), s.getEncoderOutput());
        // With a null payload, status 3 survives and getValueBytes is null rather than an empty
        // array.
        new FrameDecoder(false).decode(s, (IoBuffer) s.getEncoderOutputQueue().poll(), s.getDecoderOutput());
        Response r = (Response) s.getDecoderOutputQueue().poll();
        assertEquals(8, r.getCmd());
        assertEquals(3, r.getStatus());
        assertNull(r.getValueBytes());
    }
}
