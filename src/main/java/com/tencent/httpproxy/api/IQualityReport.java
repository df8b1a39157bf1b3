package com.tencent.httpproxy.api;

/**
 * Download quality figures of one play.
 */
public interface IQualityReport {
}
