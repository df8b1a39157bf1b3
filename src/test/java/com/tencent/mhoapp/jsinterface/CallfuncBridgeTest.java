package com.tencent.mhoapp.jsinterface;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/**
 * The web view's callfunc:// bridge (activity.WebViewActivity with WebViewCommunicator): a page
 * of the game's site asks for the favourites (one added with the title bar's button) and removes
 * it, and adds to and reads the search history, each answer reaching the page's JS callback.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallfuncBridgeTest {
	/** The older home's favourites page. */
	private static final String PAGE = "http://static.example/static/mho/favorites.html";

	@After
	public void stopServer() {
		// Runs even when an assertion fails, so the server started inside the test never carries
		// over into the next one.
		LocalServer.stop();
	}

	@Test
	public void pageReadsAndChangesFavouritesAndSearchHistory() throws Exception {
		AppDriver.startServer();
		// The favourite added later is checked against these extras: its url must equal PAGE and
		// its title must equal favTitle.
		Activity activity = new AppDriver().start(AppDriver.activityIntent(".activity.WebViewActivity")
				.putExtra("URL", PAGE).putExtra("Title", "图文").putExtra("flag", 7)
				.putExtra("imgUrl", "http://img.example/images/cover-1.png")
				.putExtra("favTitle", "双刀入门").putExtra("share_url", PAGE));
		WebView web = (WebView) activity.findViewById(R.id.webView1);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Robolectric's WebView loads nothing, so the page-start callback is invoked by hand
		// before any bridge call is made.
		client.onPageStarted(web, PAGE, null);
		activity.findViewById(R.id.title_fav).performClick();

		JSONArray favourites = call(client, web, "{\"NativeMethodFlag\":\"queryFavorities\",\"JsMethod\":\"showFav\"}", "showFav");
		JSONObject added = find(favourites, "url", PAGE);
		assertTrue(favourites.toString(), added != null && added.getString("title").equals("双刀入门"));
		// The id comes from the query's answer. An empty JsMethod and a null jsMethod mean no
		// callback URL is read back.
		call(client, web, "{\"NativeMethodFlag\":\"removeFavorities\",\"JsMethod\":\"\",\"id\":\"" + added.getString("id") + "\"}", null);
		// Querying again proves the removal reached storage, not just the page.
		favourites = call(client, web, "{\"NativeMethodFlag\":\"queryFavorities\",\"JsMethod\":\"showFav\"}", "showFav");
		assertTrue(favourites.toString(), find(favourites, "url", PAGE) == null);

		call(client, web, "{\"NativeMethodFlag\":\"addSearchHistory\",\"JsMethod\":\"\",\"keyword\":\"雷狼龙\"}", null);
		JSONArray history = call(client, web, "{\"NativeMethodFlag\":\"querySearchHistory\",\"JsMethod\":\"showHistory\"}", "showHistory");
		assertTrue(history.toString(), find(history, "keyword", "雷狼龙") != null);
	}

	/**
	 * The page navigates to callfunc://<Base32 of the JSON>; returns what the bridge hands to the
	 * page's callback jsMethod (a JSON array here), or null when no callback is named.
	 */
	private static JSONArray call(WebViewClient client, WebView web, String json, String jsMethod) throws Exception {
		// A true result shows the client took the callfunc URL for itself rather than letting the
		// view navigate to it.
		assertTrue(client.shouldOverrideUrlLoading(web, "callfunc://" + base32(json.getBytes(StandardCharsets.UTF_8))));
		if (jsMethod == null) {
			return null;
		}
		// The bridge's answer is seen only as the last URL passed to loadUrl, so every earlier
		// answer is overwritten.
		String url = shadowOf(web).getLastLoadedUrl();
		String prefix = "javascript:" + jsMethod + "('";
		assertTrue(url, url.startsWith(prefix) && url.endsWith("');"));
		// Strips the prefix and the trailing "');" (three characters), then undoes the quote and
		// backslash escaping. For example, javascript:showFav('[{"t":"a\'b"}]'); becomes
		// [{"t":"a'b"}].
		String arg = url.substring(prefix.length(), url.length() - 3).replace("\\'", "'").replace("\\\\", "\\");
		return new JSONArray(arg);
	}

	/**
	 * Returns the first entry whose string at key equals value, or null. optString gives "" for a
	 * missing key, so entries without the key match only an empty value.
	 */
	private static JSONObject find(JSONArray items, String key, String value) throws Exception {
		for (int i = 0; i < items.length(); i++) {
			if (value.equals(items.getJSONObject(i).optString(key))) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** RFC 4648 Base32, as the game's pages encode their calls. */
	private static String base32(byte[] data) {
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
		StringBuilder out = new StringBuilder();
		int buffer = 0;
		int bits = 0;
		for (byte b : data) {
			// Older bits shift off the top of the int, but only the pending low bits are ever
			// read, so the output is unaffected.
			buffer = (buffer << 8) | (b & 0xFF);
			bits += 8;
			while (bits >= 5) {
				bits -= 5;
				// Emits one character per 5 buffered bits. For "f" (0x66, 01100110), the first
				// pass takes 01100 = 12, which is 'M', and leaves 3 bits.
				out.append(alphabet.charAt((buffer >> bits) & 31));
			}
		}
		if (bits > 0) {
			// Left-pads the leftover bits to 5. For "f", the remaining 110 becomes 11000 = 24,
			// which is 'Y'.
			out.append(alphabet.charAt((buffer << (5 - bits)) & 31));
		}
		// Pads to a multiple of 8 characters, so "f" encodes as "MY======".
		while (out.length() % 8 != 0) {
			out.append('=');
		}
		return out.toString();
	}
}
