/*
 * Tests the settings screen end to end against the local server: the two push toggles and the push
 * tags they store, the rows that open the QR code, About and the terms, the feedback form with a
 * gallery photo, and the upgrade dialog. Each test starts the server before its first activity,
 * and the After method stops it. The shared AppDriver starts activities and follows the activity a
 * click starts. The feedback test registers MediaStoreWithPhoto as the media authority, so the
 * gallery pick resolves to a real file copied into the cache directory.
 */
package com.tencent.mhoapp.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.tencent.gamehelper.feedback.FeedbackActivity;
import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.activity.AboutActivity;
import com.tencent.mhoapp.upgrade.AppUpgradeUtil;
import com.tencent.mhoapp.utility.AppCodeActivity;
import com.tencent.mhoapp.utility.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

import localserver.LocalServer;
import localserver.Stores;

/**
 * Settings (owner.SettingActivity): the push switches (tags of the push service), the rows
 * opening the app's QR code, About and the terms, feedback (text and a photo sent to the
 * server), and the upgrade check offering the server's newer version (About, opened before, offers none).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingTest {

	/**
	 * One driver per test instance; JUnit makes a new instance for each test, so started
	 * activities are not shared between tests.
	 */
	private final AppDriver driver = new AppDriver();

	@After
	public void stopServer() {
		// Runs after every test, including failed ones, so the next test's startServer begins on a
		// stopped server.
		LocalServer.stop();
	}

	/**
	 * The server is started before the activity is built, so requests the screen makes on creation
	 * reach it.
	 */
	private Activity settings() throws Exception {
		AppDriver.startServer();
		return driver.start(AppDriver.activityIntent(".owner.SettingActivity"));
	}

	private static Set<String> pushTags() {
		// Reads the tag set the push tags are kept under in shared preferences; it returns null if
		// no tags were ever written, so callers that call isEmpty expect a toggle to have written
		// the set first.
		return AppDriver.app().getSharedPreferences("xg_push_stand_in", Context.MODE_PRIVATE).getStringSet("tags", null);
	}

	@Test
	public void pushSwitchesSetTheirTags() throws Exception {
		Activity settings = settings();
		ToggleButton activity = (ToggleButton) settings.findViewById(R.id.owner_activity_remind_toggle);
		ToggleButton news = (ToggleButton) settings.findViewById(R.id.owner_news_remind_toggle);
		// Both switches start checked, so the first click on each turns it off.
		assertTrue(activity.isChecked() && news.isChecked());

		activity.performClick();
		news.performClick();
		// After both clicks both flags read false, and the stored tag set is empty but not null.
		assertFalse(Mho.getInstance().readXgActionEnable() || Mho.getInstance().readXgNewsEnable());
		assertTrue(pushTags().isEmpty());
		// Only the activity switch is turned back on, so the tag set holds exactly one tag,
		// printed as "[action]".
		activity.performClick();
		assertTrue(Mho.getInstance().readXgActionEnable());
		assertEquals("[action]", pushTags().toString());
	}

	@Test
	public void rowsOpenQrCodeAboutAndTerms() throws Exception {
		Activity settings = settings();
		// The QR code row is not followed, so only the intent's target class is checked.
		settings.findViewById(R.id.owner_share_code).performClick();
		assertEquals(AppCodeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		settings.findViewById(R.id.owner_service).performClick();
		Intent terms = shadowOf(settings).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
		// The terms page is opened as a web view whose address is passed in the open_url extra.
		assertEquals("http://game-portal.example/app/mho_lisence.htm", terms.getStringExtra("open_url"));

		settings.findViewById(R.id.owner_about).performClick();
		// followStart builds the activity the click started, so About's own views and clicks can
		// be used.
		Activity about = driver.followStart();
		assertEquals(AboutActivity.class, about.getClass());
		about.findViewById(R.id.copy).performClick();
		assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button puts the text into the primary clip as its first item, and also shows
		// the toast checked above.
		assertEquals("MonsterHunterOL", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** The device's media store (for a test: one photo, which the gallery picks). */
	public static class MediaStoreWithPhoto extends ContentProvider {
		/**
		 * Static because the system creates the provider itself; the test must set it before the
		 * provider is registered and queried.
		 */
		static File photo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns one row whose DATA column holds the photo's path, whatever uri,
			// projection or selection is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { photo.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The photo is opened read-only, whatever mode is asked for.
			return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Inserts, deletes and updates change nothing: insert gives null, and delete and
			// update report 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void feedbackRefusesEmptyTextAndSendsTextWithPhoto() throws Exception {
		Activity settings = settings();
		// The photo is written under the activity's cache directory, and any file left by an
		// earlier run is replaced.
		MediaStoreWithPhoto.photo = new File(settings.getCacheDir(), "photo.png");
		try (InputStream png = getClass().getClassLoader().getResourceAsStream("localserver/data/images/cover-1.png")) {
			Files.copy(png, MediaStoreWithPhoto.photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Robolectric.setupContentProvider(MediaStoreWithPhoto.class, MediaStore.AUTHORITY);
		settings.findViewById(R.id.owner_feedback).performClick();
		final Activity feedback = driver.followStart();
		assertEquals(FeedbackActivity.class, feedback.getClass());

		feedback.findViewById(R.id.tgt_feedback_btn_submit).performClick();
		// Submitting with no text is refused with a toast, and no activity finishes.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		feedback.findViewById(R.id.tgt_feedback_iv_upload_image).performClick();
		// The upload image opens a dialog, and its select-picture button starts an ACTION_PICK
		// intent instead of the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.tgt_feedback_btn_select_picture).performClick();
		Intent pick = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery's answer is delivered straight to the feedback activity as an OK result
		// carrying a media uri.
		shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The cancel icon becomes visible only once the picked photo is attached.
		assertEquals(View.VISIBLE, feedback.findViewById(R.id.tgt_feedback_iv_upload_cancel).getVisibility());

		((EditText) feedback.findViewById(R.id.tgt_feedback_et_content)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.tgt_feedback_btn_submit).performClick();
		// Waits up to 5000 ms for the upload to finish, after which the activity finishes itself.
		assertTrue(AppDriver.idleUntil(5000, feedback::isFinishing));
		JSONArray sent = Stores.items("feedback");
		assertEquals(1, sent.length());
		assertEquals("希望增加夜间模式", sent.getJSONObject(0).getString("content"));
		JSONObject photo = sent.getJSONObject(0).getJSONObject("file");
		assertEquals("image/png", photo.getString("type"));
		// The server stored the uploaded file as image/png with a size above zero, so the photo's
		// bytes were sent and not only its name.
		assertTrue(photo.getInt("size") > 0);
	}

	@Test
	public void upgradeOffersNewerServerVersion() throws Exception {
		AppDriver.startServer();
		Activity home = driver.start(AppDriver.activityIntent(".HomeActivity"));
		// Starting the home screen runs the version check; the test waits up to 5 s until its
		// stored result reports a newer version.
		assertTrue(AppDriver.idleUntil(5000, () -> AppUpgradeUtil.getUpgradeAppInfo().hasNewVersion));
		home.findViewById(R.id.slide_setting_container).performClick();
		final Activity settings = driver.followStart();
		settings.findViewById(R.id.owner_about).performClick();
		driver.followStart();
		// About is opened and then closed, so the settings screen is on top again before the
		// upgrade row is clicked.
		driver.finishTop();

		settings.findViewById(R.id.owner_upgrade).performClick();
		// The dialog's title is searched for in the settings screen's visible text for up to 3 s.
		assertTrue(AppDriver.idleUntil(3000, () -> AppDriver.screenText(settings).contains("版本更新")));
		assertTrue(AppDriver.screenText(settings).contains("检查到新版本，立即下载？"));
		// The left button is the download choice; it starts an ACTION_VIEW intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download address is the landing page with an empty code, not a direct file link.
		assertEquals("http://game-portal.example/act/a20150212app/index.htm?code=", download.getDataString());
	}
}
