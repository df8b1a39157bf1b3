// Stand-in for the callback type of the iResearch daily-active-user reporting SDK.
package cn.com.iresearch.dau;

public interface IRDauCallBack {
	void preReport();

	void reportSuccess();

	void reportFail(String errDesc);
}
