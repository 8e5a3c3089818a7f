package com.zalvovan.common.socket.handler;

import com.zalvovan.common.socket.ISocketClient;

/**
 * Base of a module's push handlers: init() registers its processors on the client.
 */
public abstract class HandlerSupport {
    private final ISocketClient socketClient;

    public HandlerSupport(ISocketClient socketClient) {
        this.socketClient = socketClient;
    }

    public abstract void init();

    protected void registerProcessor(ResponseProcessorAdapter<?> processor) {
        socketClient.registerProcessor(processor);
    }
}
