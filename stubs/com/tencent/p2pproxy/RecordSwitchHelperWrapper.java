// Stand-in for the record-move list the app hands to the native P2P download library
// (libp2pproxy.so, not in this build), with the map keys it names.
package com.tencent.p2pproxy;

public class RecordSwitchHelperWrapper extends RecordSwitchHelper {
	public static final String RECORD_ID = "record_id";
	public static final String STORAGE_ID = "storage_id";
	public static final String MOVE_DATA = "move_data";
}
