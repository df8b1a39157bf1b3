/*
 * Connects a TVK media player to an overlay view (UIControllerView) that it places inside a host
 * ViewGroup, and starts side requests for episode lists, recommendations, live info and DLNA
 * casting. initController stores the video parameters in mVideoInfoUI and starts the requests.
 * attachTo records the player, registers the player callbacks and adds a new overlay view, unless
 * the mini window is active. SetNetVideoInfo later fills in the title and the definition list. The
 * listener, callback and handler objects are each built with this controller. mVideoInfoUI must be
 * set before SetNetVideoInfo, fetchEpisodeInfo, getRecommand or startDlna run, because they use it
 * without a null check.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.qqlive.mediaplayer.api.TVK_DlnaDevice;
import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.episode.EpisodeManager;
import com.tencent.qqlive.mediaplayer.episode.EpisodeRequest;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.live.LiveInfoFetcher;
import com.tencent.qqlive.mediaplayer.live.LivePlayer.LiveInfoListener;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.recommend.RecommendManager;
import com.tencent.qqlive.mediaplayer.recommend.RecommendRequest;
import com.tencent.qqlive.mediaplayer.uicontroller.api.ControllerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Serves as both the ControllerView API given to the player and the DLNA state listener that
 * registers in startDlna.
 */
public class UIController implements TVK_IDlnaMgr.DlnaListener, ControllerView {

	Context mContext;
	ViewGroup mGroupView;
	TVK_IDlnaMgr mDlnaManager;
	TVK_DlnaDevice mDlnaDevice;
	/**
	 * Stays null until SetVideoInfo receives a non-null info; most later methods read vid, item or
	 * user info from it.
	 */
	VideoParams mVideoInfoUI = null;
	UIControllerView mUiManager;

	private static final String FILENAME = "UIController";
	private static final String TAG = "MediaPlayerMgr";
	
	private static final String DEFAULT_EPISODE_CACHE = "default_episode_cache";
	private static final String DEFAULT_RECOMMEND_CACHE = "default_recommend_cache";
	
	TVK_IMediaPlayer mMediaPlayer;
	Context acitvityContext;
	boolean mIsOpen = false;
	boolean mIsTryPlay = false;
	private boolean mIsDlnaShowing = false;
	
	/**
	 * Host layout height and width, captured in attachTo when the overlay is added.
	 */
	int mLastHeigth = 0;
	int mLastWidth = 0;
	/**
	 * Makes configListeners register the player callbacks only on its first call.
	 */
	private boolean mIsListenerInit = false;
	int mTryTime= 0;
	/**
	 * Given to every UIControllerView that attachTo creates, and set on the view again when the
	 * DLNA state becomes 1.
	 */
	UIControllerListener mPlayerLis =new ControllerListener(this);
	UIControllerListener mDlnaLis = new UIControllerListenerAdapter(this);
	/**
	 * Starts at NO_REQUEST; getRecommand changes it to REQUESTING before it sends the request.
	 */
	UIControllerListener.RECOMMANDSTATE mRecommadState = UIControllerListener.RECOMMANDSTATE.NO_REQUEST;
	
	RecommendInfo mRecommendInfo = null;//获取推荐信息的引用;
	private LiveInfoListener mLiveInfoLis = new LiveProgressListener(this);
	private EpisodeInfo mEpisodeInfo = null;
	private AsyncHttpClient mHttpClient;
	AsyncHttpResponseHandler mEspiReponse = new EpisodeHttpResponseHandler(this, "UTF-8");
	
	/**
	 * Last vid for which PRELOADING was posted, so repeated informPreLoad calls for the same vid
	 * post nothing.
	 */
	private String mPreLoadVid = null;

	/**
	 * Receives the PRELOADING and DLNASEARCH messages defined below.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new UIControllerHandler(this);
	
	private static final int PRELOADING = 1;
	private static final int DLNASEARCH = 2;
	boolean mIsRecommand = false;
    /**
     * True while the mini window is shown; attachTo and informJustStart then leave the overlay out
     * of the host.
     */
    boolean mIsMin = false;
    
    TVK_IMediaPlayer.OnControllerClickListener mOnControllerClickListener ;
	
	public UIController(Context context) {
		mContext = context;
		Utils.initScreenMetrics(context);
	}

