package com.tencent.httpproxy.api;

/**
 * A component's own video info request.
 */
public interface IGetvinfoCGI {
}
