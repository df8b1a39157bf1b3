/*
 * Full-screen view for picking a DLNA device to cast to. A vertical container holds a scroll view
 * whose inner list stacks a title, a grey separator, the device ListView with a "no devices" text
 * as its empty view, and a WebView showing a web page. The constructor builds this tree, then
 * calls refreshDevices, which gets the DLNA manager from TVK_SDKMgr, starts a search and binds the
 * available devices to a DeviceAdapter. Each row's DeviceClickListener and the WebView's
 * WebTouchListener both hide this view; the row listener also switches the cast device through
 * dlnaMgr.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.mediaplayer.api.TVK_DlnaDevice;
import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import java.util.List;

/**
 * DLNA功能View
 */
public class DlnaCastView extends FrameLayout {

	Context context = null;
	private WebView webView = null;
	private ListView deviceList = null;
	private ScrollView scrollView = null;
	private LinearLayout listContainer = null;
	private LinearLayout container = null;
	private TextView title = null;
	/**
	 * Assigned only in refreshDevices. Rows exist only after a non-null manager has been bound,
	 * which DeviceClickListener relies on when it calls switchCastDevice.
	 */
	TVK_IDlnaMgr dlnaMgr;

	/**
	 * The list returned by getAvaiableDevice; the same object is handed to the adapter on its
	 * first creation.
	 */
	private List<TVK_DlnaDevice> devices = null;
	/** DLNA设备列表 */
	private DeviceAdapter adapter = null;

	public DlnaCastView(Context context) {
		super(context);
		this.context = context;
		this.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container = new LinearLayout(this.context);//最底层容器
		LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(containerParam);
		container.setBackgroundColor(Color.WHITE);

		webView = new WebView(this.context);
		FrameLayout.LayoutParams webViewParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		webView.setVerticalFadingEdgeEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLayoutParams(webViewParam);
		webView.setVisibility(View.VISIBLE);
		View line = new View(this.context);//中间的分隔区
		FrameLayout.LayoutParams lineParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 20);
		line.setBackgroundColor(Color.parseColor("#CCCCCC"));
		line.setLayoutParams(lineParam);

        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webView.setBackgroundColor(0); // 设置背景色
        webView.loadUrl("http://m.media-portal.example/about/cast-tv.html");

        FrameLayout.LayoutParams scrollParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		scrollView = new ScrollView(this.context);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.setLayoutParams(scrollParam);
		// The scroll view is the container's only child. Every other widget goes into
		// listContainer inside it, since a ScrollView takes a single direct child.
		container.addView(scrollView);
		listContainer = new LinearLayout(this.context);//中间的容器
		LinearLayout.LayoutParams listContainerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		listContainer.setLayoutParams(listContainerParams);
		scrollView.addView(listContainer);
		title = new TextView(this.context);//上半部分标题
		FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins and padding here are in pixels.
		textParam.setMargins(10, 20, 0, 10);
		title.setPadding(0, 50, 0, 0);
		title.setLayoutParams(textParam);
		title.setBackgroundColor(Color.WHITE);
		title.setText("选择要投射的电视");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		listContainer.addView(title);
		deviceList = new ListView(this.context);//设备列表
		FrameLayout.LayoutParams listParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		deviceList.setCacheColorHint(Color.parseColor("#00000000"));
		deviceList.setBackgroundColor(Color.WHITE);
		deviceList.setLayoutParams(listParam);

		TextView emptyText = new TextView(this.context);
		emptyText.setLayoutParams(listParam);
		emptyText.setBackgroundColor(Color.WHITE);
		emptyText.setText("当前无设备");
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		emptyText.setVisibility(View.GONE);

		listContainer.addView(line);
		listContainer.addView(deviceList);
		listContainer.addView(emptyText);
		// The ListView shows emptyText in its own place while the adapter's isEmpty returns true.
		deviceList.setEmptyView(emptyText);
		// Added last, so the web page sits below the device list inside the scrolling column.
		listContainer.addView(webView, webViewParam);

		container.requestLayout();
		// Called here so the list is filled at construction. If the DLNA manager is null, no
		// adapter is set.
		refreshDevices();

		// The listener hides this view when the WebView is tapped; it returns false, so the page
		// still gets the touch.
		webView.setOnTouchListener(new WebTouchListener(this));//点击WebView时隐藏本View

		// Only now is the built tree attached to this FrameLayout.
		this.addView(container);
	}



	/**
	 * Row view for the device list: an orange device-name text followed by a black status text,
	 * side by side in a nested horizontal layout.
	 */
	private class ItemLayout extends LinearLayout {

		private TextView titleView = null;
		private TextView statusView = null;
		public ItemLayout(Context context) {
			super(context);
			this.setOrientation(LinearLayout.HORIZONTAL);
			titleView = new TextView(context);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
			titleView.setTextColor(Color.parseColor("#FF6633"));
			statusView = new TextView(context);
			statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
			statusView.setTextColor(Color.parseColor("#000000"));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout layout1 = new LinearLayout(getContext());
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			layout1.addView(titleView, params);
			layout1.addView(statusView, params);
			this.addView(layout1, params);
		}

		public TextView getTitleView() {
			return this.titleView;
		}

		public TextView getStatusView() {
			return this.statusView;
		}

	}

	/**
	 * Fetches the DLNA manager on every call, shows a toast with isHasDevice, starts a search with
	 * false, then reads the available devices. The first call with a non-null manager creates and
	 * binds the adapter. Later calls only notify the existing adapter, which keeps the list it was
	 * constructed with.
	 */
	public void refreshDevices() {

		dlnaMgr = TVK_SDKMgr.getProxyFactory().getDlnaInstance();

		if (dlnaMgr != null) {
			Toast.makeText(context,"mDlnaMgr.isHasDevice() = " + dlnaMgr.isHasDevice(),Toast.LENGTH_LONG).show();
			dlnaMgr.search(false);
			devices = dlnaMgr.getAvaiableDevice();

			if (adapter == null) {
				adapter = new DeviceAdapter(context, devices);
				deviceList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Adapter over the device list. getCastView gives row listeners the enclosing DlnaCastView,
	 * and DeviceClickListener reads its package-visible devices field directly.
	 */
	public class DeviceAdapter extends BaseAdapter {
		
		/**
		 * Shadows the outer view's context; it is the one passed to the constructor and is used to
		 * build row views.
		 */
		private Context context = null;
		List<TVK_DlnaDevice> devices = null;

		public DeviceAdapter(Context context, List<TVK_DlnaDevice> devices) {
			super();
			this.context = context;
			this.devices = devices;
		}

		DlnaCastView getCastView() {
			return DlnaCastView.this;
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public boolean isEmpty() {
			// The ListView consults this to decide when to show the empty view.
			return devices.isEmpty();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder2 holder = null;
			if (view == null) {
				view = new ItemLayout(context);
				holder = new ViewHolder2();
				holder.name = ((ItemLayout)view).getTitleView();
				holder.usable = ((ItemLayout)view).getStatusView();
				view.setTag(holder);
			} else {
				holder = (ViewHolder2) view.getTag();
			}
			holder.name.setText(devices.get(position).mainName);
			holder.usable.setText(String.valueOf(devices.get(position).usable));
			view.setOnClickListener(new DeviceClickListener(this,position));
			return view;
		}
		
		class ViewHolder2 {
			public TextView name; 
			public TextView usable;
		}
	}
}
