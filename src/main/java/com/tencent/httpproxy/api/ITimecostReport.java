package com.tencent.httpproxy.api;

/**
 * Time spent on the requests of one play.
 */
public interface ITimecostReport {
}
