// Stand-in for the record-move list of the native non-P2P download library (libnonp2pproxy.so, not in
// this build): a plain list of (record_id, storage_id, move_data) maps.
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.api.IRecordSwitchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordSwitchHelper implements IRecordSwitchHelper {
	private final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

	public static RecordSwitchHelper create() {
		return new RecordSwitchHelper();
	}

	@Override
	public void add(String recordId, String storageId, Boolean moveData) {
		Map<String, Object> record = new HashMap<String, Object>();
		record.put("record_id", recordId);
		record.put("storage_id", storageId);
		record.put("move_data", moveData);
		records.add(record);
	}

	@Override
	public List<Map<String, Object>> getRecords() {
		return records;
	}
}
