/*
 * Only the server and the application are started here: the app's own start-up work fetches the
 * list and writes the patch. The test waits for mho-1.apatch under the files directory and checks
 * that it is not empty.
 */
package com.tencent.mhoapp.helper;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mhoapp.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

import localserver.LocalServer;

/**
 * The patch job at start: the app fetches the patch list, downloads the patch of its version
 * and hands it to the patch manager, which keeps it in files/apatch.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PatcherTest {

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void startFetchesPatchListAndHandsPatchOn() throws Exception {
		AppDriver.startServer();
		Application app = AppDriver.app();

		final File kept = new File(app.getFilesDir(), "apatch/mho-1.apatch");
		assertTrue("patch handed to the patch manager", AppDriver.idleUntil(10000, () -> kept.isFile()));
		// A zero-length file would pass isFile, so the length check shows the patch bytes were
		// written.
		assertTrue(kept.length() > 0);
	}
}
