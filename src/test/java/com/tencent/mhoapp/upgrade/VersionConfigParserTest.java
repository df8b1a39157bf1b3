/*
 * Checks VersionConfigParser.parseContent against JSON configs built by config(): it returns null
 * when nothing is to be offered, and otherwise a VersionInfo carrying the code, the force flag and
 * the config whose download url points to the landing page. The application and the server must be
 * up before parsing.
 */
package com.tencent.mhoapp.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mhoapp.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import localserver.LocalServer;

/**
 * The version compare of the upgrade check: only a version code above the installed one (1) for
 * this install's channel is an upgrade, whose download leads to the landing page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VersionConfigParserTest {

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	/**
	 * Builds one config string from its four inputs; channels must already be a JSON array
	 * literal, for example "[]" or "[\"store\"]", because it is pasted in as it is.
	 */
	private static String config(boolean enableAll, String channels, int code, boolean force) {
		return "{\"configVersion\":1,\"enableAll\":" + enableAll + ",\"enableChannels\":" + channels
				+ ",\"forceUpdate\":" + force + ",\"appVersionInfo\":{\"appVersionCode\":" + code
				+ ",\"appVersionName\":\"x\",\"appDownloadUrl\":\"http://download.example/pocket/apk/mho.apk\"}}";
	}

	@Test
	public void onlyAHigherCodeForThisChannelIsAnUpgrade() throws Exception {
		AppDriver.startServer();
		// The application is created before parsing, since the parser compares against this
		// install's version and channel.
		AppDriver.app();
		VersionConfigParser parser = new VersionConfigParser();

		// Code 1 equals the installed code, so it is not an upgrade even though it is forced and
		// enabled for all.
		assertNull(parser.parseContent(config(true, "[]", 1, true)));
		// Code 2 is higher, but enableAll is false and the list does not name this install's
		// channel, so the result is null.
		assertNull(parser.parseContent(config(false, "[\"store\"]", 2, false)));

		// Enabled for all with code 2: an upgrade, not forced.
		VersionConfigParser.VersionInfo info = (VersionConfigParser.VersionInfo) parser.parseContent(config(true, "[]", 2, false));
		assertTrue(info.hasNewVersion);
		assertFalse(info.forceUpdate);
		assertEquals(2, info.versionCode);
		// The config's own download url is replaced by the landing page in the kept JSON.
		assertEquals("http://game-portal.example/act/a20150212app/index.htm?code=",
				info.jVersionInfo.getJSONObject("appVersionInfo").getString("appDownloadUrl"));
		// A list holding only the empty string names this install's channel, so code 3 is offered
		// and its force flag is kept.
		assertTrue(((VersionConfigParser.VersionInfo) parser.parseContent(config(false, "[\"\"]", 3, true))).forceUpdate);
	}
}
