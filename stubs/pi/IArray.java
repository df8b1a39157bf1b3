// Stand-in for the array type of the download library's "pi" runtime (native code, not in this
// build): a plain Java list of strings and tables.
package pi;

import java.util.ArrayList;
import java.util.List;

public class IArray {
	private final List<Object> items = new ArrayList<Object>();

	public static IArray create() {
		return new IArray();
	}

	public void pushString(String value) {
		items.add(value);
	}

	public void pushTable(ITable table) {
		items.add(table);
	}

	public String getString(int index, String fallback) {
		Object item = index >= 0 && index < items.size() ? items.get(index) : null;
		return item instanceof String ? (String) item : fallback;
	}

	public int size() {
		return items.size();
	}
}
