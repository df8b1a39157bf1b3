/*
 * Holds one channel's index, name, code and VIP flag; only the name can be read back, and clear
 * returns all four fields to their defaults of 0, null, null and false.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

public class ChannelInfo {
		private int		index;
		private String	name;
		private String	code;
		private boolean	vip;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void setVip(boolean vip) {
			this.vip = vip;
		}

		public void clear() {
			index = 0;
			name = null;
			code = null;
			vip = false;
		}

	}
