// Stand-in for the table type of the download library's "pi" runtime (native code, not in this
// build): a plain Java map in insertion order.
package pi;

import java.util.LinkedHashMap;
import java.util.Map;

public class ITable {
	final Map<String, Object> entries = new LinkedHashMap<String, Object>();

	public static ITable create() {
		return new ITable();
	}

	public void setString(String key, String value) {
		entries.put(key, value);
	}

	public void setI32(String key, int value) {
		entries.put(key, value);
	}

	public void setBoolean(String key, Boolean value) {
		entries.put(key, value);
	}

	public int size() {
		return entries.size();
	}

	public ITableIterator iterator() {
		return new ITableIterator(this);
	}
}
