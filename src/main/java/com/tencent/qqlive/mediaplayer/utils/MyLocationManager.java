package com.tencent.qqlive.mediaplayer.utils;

/**
 * Where the device is, for reports (the report keeps one; nothing asks it yet).
 */
public class MyLocationManager {
}
