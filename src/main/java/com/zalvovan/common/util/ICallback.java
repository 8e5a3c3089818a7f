package com.zalvovan.common.util;

/**
 * Receives a result.
 */
public interface ICallback<T> {
    void callback(T t);
}