	@Override
	public void initController(Context context, TVK_UserInfo userInfo,
			TVK_PlayerVideoInfo videoInfo, String ua, long carrier, long platform) {
		
		// Must run first, because fetchEpisodeInfo reads the vid from mVideoInfoUI.
		SetVideoInfo(userInfo, videoInfo);
		if (UIconfig.features != null && UIconfig.features.episodeEnabled == true){
			fetchEpisodeInfo(0,5);
		}
		// Live info is fetched only for play type 1 under the LIMIT_STYPE scheme.
		if (UIconfig.scheme ==  UIconfig.SCHEME.LIMIT_STYPE){
			if ((videoInfo.getPlayType() == 1)) {
				requireInfo(mContext, userInfo, videoInfo, ua, carrier, platform);
			}
		}
		// On a first init mUiManager is usually still null, so this does nothing until attachTo
		// has run.
		buffering(21);			
	}
	


	public void configListeners (){
		if (mIsListenerInit == false){
			mMediaPlayer.setOnPreAdListener(new PreAdListener(this));
			mMediaPlayer.setOnMidAdListener(new MidAdListener(this));
			mMediaPlayer.setOnPostrollAdListener(new PostrollAdListener(this));
			mMediaPlayer.setOnAdClickedListener(new AdClickListener(this));
			mMediaPlayer.setOnVideoPreparingListener(new VideoPreparingListener(this));
			mMediaPlayer.setOnVideoPreparedListener(new VideoPreparedListener(this));
			mMediaPlayer.setOnCompletionListener(new CompletionListener(this));
			mMediaPlayer.setOnPermissionTimeoutListener(new PermissionTimeoutListener(this));
			mMediaPlayer.setOnNetVideoInfoListener(new NetVideoInfoListener(this));
			mMediaPlayer.setOnErrorListener(new ErrorListener(this));
			mMediaPlayer.setOnInfoListener(new InfoListener(this));
			mIsListenerInit = true;
		}
		
	}

	/**
	 * On resume, hides the DLNA view and starts playback. Otherwise, shows the DLNA view and
	 * reloads the overlay before starting. Under LIMIT_STYPE, if the video is not open and has a
	 * start position, it shows the limit view and marks a try-play without starting.
	 */
	public void InformStartPlay(boolean isFirst,boolean isResume) {
		if (isResume == true) {
			if(mMediaPlayer != null && mUiManager != null){
				mUiManager.hideDlnaView();
				mMediaPlayer.start();
			}
		} else{
				if (mUiManager != null)
					mUiManager.showDlnaView();
				if (mMediaPlayer != null && mUiManager != null){
					if (UIconfig.scheme == UIconfig.SCHEME.LIMIT_STYPE){
						// Example: mIsOpen false and position 30 give the limit view and no start;
						// position 0 reloads the view and starts.
						if (mIsOpen == false && mVideoInfoUI!=null && mVideoInfoUI.getPosition() != 0 ){
							mUiManager.showLimitView();
							mIsTryPlay = true;
						} else {
							mUiManager.reloadView();	
							mMediaPlayer.start();
						}
					} else {
						mUiManager.reloadView();	
						mMediaPlayer.start();
					}
				}
				
		}
	}

	@Override
	public void attachTo(ViewGroup groupView, TVK_IMediaPlayer player) {

		// Set before configListeners, which registers its callbacks on this player.
		mMediaPlayer = player;
		
		configListeners();
		// Takes the previous overlay out of the old host before mGroupView is replaced.
		if (mGroupView != null  && mUiManager != null  && mIsMin == false)
			mGroupView.removeView(mUiManager);
		mGroupView = groupView;
		
		if (UIconfig.features.dlnaEnabled){
			mHandler.sendEmptyMessage(DLNASEARCH);
		}
		
		// Dereferences groupView, so attachTo needs a non-null group even though later lines test
		// it.
		acitvityContext = groupView.getRootView().getContext();
		mUiManager = new UIControllerView(acitvityContext, mPlayerLis);
		if (groupView != null && mUiManager != null &&  mIsMin == false){
			groupView.addView(mUiManager);
			ViewGroup.LayoutParams params = groupView.getLayoutParams();
			mLastHeigth = params.height;
			mLastWidth = params.width;
		}
		if (groupView !=null && mUiManager != null){
			mUiManager.setOverlayContext(acitvityContext);
		}
		
	}

