// Stand-in for the table iterator of the download library's "pi" runtime (native code, not in
// this build): walks the keys of an ITable.
package pi;

import java.util.ArrayList;
import java.util.List;

public class ITableIterator {
	private final List<String> keys;
	private int index = 0;

	ITableIterator(ITable table) {
		keys = new ArrayList<String>(table.entries.keySet());
	}

	public boolean end() {
		return index >= keys.size();
	}

	public String key() {
		return keys.get(index);
	}

	public void moveNext() {
		index++;
	}
}
