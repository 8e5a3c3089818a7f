package com.zalvovan.common.socket;

import com.zalvovan.common.socket.handler.ResponseProcessorAdapter;

/**
 * A connection that routes server pushes to the processors registered on it.
 */
public interface ISocketClient {
    /**
     * Routes pushes with the processor's module and cmd to it. A later processor for the same
     * pair replaces the earlier one.
     */
    void registerProcessor(ResponseProcessorAdapter<?> processor);
}
