package com.tencent.qqlive.mediaplayer.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.mhoapp.AppDriver;
import com.tencent.mhoapp.R;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IProxyFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.wrapper.PlayerSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/**
 * Video playback: a page's video link opens utility.VideoActivity; the player
 * library's licence check refuses the start and the activity's error listener shows it. Behind
 * the check, the video info the server gives plays on the system player to its end, and the
 * activity finishes. Then the rules this rests on: the play url made from the video info reply,
 * a player failure told to the app, the SDK's config refresh timer running again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoPlaybackTest {

	/** A video of the server's video list (its page link: http://v.qq.com/iframe/player.html?vid=v0501). */
	private static final String VID = "v0501";

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	@Test
	public void pageVideoIsRefusedByTheLicenceAndPlaysToItsEndBehindIt() throws Exception {
		AppDriver.startServer();
		AppDriver driver = new AppDriver();
		Activity activity = driver.start(AppDriver.activityIntent(".utility.VideoActivity").putExtra("vid", VID)
				.putExtra("url", "http://v.qq.com/iframe/player.html?vid=" + VID));

		// no licence server answers: the play manager refuses, the activity's error listener toasts
		assertEquals("视频播放失败(230, 40000)", ShadowToast.getTextOfLatestToast());

		// behind the check: the window's surface comes, the server's video info reaches the player
		ViewGroup videoView = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.layout_videolayout)).getChildAt(0);
		surfaceCreated(videoView);
		IGetvinfoResult info = videoInfo(VID);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.getPlayURL()),
				new ShadowMediaPlayer.MediaInfo(info.getDuration() * 1000, 100));
		MediaPlayerManager player = ReflectionHelpers.getField(activity, "mVideoPlayer");
		player.handleVInfoResult(info);

		// prepared: the activity starts it, the controller shows the length; a tap shows the controller
		assertTrue("playing", AppDriver.idleUntil(5000, player::isContinuePlaying));
		assertEquals("05:00", ((TextView) activity.findViewById(R.id.total_time)).getText().toString());
		View panel = (View) activity.findViewById(R.id.title_bar).getParent();
		assertEquals(View.GONE, panel.getVisibility());
		tap(activity);
		assertEquals(View.VISIBLE, panel.getVisibility());
		activity.findViewById(R.id.pause).performClick();
		assertTrue("paused", AppDriver.idleUntil(5000, () -> !player.isContinuePlaying()));
		activity.findViewById(R.id.pause).performClick();
		assertTrue("playing again", AppDriver.idleUntil(5000, player::isContinuePlaying));
		tap(activity);
		assertEquals(View.GONE, panel.getVisibility());

		// to the end: the activity finishes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(info.getDuration()));
		assertTrue("finished", AppDriver.idleUntil(5000, activity::isFinishing));
	}

	@Test
	public void videoInfoReplyGivesThePlayUrlWithTheKeyOfItsFile() throws Exception {
		AppDriver.startServer();
		AppDriver.app();

		IGetvinfoResult info = videoInfo(VID);

		// the reply has no key: the key of the file comes from getvkey and goes into the url
		assertTrue(info.getPlayURL(), info.getPlayURL().startsWith("http://vod-cdn.example/vod/v0501.mp4?"));
		assertTrue(info.getPlayURL(), info.getPlayURL().contains("fmt=mp4&vkey=EBD9C8B9DAE6E12945D2D969C0A256C2D777EE7B&"));
		assertEquals(300, info.getDuration());
		TVK_NetVideoInfo netInfo = new MediaPlayerManager(AppDriver.app(), null).parseVideoInfo(info.getXml());
		assertEquals("狩猎实况第12集", netInfo.getmTitle());
		assertEquals("mp4", netInfo.getCurDefinition().getmDefn());
	}

	@Test
	public void aFailingSystemPlayerIsToldToTheAppsErrorListener() throws Exception {
		Context context = AppDriver.app();
		TVK_IProxyFactory factory = TVK_SDKMgr.getProxyFactory();
		IVideoViewBase view = factory.creatVideoView(context);
		TVK_IMediaPlayer player = factory.createMediaPlayer(context, view);
		final int[] error = new int[2];
		player.setOnErrorListener(new TVK_IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(TVK_IMediaPlayer mp, int model, int what, int extra, String detail, Object info) {
				error[0] = model;
				error[1] = what;
				return false;
			}
		});
		surfaceCreated((ViewGroup) view);
		String url = "http://vod-cdn.example/vod/gone.mp4";
		ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("no such file"));

		player.openMediaPlayerByUrl(context, url, 0, 0);

		// the system player's error 1012 (file not opened) reaches the app from the player (200)
		assertTrue("error told", AppDriver.idleUntil(5000, () -> error[0] != 0));
		assertEquals(200, error[0]);
		assertEquals(1012, error[1]);
		assertFalse(player.isContinuePlaying());
	}

	@Test
	public void theSdksConfigRefreshTimerIsFreeAfterItsFirstRun() throws Exception {
		AppDriver.app();
		Timer refresh = ReflectionHelpers.getStaticField(PlayerSdkManager.class, "refreshTimer");
		final CountDownLatch next = new CountDownLatch(1);
		refresh.schedule(new TimerTask() {
			@Override
			public void run() {
				next.countDown();
			}
		}, 100);
		assertTrue("the timer runs its next task", next.await(5, TimeUnit.SECONDS));
	}

	/**
	 * The video info of the vid as the facade behind PlayManager fetches it from the server for
	 * the activity's start (mp4, the vid as cid, no definition), delivered on the main looper.
	 */
	private static IGetvinfoResult videoInfo(String vid) {
		final IGetvinfoResult[] got = new IGetvinfoResult[1];
		IDownloadFacade facade = FacadeFactory.getAutoFacade();
		facade.setPlayListener(new Received(got));
		facade.startPlayEx_V5(1, vid, vid, "", false, false, null, 0, null);
		AppDriver.idleUntil(10000, () -> got[0] != null);
		assertNotNull("video info of " + vid, got[0]);
		return got[0];
	}

	/** The video view's surface is created, as a screen does once the window shows (a host without one never does). */
	private static void surfaceCreated(ViewGroup videoView) {
		SurfaceView surface = (SurfaceView) videoView.getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** A tap at the right edge of the screen, away from the controller's buttons. */
	private static void tap(Activity activity) {
		View root = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		float x = root.getWidth() - 5;
		float y = root.getHeight() / 2f;
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Keeps the video info the facade answers with. */
	private static class Received implements IPlayListener {
		private final IGetvinfoResult[] got;

		Received(IGetvinfoResult[] got) {
			this.got = got;
		}

		@Override
		public void onPlayInfoData(int playID, IGetvinfoResult data) {
			got[0] = data;
		}

		@Override
		public void onPlayInfoError(int playID, int error) {
		}

		@Override
		public void onPlayError(int playID) {
		}

		@Override
		public void onPlayProgress(long currentPosition, long duration) {
		}

		@Override
		public long getCurrentPosition() {
			return 0;
		}

		@Override
		public long getPlayerBufferLength() {
			return 0;
		}

		@Override
		public int getCurrentPlayClipNo() {
			return 0;
		}

		@Override
		public long getAdvRemainTime() {
			return 0;
		}

		@Override
		public void onCurrentPlayClipDownLoadFinish(int clipNo, int errorCode) {
		}

		@Override
		public void onCurrentPlayClipConnectFailed(int clipNo) {
		}

		@Override
		public void onCurrentPlayClipConnectSuccess(int clipNo) {
		}
	}
}
