package com.zalvovan.common.socket.handler;

import com.zalvovan.common.socket.model.Response;

import org.apache.mina.core.session.IoSession;

/**
 * Handles one kind of server push, chosen by module and cmd. The payload is decoded as getType()
 * and put in the response's value before callback runs, on the network thread.
 */
public abstract class ResponseProcessorAdapter<T> {

    public abstract byte getModule();

    public abstract byte getCmd();

    public abstract Class<?> getType();

    public abstract void callback(IoSession session, Response response);
}
