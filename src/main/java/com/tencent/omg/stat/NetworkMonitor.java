/*
 * Holds the measurements of one network request (time taken, status code, domain, port, remote IP)
 * filled in through setters, and turns them into a JSON object with short keys. Numbers default to
 * zero and strings to empty, so unset fields still appear in the output.
 */
package com.tencent.omg.stat;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMonitor {

    private long millisecondsConsume = 0;
    private int statusCode = 0;
    private String domain = "";
    private int port = 0;
    private String remoteIp = "";

    public String getDomain() {
        return domain;
    }

    public long getMillisecondsConsume() {
        return millisecondsConsume;
    }

    public int getPort() {
        return port;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setMillisecondsConsume(long millisecondsConsume) {
        this.millisecondsConsume = millisecondsConsume;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }


    /**
     * Builds a new object on each call, so the "ts" value is the time of serializing rather than
     * of the request; for example 12,345 ms becomes 12 after the integer division.
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("tm", millisecondsConsume);
            result.put("st", statusCode);
            // A setter can store null, and then the key is left out entirely; an empty string is
            // still written.
            if (domain != null) {
                result.put("dm", domain);
            }
            result.put("pt", port);
            if (remoteIp != null) {
                result.put("rip", remoteIp);
            }
            // timestamp in seconds
            result.put("ts", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
        }
        return result;
    }
}
