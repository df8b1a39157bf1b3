/*
 * Connects a CategoryView to a fresh CategoryModel between attach and detach, and forwards load
 * requests to the model. It relays each CategoryEvent received through EventAgent to the view's
 * setupPage, passing null on error so the view only ends its refresh. loadPage and onEvent rely on
 * attach having run, since detach nulls both references.
 */
package com.tencent.mhoapp.video;

import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.mvp.IPresenter;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.entity.Video;

import java.util.List;

public class CategoryPresenter implements IPresenter<CategoryView, CategoryEvent> {

	private static final String TAG = "FictionPresenter";
	private CategoryView mView;
	private CategoryModel mModel;

	private List<Video> mDay;

	@Override
	public void attach(CategoryView view) {
		this.mView = view;
		this.mModel = new CategoryModel();
		EventAgent.register(this);
	}

	@Override
	public void detach() {
		this.mView = null;
		this.mModel = null;
		EventAgent.unregister(this);
	}

	@Override
	public void onEvent(CategoryEvent e) {
		CLog.i(TAG, "onEvent RankEvent: " + e.id);
		switch (e.id) {
		case CategoryEvent.ID_DONE:
			mView.setupPage(e.list);
			break;
		case CategoryEvent.ID_ERROR:
			mView.setupPage(null);
			break;
		default:
			break;
		}
	}

	public void loadPage( String id,final boolean isRefresh) {
		mModel.loadPage(id,isRefresh);
	}

}