	/**
	 * A null info leaves the previous mVideoInfoUI unchanged.
	 */
	public void SetVideoInfo(TVK_UserInfo userinfo, TVK_PlayerVideoInfo info) {
		if (info != null) {
			
			mVideoInfoUI = new VideoParams();
			mVideoInfoUI.setVid(info.getVid());
			mVideoInfoUI.setCid(info.getCid());
			mVideoInfoUI.setType(info.getPlayType());
			mVideoInfoUI.setUserInfo(userinfo);
			mVideoInfoUI.setPlayerInfo(info);
		}
		
	}

	/**
	 * Builds the definition list from the net info. A default selected item comes from the current
	 * definition only when none was chosen before. Each entry in the list becomes a ChannelInfo,
	 * and the entry whose defn matches the current one becomes selected. Example: list sd, hd with
	 * current hd gives items [sd, hd] with hd selected.
	 */
	public void SetNetVideoInfo(TVK_NetVideoInfo info) {
		
		mVideoInfoUI.setTitle(info.getmTitle());
		
		List<ChannelInfo> itemes = new ArrayList<ChannelInfo>();
		if (mVideoInfoUI.getItem() ==null){
			if (info.getCurDefinition() !=null){
				ChannelInfo defaultChannelInfo = new ChannelInfo();
				defaultChannelInfo.setName(info.getCurDefinition().getmDefn());
				// An empty definition name is stored on the net info as "" before it is copied
				// into the code.
				if (TextUtils.isEmpty(info.getCurDefinition().getmDefnName()))
					info.getCurDefinition().setmDefnName("");
				defaultChannelInfo.setCode(info.getCurDefinition().getmDefnName());
				defaultChannelInfo.setVip(info.getCurDefinition().isVip());
				mVideoInfoUI.setItem(defaultChannelInfo);
			}
		}
		
		if (info.getDefinitionList() != null){
			for (int i = 0; i < info.getDefinitionList().size(); i++){
				ChannelInfo chInfo = new ChannelInfo();
				chInfo.setName(info.getDefinitionList().get(i).getmDefn());
				chInfo.setCode(info.getDefinitionList().get(i).getmDefnName());
				chInfo.setVip(info.getDefinitionList().get(i).isVip());
				if (info.getCurDefinition() != null && info.getCurDefinition().getmDefn().equals(info.getDefinitionList().get(i).getmDefn())){
					mVideoInfoUI.setItem(chInfo);
				}
				itemes.add(chInfo);
			}
		} else {
			// Without a definition list, the items hold only the selected item, which can be null.
			itemes.add(mVideoInfoUI.getItem());
		}
		mVideoInfoUI.setItems(itemes);
		// The play time is copied into the count that upDatePlayTime and onSurfaceDestoryed later
		// change.
		mVideoInfoUI.setCount((int)info.getPlayTime());
		
		mVideoInfoUI.setPageUrl(info.getmExem());
		mVideoInfoUI.setState(info.getDuration());
		
	}

	@Override
	public void setOnControllerClickListener(TVK_IMediaPlayer.OnControllerClickListener listener) {
		
		mOnControllerClickListener = listener;
		
	}
	
	/**
	 * Prompts are shown only when an overlay exists and the UI feature is on.
	 */
	public void DealError(int type, int errorCode, int extraInfo,String errorInfo,Object obj){
		if (mUiManager != null && UIconfig.features.uiEnabled){
			mUiManager.showPrompt( type,  errorCode,  extraInfo, errorInfo, obj);
		}
	}
	
	/**
	 * Fetches live info by vid and user agent; the result goes to LiveProgressListener.
	 */
	private void requireInfo(Context context, TVK_UserInfo userInfo,
			TVK_PlayerVideoInfo videoInfo, String ua, long carrier, long platform) {
		LiveInfoFetcher live = LiveInfoFetcher
				.create();
		live.setListener(mLiveInfoLis);
		live.getLiveInfoDefault(userInfo, videoInfo.getVid(), ua);
	}

	@Override
	public void onStateChanged(int state) {
		
		// Dereferences mUiManager and mMediaPlayer, so attachTo must run before DLNA state
		// callbacks arrive.
		mUiManager.setDlnaState(state);
		// State 1 ends casting: it gives the overlay the player listener again, unregisters from
		// DLNA, hides the panel and stops local playback.
		if (state == 1){
			
			mUiManager.setControllerListener(mPlayerLis);
			deallocDlna();
			mUiManager.hideDlnaPanel();
			mMediaPlayer.stop();
		}
	}

