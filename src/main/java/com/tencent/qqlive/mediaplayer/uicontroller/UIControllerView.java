/*
 * Hosts the player's overlay views in one FrameLayout and swaps them by the scheme and options
 * read from UIconfig. The constructor builds a ControllerPanel for COMMON_STYLE and
 * RECOMMAND_STYLE, while LIMIT_STYPE builds a new one on each reloadView. Most show methods first
 * call removeAllViews, then attach one view made by ViewFactory: the limit view, a recommend view,
 * an ErrorView or the loading overlay. The dlnaShowing flag, set by showDlnaPanel and cleared by
 * hideDlnaPanel, makes showControlBar and hideControlBar do nothing. Most controller init and
 * showPanel calls are skipped when the listener reports video info of type 1.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.widget.ControllerPanel;
import com.tencent.qqlive.mediaplayer.uicontroller.widget.LimitView;
import com.tencent.qqlive.mediaplayer.uicontroller.widget.RecommendItemView;
import com.tencent.qqlive.mediaplayer.uicontroller.widget.ViewAttachable;
import com.tencent.qqlive.mediaplayer.uicontroller.widget.ViewFactory;
import com.tencent.qqlive.mediaplayer.uicontroller.widget.ViewLayer;

public class UIControllerView extends FrameLayout {

	private Context							context;

	private ViewAttachable					recommendListView;
	private ErrorView						promptView;
	private DlnaView						dlnaView;
	private ControllerPanel					mainController;
	private LimitView						limitView;
	private RecommendItemView				recommendItemView;
	/**
	 * Read once from UIconfig in the constructor, so a later reassignment of UIconfig.scheme does
	 * not reach this view.
	 */
	private UIconfig.SCHEME					scheme;
	private UIconfig.Options				uiConfig;
	/**
	 * True between showDlnaPanel and hideDlnaPanel; while it is true, the loading overlay is
	 * neither shown nor hidden.
	 */
	private Boolean							dlnaShowing						= false;
	private UIControllerListener			controllerListener				= null;
	/**
	 * Loading overlay, created on the first showControlBar call and reused by later calls.
	 */
	private ViewLayer						overlayPanel;
	private Context							overlayContext;

	/**
	 * Only creates the controller and makes this view its parent; init is not called here but in
	 * reloadView. With showUI off, no controller is made.
	 */
	public UIControllerView(Context context, UIControllerListener listener) {
		super(context);

		this.context = context;
		this.uiConfig = UIconfig.options;
		this.scheme = UIconfig.scheme;
		controllerListener = listener;

		if (uiConfig.showUI) {
			if (this.scheme == UIconfig.SCHEME.COMMON_STYLE) {
				mainController = (ControllerPanel) ViewFactory
						.createMediaControllerView(this.context, listener, false);
				if (mainController != null) {
					mainController.setParentView(this);
				}
			}

			if (this.scheme == UIconfig.SCHEME.RECOMMAND_STYLE) {
				mainController = (ControllerPanel) ViewFactory
						.createMediaControllerView(this.context, listener, false);
				if (mainController != null) {
					mainController.setParentView(this);
				}
			}

			if (this.scheme == UIconfig.SCHEME.LIMIT_STYPE) {
				// the limit style creates its controller in reloadView()
			}
		}

	}

	/**
	 * Clears all children in every scheme. COMMON_STYLE and RECOMMAND_STYLE reuse the
	 * constructor's controller, while LIMIT_STYPE replaces mainController with a new one, built
	 * with the flag true, on each call.
	 */
	public void reloadView() {
		if (scheme == UIconfig.SCHEME.COMMON_STYLE) {

			this.removeAllViews();

			if (mainController != null && UIconfig.options.showUI) {
				mainController.setParentView(this);

				// Init is skipped only when a listener exists, returns video info, and that info
				// has type 1; a null listener or null info still runs init.
				if (controllerListener == null
						|| controllerListener.getVideoInfoUI() == null
						|| controllerListener.getVideoInfoUI().getType() != 1) {
					mainController.init();
				}
				mainController.setContext(overlayContext);

			}
		}

		if (scheme == UIconfig.SCHEME.RECOMMAND_STYLE) {

			this.removeAllViews();

			if (mainController != null && UIconfig.options.showUI) {
				mainController.setParentView(this);

				if (controllerListener == null
						|| controllerListener.getVideoInfoUI() == null
						|| controllerListener.getVideoInfoUI().getType() != 1) {
					mainController.init();
				}
				mainController.setContext(overlayContext);

			}
		}

		if (scheme == UIconfig.SCHEME.LIMIT_STYPE) {

			this.removeAllViews();

			// showUI is checked before the factory call, so with showUI off mainController keeps
			// its old value.
			if (UIconfig.options.showUI) {
				mainController = (ControllerPanel) ViewFactory
						.createMediaControllerView(context, controllerListener, true);
				if (mainController != null) {
					mainController.setParentView(this);
				}
				if (controllerListener == null
						|| controllerListener.getVideoInfoUI() == null
						|| controllerListener.getVideoInfoUI().getType() != 1) {
					if (mainController != null) {
						mainController.init();
					}
				}
				if (mainController != null) {
					mainController.setContext(overlayContext);
				}

			}
		}

	}

	/**
	 * When logged in, this only shows the controller panel and leaves the children in place. When
	 * not logged in, the scheme chooses between the panel alone, a recommend view or the limit
	 * view.
	 */
	public void updateViewState(boolean isLogin, boolean canPlay) {
		if (isLogin == true) {

			if (mainController != null && UIconfig.options.showUI) {
				if (controllerListener == null
						|| controllerListener.getVideoInfoUI() == null
						|| controllerListener.getVideoInfoUI().getType() != 1) {
					if (mainController != null) {
						mainController.showPanel();
					}
				}
			}

		} else {
			if (scheme == UIconfig.SCHEME.COMMON_STYLE) {
				if (mainController != null && UIconfig.options.showUI) {
					if (controllerListener == null
							|| controllerListener.getVideoInfoUI() == null
							|| controllerListener.getVideoInfoUI().getType() != 1) {
						if (mainController != null) {
							mainController.showPanel();
						}
					}
				}

			} else if (scheme == UIconfig.SCHEME.RECOMMAND_STYLE) {
				// Unlike the other branches, showPanel here has no type-1 check, and the children
				// are cleared after it.
				if (mainController != null && UIconfig.options.showUI) {
					mainController.showPanel();
					this.removeAllViews();
				}

				RecommendInfo recommendInfo = null;
				if (controllerListener != null) {
					recommendInfo = controllerListener.getRecommendInfo();
				}
				// If recommend data is present, a view is attached at once. Otherwise the
				// listener's request state decides: NO_REQUEST starts preLoading and marks
				// NEED_REQUEST, REQUESTING marks JUST_NEED_SHOW, and any other state, or a null
				// listener, does nothing.
				if (recommendInfo != null) {
					if (UIconfig.options.useNewRecommendView) {
						recommendListView = (ViewAttachable) ViewFactory
								.createVideoCompleteViewNew(context,
										recommendInfo, controllerListener);
						if (recommendListView != null) {
							recommendListView.addViewTo(this);
						}
					} else {
						recommendItemView = (RecommendItemView) ViewFactory
								.createVideoCompleteView(context, recommendInfo,
										controllerListener);
						if (recommendItemView != null) {
							recommendItemView.addViewTo(this);
						}
					}
				} else {

					UIControllerListener.RECOMMANDSTATE state = null;
					if (controllerListener != null) {
						state = controllerListener.getRecommandState();
					}

					if (state == UIControllerListener.RECOMMANDSTATE.NO_REQUEST) {
						if (controllerListener != null) {
							controllerListener.preLoading();
							controllerListener
									.setNeedShow(UIControllerListener.RECOMMANDSTATE.NEED_REQUEST);
						}
					} else if (state == UIControllerListener.RECOMMANDSTATE.REQUESTING) {
						if (controllerListener != null) {
							controllerListener
									.setNeedShow(UIControllerListener.RECOMMANDSTATE.JUST_NEED_SHOW);
						}
					}

				}
			} else if (scheme == UIconfig.SCHEME.LIMIT_STYPE) {

				// canPlay attaches the limit view built with the flag true; otherwise the same
				// recommend flow as RECOMMAND_STYLE runs. The limit view is made even with showUI
				// off, since only the panel step checks that option.
				if (canPlay) {
					if (mainController != null && UIconfig.options.showUI) {
						if (controllerListener == null
								|| controllerListener.getVideoInfoUI() == null
								|| controllerListener.getVideoInfoUI().getType() != 1) {
							if (mainController != null) {
								mainController.showPanel();
							}
						}
						this.removeAllViews();
					}
					limitView = (LimitView) ViewFactory.createLimitPlayView(
							context, controllerListener, true);

					if (limitView != null) {
						limitView.addViewTo(this);
					}
				} else {
					if (mainController != null && UIconfig.options.showUI) {
						if (controllerListener == null
								|| controllerListener.getVideoInfoUI() == null
								|| controllerListener.getVideoInfoUI().getType() != 1) {
							if (mainController != null) {
								mainController.showPanel();
							}
						}
						this.removeAllViews();
					}
					RecommendInfo recommendInfo = null;
					if (controllerListener != null) {
						recommendInfo = controllerListener.getRecommendInfo();
					}
					if (recommendInfo != null) {
						if (UIconfig.options.useNewRecommendView) {
							recommendListView = (ViewAttachable) ViewFactory
									.createVideoCompleteViewNew(context,
											recommendInfo, controllerListener);
							if (recommendListView != null) {
								recommendListView.addViewTo(this);
							}
						} else {
							recommendItemView = (RecommendItemView) ViewFactory
									.createVideoCompleteView(context,
											recommendInfo, controllerListener);
							if (recommendItemView != null) {
								recommendItemView.addViewTo(this);
							}
						}
					} else {
						UIControllerListener.RECOMMANDSTATE state = null;
						if (controllerListener != null) {
							state = controllerListener.getRecommandState();
						}
						if (state == UIControllerListener.RECOMMANDSTATE.NO_REQUEST) {
							if (controllerListener != null) {
								controllerListener.preLoading();
								controllerListener
										.setNeedShow(UIControllerListener.RECOMMANDSTATE.NEED_REQUEST);
							}
						} else if (state == UIControllerListener.RECOMMANDSTATE.REQUESTING) {
							if (controllerListener != null) {
								controllerListener
										.setNeedShow(UIControllerListener.RECOMMANDSTATE.JUST_NEED_SHOW);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * With showUI off nothing happens; otherwise a new ErrorView replaces every child, and
	 * promptView refers to the latest one.
	 */
	public void showPrompt(int code, int detailCode, int errId, String errDes,
			Object extra) {
		if (UIconfig.options.showUI) {
			this.removeAllViews();

			promptView = new ErrorView(context, code, detailCode, errId,
					errDes, extra, controllerListener);
			this.addView(promptView);
		}
	}

	/**
	 * mainController must exist, since it is used without a null check. The flag is set first, so
	 * showControlBar and hideControlBar stop acting; the overlay gets state 8, and the new
	 * DlnaView goes to the controller instead of being added here.
	 */
	public void showDlnaPanel(ViewGroup vg) {
		dlnaShowing = true;
		dlnaView = new DlnaView(context, controllerListener, vg);
		if (overlayPanel != null) {
			overlayPanel.setState(8);
		}
		mainController.setView(dlnaView);
		mainController.setEnabled(true);
	}

	/**
	 * dlnaView is kept, so setDlnaState and setDlnaListener still reach it after the panel is
	 * hidden.
	 */
	public void hideDlnaPanel() {
		dlnaShowing = false;
		mainController.setEnabled(false);
	}

	/**
	 * Adds on top of the current children without clearing them; a null info does nothing.
	 */
	public void showRecommendInfo(RecommendInfo info) {
		if (info != null) {
			if (UIconfig.options.useNewRecommendView) {
				recommendListView = (ViewAttachable) ViewFactory
						.createVideoCompleteViewNew(context, info,
								controllerListener);
				if (recommendListView != null) {
					recommendListView.addViewTo(this);
				}
			} else {
				recommendItemView = (RecommendItemView) ViewFactory
						.createVideoCompleteView(context, info,
								controllerListener);
				if (recommendItemView != null) {
					recommendItemView.addViewTo(this);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);

	}

	/**
	 * The limit view is built with the flag false and kept in limitView, but it is not attached.
	 * hideControlBar detaches the overlay when allowed, and the overlay is then attached again
	 * without a show call.
	 */
	public void showOverlay() {
		limitView = (LimitView) ViewFactory.createLimitPlayView(context,
				controllerListener, false);
		hideControlBar();
		if (overlayPanel != null) {
			overlayPanel.attachTo(this);
		}
	}

	/**
	 * Children are cleared only when a controller exists and showUI is on; the limit view is then
	 * always created with the flag true and attached, even with showUI off.
	 */
	public void showLimitView() {
		if (mainController != null && UIconfig.options.showUI) {
			if (controllerListener == null
					|| controllerListener.getVideoInfoUI() == null
					|| controllerListener.getVideoInfoUI().getType() != 1) {
				if (mainController != null) {
					mainController.showPanel();
				}
			}
			this.removeAllViews();
		}
		limitView = (LimitView) ViewFactory.createLimitPlayView(context,
				controllerListener, true);

		if (limitView != null) {
			limitView.addViewTo(this);
		}
	}

	/**
	 * On every call the overlay is detached and attached again, then given state 0 and shown; a
	 * null factory result leaves nothing to show.
	 */
	public void showControlBar() {
		if (UIconfig.options.showUI && !dlnaShowing) {

			if (overlayPanel == null) {
				overlayPanel = (ViewLayer) ViewFactory.createLoadingView(context);
			}
			if (overlayPanel != null) {
				overlayPanel.detachFrom(this);
				overlayPanel.attachTo(this);
				overlayPanel.setState(0);
				overlayPanel.show();
			}
		}
	}

	/**
	 * Skipped while DLNA is showing, so the overlay stays as it was during DLNA.
	 */
	public void hideControlBar() {
		if (UIconfig.options.showUI && !dlnaShowing) {
			if (overlayPanel != null) {
				overlayPanel.setState(8);
				overlayPanel.hide();
				overlayPanel.detachFrom(this);
			}
		}
	}

	/**
	 * limitView is not cleared here, so refreshLimitState still rebuilds the limit view after a
	 * removal.
	 */
	public void removeLimitView() {
		if (limitView != null) {
			limitView.removeViewFrom(this);
		}
	}

	public void hideDlnaView() {

		if (UIconfig.options.showUI) {

			if (mainController != null) {
				mainController.setMode(8);
			}
		}
	}

	/**
	 * Without a controller, one is created but not initialized or shown; with one, mode 0 and
	 * hidePanel are applied.
	 */
	public void showDlnaView() {

		if (UIconfig.options.showUI) {

			if (mainController == null) {
				mainController = (ControllerPanel) ViewFactory
						.createMediaControllerView(context, controllerListener,
								false);
				if (mainController != null) {
					mainController.setParentView(this);
				}
			} else {
				mainController.setMode(0);
				mainController.hidePanel();
			}
		}
	}

	/**
	 * mainController and dlnaView are updated only when they exist, and dlnaView is assigned
	 * only in showDlnaPanel.
	 */
	public void setControllerListener(UIControllerListener listener) {
		this.controllerListener = listener;
		if (mainController != null) {
			mainController.setListener(listener);
		}
		if (dlnaView != null) {
			dlnaView.setListener(listener);
		}

	}

	/**
	 * showDlnaPanel must have run first, since dlnaView is used unchecked; the state is posted
	 * through the view's handler instead of being applied directly.
	 */
	public void setDlnaState(int state) {
		dlnaView.sendDlnaState(state);
	}

	/**
	 * Uses mainController unchecked and skips the showUI and type-1 checks that reloadView
	 * applies.
	 */
	public void refreshView() {
		mainController.init();
	}

	/**
	 * Only routes to showControlBar or hideControlBar, so both outcomes are ignored while DLNA is
	 * showing.
	 */
	public void showLoading(boolean show, boolean keepPanel) {
		if (show) {
			showControlBar();
		} else {
			hideControlBar();
		}
	}

	/**
	 * Preparation hides the loading overlay, under the same DLNA and showUI guards.
	 */
	public void onVideoPrepared() {
		hideControlBar();
	}

	/**
	 * A reset is a full reloadView, which clears all children.
	 */
	public void reset() {
		reloadView();
	}

	public void setDlnaListener(UIControllerListener listener) {
		if (dlnaView != null) {
			dlnaView.setListener(listener);
		}
	}

	/**
	 * A shown limit view is made again, so it reads the try state anew.
	 */
	public void refreshLimitState() {
		if (limitView != null) {
			removeLimitView();
			showLimitView();
		}
	}

	/**
	 * This rebuilds only a limit view made earlier, while showPermissionTimeout always builds and
	 * attaches one.
	 */
	public void refreshTryTime() {
		refreshLimitState();
	}

	public void showPermissionTimeout() {
		showLimitView();
	}

	/**
	 * Only stored here; it reaches mainController on the next reloadView and stays null until this
	 * is called.
	 */
	public void setOverlayContext(Context context2) {
		this.overlayContext = context2;

	}
}
