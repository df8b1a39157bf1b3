/*
 * Runnable that hands a sender, an event list and a flag to StatSender.sendEvents, then clears
 * that same list.
 */
package com.tencent.wxop.stat;

import java.util.List;

final class ClearListTask implements Runnable {
   final StatSender sender;
   final List events;
   final boolean clearAfterSend;
   final boolean sendFlag;

   ClearListTask(StatSender sender, List events, boolean sendFlag) {
      this.sender = sender;
      // The constructor always sets this to true, so run empties the list after each send.
      this.clearAfterSend = true;
      this.events = events;
      this.sendFlag = sendFlag;
   }

   // Sends the events, then empties the list.
   @Override
   public final void run() {
      StatSender.sendEvents(this.sender, this.events, this.sendFlag);
      if(this.clearAfterSend) {
         this.events.clear();
      }

   }
}
