package com.zalvovan.net;

import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;

/**
 * The game's connection to its server.
 */
public interface ClientService {
    /**
     * Connects. Never throws when the server cannot be reached.
     */
    void init();

    /**
     * Sends and blocks until the reply with the same module and cmd arrives. Null on timeout, on a
     * closed session or when the write fails.
     */
    Response send(Request request);

    /**
     * Sends without waiting for any reply.
     */
    void sendAsync(Request request);

    /**
     * Drops the current session and makes one new connect attempt. True when connected.
     */
    boolean createNewSession();
}
