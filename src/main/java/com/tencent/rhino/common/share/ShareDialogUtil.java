/*
 * Wraps a plain Dialog in a chainable builder. from() must come first, because it creates the
 * Dialog and the ListView that every other method dereferences. showView and setAdapter both
 * replace the dialog's content view, so whichever is called last decides what is shown. create
 * returns the dialog without showing it, and show displays it and returns it.
 */
package com.tencent.rhino.common.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class ShareDialogUtil {
	public static class Builder {
		/**
		 * Holds this builder so that every setter can return the same instance for chaining.
		 */
		private Builder builder = this;
		private Context ctx;
		private Dialog dialog;
		private View view;
		private ListView listView;
		private RelativeLayout container;
		
		public Builder() {
		}
		
		public Builder from(Context context) {
			this.ctx = context;
			this.dialog = new Dialog(ctx);
			this.listView = new ListView(ctx);
			// The dialog is made cancelable, so back or an outside tap can dismiss it unless a
			// caller changes that on the returned Dialog.
			this.dialog.setCancelable(true);
			return builder;
		}
		
		public Dialog create() {
			return this.dialog;
		}
		
		public Builder showView(View view) {
			this.view = view;
			dialog.setContentView(view);
			return builder;
		}
		
		/********************
		 * extra option dialog
		 ********************/
		public Builder setAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
			// The adapter and click listener go on the ListView made in from(), and that ListView
			// then becomes the whole content view.
			this.listView.setAdapter(adapter);
			this.listView.setOnItemClickListener(listener);
			this.dialog.setContentView(listView);
			return builder;
		}
		
		public Builder setTitle(String title) {
			this.dialog.setTitle(title);
			return builder;
		}
		
		public Dialog show() {
			this.dialog.show();
			return this.dialog;
		}
		
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}
}
