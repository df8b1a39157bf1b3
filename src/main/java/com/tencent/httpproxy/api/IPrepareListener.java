package com.tencent.httpproxy.api;

/**
 * Told about preloading of a play.
 */
public interface IPrepareListener {
}
