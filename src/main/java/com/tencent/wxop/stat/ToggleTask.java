package com.tencent.wxop.stat;

final class ToggleTask implements Runnable {
   final StatSender sender;
   final int type;

   ToggleTask(StatSender sender, int type) {
      this.sender = sender;
      this.type = type;
   }

   // Sends the given type once with the flag set and once without it.
   @Override
   public final void run() {
      // Order is fixed: the flag-true send for this type always precedes the flag-false one.
      StatSender.sendByType(this.sender, this.type, true);
      StatSender.sendByType(this.sender, this.type, false);
   }
}
