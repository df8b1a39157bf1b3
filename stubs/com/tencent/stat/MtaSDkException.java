/*
 * Stand-in for the MTA analytics SDK's MtaSDkException, declared by StatService.startStatService.
 * The stand-in never throws it.
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {

    public MtaSDkException(String message) {
        super(message);
    }
}
