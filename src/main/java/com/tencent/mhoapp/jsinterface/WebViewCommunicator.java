package com.tencent.mhoapp.jsinterface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tencent.mhoapp.util.Base32;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewCommunicator extends WebViewClient {
	/**
	 * Binds a target object to a reflected method. isAsync picks the signature: (JSONObject)
	 * returning String, or (JSONObject, String, WebView).
	 */
	public static class NativeMethod {
		private Object object;
		private Method method;
		private boolean isAsync;

		public NativeMethod(Object o, Method m) {
			this.object = o;
			this.method = m;
			isAsync = false;
		}

		public NativeMethod(Object o, Method m, boolean isAsync) {
			this.object = o;
			this.method = m;
			this.isAsync = isAsync;
		}

		/**
		 * Returns null when the reflective call fails, so the caller sends '' to the callback.
		 */
		public String invoke(JSONObject json) {
			try {
				return (String) this.method.invoke(this.object, json);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			}

			return null;
		}

		public void invokeAsyncMethod(JSONObject json, String jsMethod, WebView webView) {
			try {
				method.invoke(this.object, json, jsMethod, webView);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		public boolean isAsync() {
			return isAsync;
		}

		/**
		 * Overloads rather than overrides Object.equals; only addMethod uses it, to compare object
		 * identity, method and mode.
		 */
		public boolean equals(NativeMethod method) {
			return (this.object == method.object && this.method.equals(method.method) && this.isAsync == method.isAsync);
		}

		public String getObjectClassName() {
			return object.getClass().getName();
		}

		public String getMethodName() {
			return method.getName();
		}
	}

	public static class MethodFlagDuplicateException extends Exception {

		private static final long serialVersionUID = 4433968006600529689L;

		public MethodFlagDuplicateException() {
			super();
		}

		public MethodFlagDuplicateException(String flag, NativeMethod existMethod) {
			super("'" + flag + "' has been added by an object of class: " + existMethod.getObjectClassName()
					+ ", method name: " + existMethod.getMethodName());
		}

	}

	public interface OnUrlChangeListener {
		public void onUrlChange(String url);
	}

	public interface StateChangeListener {
		public void onPageFinished(WebView view, String url);

		public void onPageStarted(WebView view, String url, Bitmap favicon);

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	}

	/**
	 * Matched with startsWith, so any URL beginning with this text is treated as a bridge call.
	 */
	private static final String ProtocolName = "callfunc";

	private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

	public WebViewCommunicator(Activity webViewActivity) {
		mWebViewActivity = new WeakReference<Activity>(webViewActivity);
	}

	/**
	 * getMethod finds only public methods, including inherited ones, taking exactly one
	 * JSONObject; otherwise NoSuchMethodException is thrown.
	 */
	public void addJSInterface(final Object object, String methodName, String nativeMethodFlag)
			throws NoSuchMethodException, MethodFlagDuplicateException {
		Method method = object.getClass().getMethod(methodName, JSONObject.class);
		addJSInterface(object, method, nativeMethodFlag);
	}

	private void addJSInterface(Object object, Method method, String nativeMethodFlag) throws NoSuchMethodException,
			MethodFlagDuplicateException {
		NativeMethod nativeMethod = new NativeMethod(object, method);
		addMethod(nativeMethodFlag, nativeMethod);
	}

	public void addJSInterfaceAsync(final Object object, String methodName, String nativeMethodFlag)
			throws NoSuchMethodException, MethodFlagDuplicateException {
		// Async targets must be public and take (JSONObject, String, WebView).
		Method method = object.getClass().getMethod(methodName, JSONObject.class, String.class, WebView.class);
		addJSInterfaceAsync(object, method, nativeMethodFlag);
	}

	private void addJSInterfaceAsync(Object object, Method method, String nativeMethodFlag)
			throws NoSuchMethodException, MethodFlagDuplicateException {
		NativeMethod nativeMethod = new NativeMethod(object, method, true);
		addMethod(nativeMethodFlag, nativeMethod);
	}

	public boolean containsKey(String nativeMethodFlag) {
		return functionMap.containsKey(nativeMethodFlag);
	}

	/**
	 * Registering the same object, method and mode under a flag again is a harmless re-put. Any
	 * different binding under an existing flag throws and leaves the map unchanged.
	 */
	private synchronized boolean addMethod(String nativeMethodFlag, NativeMethod nativeMethod)
			throws MethodFlagDuplicateException {
		if (containsKey(nativeMethodFlag)) {
			NativeMethod existMethod = functionMap.get(nativeMethodFlag);
			if (!existMethod.equals(nativeMethod)) {
				throw new MethodFlagDuplicateException(nativeMethodFlag, existMethod);
			}
		}

		functionMap.put(nativeMethodFlag, nativeMethod);

		return true;
	}

	public void setOnUrlChangeListener(OnUrlChangeListener listener) {
		mUrlChangeListener = listener;
	}

	public void setStateChangeListener(StateChangeListener listener) {
		mStateChangeListener = listener;
	}

	public String decodeBase32(String urlStr) {
		try {
			byte[] datas = Base32.decode(urlStr);
			// Bytes become text in the platform default charset. If Base32 decoding fails, the
			// undecoded text is returned and later JSON parsing usually yields null.
			urlStr = new String(datas);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return urlStr;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.v(TAG, "load url: " + url);
		// The check applies to mUrl, the page last started, not to the callfunc URL. A callfunc
		// URL from a page that fails the check goes to the else branch and is handed back to the
		// WebView.
		if (url.startsWith(ProtocolName) && checkUrl(mUrl)) {
			Log.v(TAG, "url protocol valid. url: " + url);
			JSONObject json = getJsonFromUrl(url);
			if (json != null) {
				try {
					Log.v(TAG, "url protocol valid.json: " + json.toString());
					// Both NativeMethodFlag and JsMethod are required. If either is missing,
					// JSONException is swallowed below and the URL is still consumed.
					String nativeMethodFlag = json.getString("NativeMethodFlag");
					NativeMethod nativeMethod = functionMap.get(nativeMethodFlag);
					String jsMethod = json.getString("JsMethod");
					// An unsafe callback name is blanked rather than rejected: a sync method still
					// runs but gets no callback, and an async method receives "".
					if (!jsMethod.equals("") && !JS_FUNCTION_NAME.matcher(jsMethod).matches()) {
						Log.v(TAG, "invalid js method name: " + jsMethod);
						jsMethod = "";
					}
					// Unknown flags are ignored, but the URL is still consumed by returning true.
					if (nativeMethod != null) {
						if (!nativeMethod.isAsync()) {
							String retValue = nativeMethod.invoke(json);
							if (!jsMethod.equals("")) {
								if (retValue != null) {
									// escape for embedding in a single-quoted JavaScript string
									retValue = retValue.replace("\\", "\\\\").replace("'", "\\'");
									Log.v(TAG, "sync execute: javascript:" + jsMethod + "('" + retValue + "');");
									view.loadUrl("javascript:" + jsMethod + "('" + retValue + "');");
								} else {
									Log.v(TAG, "sync execute: javascript:" + jsMethod + "('');");
									view.loadUrl("javascript:" + jsMethod + "('');");
								}
							}
						} else {
							// The async method is responsible for any callback, using jsMethod and
							// the WebView itself.
							nativeMethod.invokeAsyncMethod(json, jsMethod, view);
						}
					}
				} catch (JSONException e) {

				}
			}
		} else {
			if (mUrlChangeListener != null) {
				mUrlChangeListener.onUrlChange(url);
			}

			// Returning false lets the WebView load ordinary URLs itself, after the listener has
			// been told.
			return false;
		}

		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		if (mStateChangeListener != null) {
			mStateChangeListener.onPageStarted(view, url, favicon);
		}
		
		Log.v(TAG, "page started: " + url);
		// Recorded after the listener runs; this value gates every later bridge call through
		// checkUrl.
		mUrl = url;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if (mStateChangeListener != null) {
			mStateChangeListener.onPageFinished(view, url);
		}

		// Runs only after enableAutoTitle set a nonzero view id, and only while the activity is
		// still reachable.
		if (mAutoSetTitle && mTitleViewId != 0) {
			if (mWebViewActivity != null && mWebViewActivity.get() != null) {
				TextView tv = (TextView) mWebViewActivity.get().findViewById(mTitleViewId);
				if (tv != null) {
					tv.setText(view.getTitle());
				}
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		if (mStateChangeListener != null) {
			mStateChangeListener.onReceivedError(view, errorCode, description, failingUrl);
		}

		Log.v(TAG, "receive error, code: " + Integer.toString(errorCode));
	}

	/**
	 * Accepts http or https on the two fixed hosts, compared case-sensitively. Otherwise any
	 * protocol is accepted whose host matches a DOMAINS entry ignoring case. An unparsable URL is
	 * logged and rejected.
	 */
	public static boolean checkUrl(String url) {
		boolean urlOK = false;

		try {
			URL realUrl = new URL(url);
			String protocol = realUrl.getProtocol();
			String host = realUrl.getHost();
			if ((protocol.equals("http") || protocol.equals("https"))
					&& (host.equals("pocket.qq.com") || host.equals("cdn.pocket.qq.com"))) {
				urlOK = true;
			} else {
				for (String domain : DOMAINS) {
					if (domain.equalsIgnoreCase(host)) {
						urlOK = true;
						break;
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		if (!urlOK) {
			Log.v(TAG, "not native url: " + url);
		}

		return urlOK;
	}

	protected JSONObject getJsonFromUrl(String url) {
		int startPos = url.indexOf("://") + "://".length();
		String urlWithoutProtocolName = url.substring(startPos);
		urlWithoutProtocolName = decodeBase32(urlWithoutProtocolName);
		return strToJson(urlWithoutProtocolName);
	}

	/**
	 * Returns null for text that is not a JSON object, and shouldOverrideUrlLoading then does
	 * nothing.
	 */
	protected JSONObject strToJson(String str) {
		JSONObject json = null;
		try {
			json = new JSONObject(str);
		} catch (JSONException e) {
			Log.v(TAG, "cannot parser json string: " + str);
		}

		return json;
	}

	public void enableAutoTitle(int titleViewId) {
		mAutoSetTitle = true;
		mTitleViewId = titleViewId;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * Flags map to at most one binding each; writes go through synchronized addMethod.
	 */
	private HashMap<String, NativeMethod> functionMap = new HashMap<String, NativeMethod>();
	private OnUrlChangeListener mUrlChangeListener = null;
	private StateChangeListener mStateChangeListener;

	/**
	 * Weak, so this client does not keep the activity alive; title updates stop once it is
	 * collected.
	 */
	private WeakReference<Activity> mWebViewActivity;

	private String mUrl;

	private boolean mAutoSetTitle = false;
	private int mTitleViewId = 0;

	private static String TAG = "WebViewCommunicator";

	/**
	 * Extra hosts are matched case-insensitively and with any protocol.
	 */
	private static String[] DOMAINS = { "mho.qq.com", "files.portal.example", "portal.example", "static.example", "game.example" };
}