	@Override
	public void onDlnaDeviceChange() {
	}

	@Override
	public void OnNetVideoInfo(TVK_NetVideoInfo status) {
	}


	/**
	 * Searches for devices and takes the first available one. If none is found, mDlnaDevice keeps
	 * its earlier value. It then casts with the current user info, player info, selected
	 * definition name and current position, so mVideoInfoUI and its item must be set.
	 */
	public void startDlna(){
		//搜索投屏设备，开始投屏；
		mUiManager.setDlnaState(0);
		mDlnaManager = TVK_SDKMgr.getProxyFactory().getDlnaInstance();
		
		if (mDlnaManager == null)
			return;
		// Diagnostic toast showing whether the DLNA manager reports a device.
		Toast.makeText(mContext, "mDlnaMgr.isHasDevice() = "+  mDlnaManager.isHasDevice(), Toast.LENGTH_LONG).show();
		
		mDlnaManager.search(false);
		if (!mDlnaManager.getAvaiableDevice().isEmpty()){
			mDlnaDevice = mDlnaManager.getAvaiableDevice().get(0);
		}
		// Zero when no player is attached, so casting starts from the beginning.
		long position = 0l;
		if (mMediaPlayer != null){
			position = mMediaPlayer.getCurrentPostion();
		}
		if (mDlnaManager != null){
			mDlnaManager.register(this);
			
			mDlnaManager.cast(mDlnaDevice, mVideoInfoUI.getUserInfo(),
					mVideoInfoUI.getPlayerInfo(), mVideoInfoUI.getItem().getName(), position, 0L);
		}
		
	}
	
	/**
	 * Stops the state callbacks that onStateChanged handles.
	 */
	public void deallocDlna(){
		if (mDlnaManager != null){
			mDlnaManager.unRegister(this);
		}
	}

	public UIControllerListener.RECOMMANDSTATE getmRecommadState() {
		return mRecommadState;
	}

	public void setmRecommadState(UIControllerListener.RECOMMANDSTATE mRecommadState) {
		this.mRecommadState = mRecommadState;
	}

	public synchronized RecommendInfo getmRecommendInfo() {
		return mRecommendInfo;
	}
	
	public synchronized void SetmIsGetRecommandInfo(RecommendInfo mRecommendInfo) {
		this.mRecommendInfo = mRecommendInfo;
	}
	
	public void releasemRecommadInfo(){
		mRecommendInfo = null;
	}
	
	
	/**
	 * Asks for 25 recommendations for the current vid. It clears mIsRecommand and sets the state
	 * to REQUESTING before sending, so the callback starts from that state.
	 */
	final void getRecommand(){
		RecommendRequest request = new RecommendRequest.RecommendRequestBuilder(this.mVideoInfoUI.getVid()).setCount(25)
				.build();
		UIControllerRecommendCallback recaback = new UIControllerRecommendCallback(this);
		mIsRecommand = false;
		mRecommadState = UIControllerListener.RECOMMANDSTATE.REQUESTING;
		RecommendManager.getInstance().request(request, recaback);
	
	}
	
	/**
	 * Type 21 shows the control bar and 22 hides it; other values only re-add the overlay.
	 */
	final void buffering(int type) {
		if (mUiManager != null) {
			
			if (mGroupView != null){
				// Removing and re-adding moves the overlay to the end of the host's children, so
				// it is drawn above the video.
				mGroupView.removeView(mUiManager);
				mGroupView.addView(mUiManager);
			}
			
			if (type == 21 && (UIconfig.features.uiEnabled == true)) {
				mUiManager.showControlBar();
			}
			if (type == 22 && (UIconfig.features.uiEnabled == true)) {
				mUiManager.hideControlBar();
			}

		}

	}
	
	/**
	 * Fixed Host and User-Agent headers built on every call.
	 */
	protected Header[] getHeaders() {
		Header[] headers = { new BasicHeader("Host", "sdk.host.example"),
				new BasicHeader("User-Agent", "qqlive") };
		return headers;
	}
	
	
	public synchronized EpisodeInfo getmEpisodeInfo() {
		return mEpisodeInfo;
	}
	
