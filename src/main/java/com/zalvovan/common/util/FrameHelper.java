package com.zalvovan.common.util;

import java.nio.ByteBuffer;

/**
 * Builds frame packets. Stored frames are records laid end to end: a big-endian int frame id, then
 * memberSize actions of actionSize bytes each, in seat order.
 */
public class FrameHelper {

    /**
     * A packet shaped like a UDP data packet: the int toFrameId, then the stored records whose id
     * lies in [fromFrameId, toFrameId], in stored (ascending) order. Null frames give the header
     * alone.
     */
    public static byte[] getPushBytes(byte[] frames, int fromFrameId, int toFrameId, int memberSize, int actionSize) {
        int recordSize = 4 + memberSize * actionSize;
        int count = frames == null ? 0 : frames.length / recordSize;
        ByteBuffer in = frames == null ? null : ByteBuffer.wrap(frames);
        ByteBuffer out = ByteBuffer.allocate(4 + count * recordSize);
        out.putInt(toFrameId);
        for (int i = 0; i < count; i++) {
            int frameId = in.getInt(i * recordSize);
            if (frameId >= fromFrameId && frameId <= toFrameId) {
                out.put(frames, i * recordSize, recordSize);
            }
        }
        byte[] bytes = new byte[out.position()];
        out.flip();
        out.get(bytes);
        return bytes;
    }
}
