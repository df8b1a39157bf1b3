// Stand-in for the event sender of another build of the analytics SDK (its servers can't be
// had): sends nothing.
package com.tencent.wxop.stat;

import java.util.List;

final class StatSender {
	static void sendEvents(StatSender sender, List events, boolean sendFlag) {
	}

	static void sendByType(StatSender sender, int type, boolean sendFlag) {
	}
}
