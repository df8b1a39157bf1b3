/*
 * Holds the login ticket plus the sid and HMAC key from the server's login reply; requests read
 * these when packing and unpacking.
 */
package com.tencent.pocket.req;

import com.tencent.pocket.login.QQTicketInfo;

public class Session {

    public QQTicketInfo ticketInfo;
    public volatile byte[] hmacKey;
    public volatile String sid;

    public void clearSid() {
        sid = null;
        hmacKey = null;
    }

    /**
     * Valid only when the ticket is present and valid and both sid and hmacKey are set.
     */
    public boolean isValid() {
        return (ticketInfo != null && ticketInfo.isValid()
                && sid != null && hmacKey != null);
    }

}
