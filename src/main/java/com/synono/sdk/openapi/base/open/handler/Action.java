/*
 * A single-method callback that Run posts to the main thread or to a background pool.
 */
package com.synono.sdk.openapi.base.open.handler;

/**
 * 要执行的动作
 */
public interface Action {

    void call();
}
