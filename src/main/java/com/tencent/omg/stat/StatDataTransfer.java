/*
 * Callback that receives statistics data as one string for transfer.
 */
package com.tencent.omg.stat;

public interface StatDataTransfer {
    void onTransfer(String data);
}
