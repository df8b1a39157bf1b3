// Stand-in for the value type of the download library's "pi" runtime (native code, not in this
// build): holds one value of the messages the native side sends.
package pi;

public class Var {
	private final Object value;

	public Var(Object value) {
		this.value = value;
	}

	public String getString(String fallback) {
		return value instanceof String ? (String) value : fallback;
	}

	public int getI32(int fallback) {
		return value instanceof Integer ? (Integer) value : fallback;
	}

	public IArray getArray(IArray fallback) {
		return value instanceof IArray ? (IArray) value : fallback;
	}

	public Object getObject(Object fallback) {
		return value != null ? value : fallback;
	}
}
