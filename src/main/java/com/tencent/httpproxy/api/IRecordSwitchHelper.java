/*
 * Collects move requests through add, one per record, and returns them as a raw List from
 * getRecords.
 */
package com.tencent.httpproxy.api;

import java.util.List;

/**
 * The records to move to another storage: record id, target storage, move the data or not.
 */
public interface IRecordSwitchHelper {
	void add(String recordId, String storageId, Boolean moveData);

	List getRecords();
}
