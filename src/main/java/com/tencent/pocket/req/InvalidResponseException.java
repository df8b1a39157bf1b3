/*
 * Checked exception carrying a message; PocketRequest catches it while parsing replies.
 */
package com.tencent.pocket.req;

public class InvalidResponseException extends Exception {

    public InvalidResponseException(String message) {
        super(message);
    }
}