	public synchronized void setmEpisodeInfo(EpisodeInfo mEpisodeInfo) {
		this.mEpisodeInfo = mEpisodeInfo;
	}
	
	public void releasemmEpisodeInfo(){
		mEpisodeInfo = null;
	}
	
	/**
	 * Requests the episodes of the current vid for the index pair [start, end]; initController
	 * asks for 0 to 5. Results go to EpisodeListener.
	 */
	public void fetchEpisodeInfo(int start, int end){
		List<Integer> list = new ArrayList<Integer>();
			list.add(new Integer(start));// start
			list.add(new Integer(end));// end

			EpisodeRequest request = new EpisodeRequest();
			request.setVid(mVideoInfoUI.getVid());
			request.setIndexes(list);
			EpisodeListener listener = new EpisodeListener(this);
			EpisodeManager.getInstance().request(request, listener);
		
	}

	/**
	 * At the very start of playback the DLNA view is hidden. Otherwise it is shown, the overlay is
	 * brought back on top unless minimized, and the view is reloaded.
	 */
	@Override
	public void informJustStart(boolean justStart){
		if (justStart){
			if (mUiManager != null)
				mUiManager.hideDlnaView();
		} else {
			if (mUiManager != null)
				mUiManager.showDlnaView();
			if (mGroupView != null && mUiManager != null && mIsMin == false ){
				mGroupView.removeView(mUiManager);
				mGroupView.addView(mUiManager);
			}
			if (mUiManager != null)
				mUiManager.reloadView();
		}
	}



	public void upDatePlayTime(int countMSec) {
		if (mVideoInfoUI != null)
			mVideoInfoUI.setCount( countMSec);
		}

	public int getCurrentPlayTime() {
		if (mVideoInfoUI != null)
			return mVideoInfoUI.getCount();
		else
			return 0;
	}
	
	@Override
	public void informPreLoad(){
		
		// With no video params nothing is posted, but the log line still runs.
		if (mVideoInfoUI != null){
			if (mPreLoadVid  != mVideoInfoUI.getVid()){
				mPreLoadVid = mVideoInfoUI.getVid();
				mHandler.sendEmptyMessage(PRELOADING);
			}
		}
		Log.i("debug","test for preloading!");
	}

	
	/**
	 * A true status means the mid ad is active, so the DLNA view is hidden; false shows it again.
	 */
	final void InforMidAd(boolean status, int adType){
		
		if (status == true){
			if (mUiManager != null)
				mUiManager.hideDlnaView();
		} else {
			if( mUiManager != null )
				mUiManager.showDlnaView();
		}
		
	}


	@Override
	public boolean getIsRecommand() {
		return this.mIsRecommand;
	}


	@Override
	public void InformShowRecommend() {
		if (mUiManager != null)
		mUiManager.updateViewState(false, false);
	}


	/**
	 * Needs mGroupView to be set. True removes the overlay and sets mIsMin. False clears the flag
	 * and re-adds the overlay on top.
	 */
	@Override
	public void dealMiniWindow(boolean status) {
		if (status && mUiManager != null){
			mGroupView.removeView(mUiManager);
			mIsMin = true;
		} else {
			if (mUiManager != null){
				mIsMin = false;
				mGroupView.removeView(mUiManager);
				mGroupView.addView(mUiManager);
			}
		}
	}


	@Override
	public void resetUI() {
		// Clears the overlay's children and takes it out of the host; the view object is kept.
		if (mUiManager != null  && mGroupView != null){
			mUiManager.removeAllViews();
			mGroupView.removeView(mUiManager);
		}
	}


	@Override
	public void onSurfaceDestoryed() {
		if (mVideoInfoUI != null){
			// Subtracts the player position, converted to seconds, from the stored count. Example:
			// count 600 and position 120000 ms give 480.
			mVideoInfoUI.setCount(mVideoInfoUI.getCount() - (int)mMediaPlayer.getCurrentPostion()/1000);
		}
	}


	@Override
	public void onSurfaceCreated() {
	}
	

	/**
	 * Gets the DLNA instance again and starts a search, only when the DLNA feature is enabled.
	 */
	final void dlnaSearch(){
		if (UIconfig.features.dlnaEnabled ){
			
			mDlnaManager = TVK_SDKMgr.getProxyFactory().getDlnaInstance();
			
			if (mDlnaManager != null)
			mDlnaManager.search(false);
		}
	}


}
