// Stand-in for the native object handle class of the download library's "pi" runtime (native
// code, not in this build): it only holds the handle it is given.
package pi;

public class IRefObject {
	protected final long ptr;

	public IRefObject(long ptr) {
		this.ptr = ptr;
	}
}
