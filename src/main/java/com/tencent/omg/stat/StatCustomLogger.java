/*
 * Logging callbacks, one per severity level; error also accepts an Exception.
 */
package com.tencent.omg.stat;

public interface StatCustomLogger {
    public void debug(Object info);

    public void error(Exception e);

    public void error(Object error);

    public void info(Object infoLog);

    public void verbose(Object infoLog);

    public void warn(Object error);
}
