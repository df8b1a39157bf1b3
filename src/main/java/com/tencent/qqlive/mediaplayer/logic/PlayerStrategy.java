/*
 * Decides how a video is played: which player to use (1 is the system player, 2 is FFMPEG), which
 * stream format and definition to request, and which decoding methods to try, in order. Each
 * decision draws on MediaPlayerConfig settings, device properties and values kept in
 * SharedPreferences. All members are static, so state is shared across callers.
 * getHwAccelCandidates and getHwAccelCandidatesFromConfig write the shared hwAccelStrategyCode,
 * and getHwAccelStrategy reads it back, so that code describes the most recent candidate
 * computation. The E-AC3 and Dolby probes run once and cache their answers in static flags. The
 * remaining methods map download types, classify error codes and hand out AuthManager values with
 * non-null defaults.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.httpproxy.api.FactoryManager;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.qqlive.mediaplayer.auth.AuthManager;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class PlayerStrategy {
    public static boolean strategyEnabled = true;
    public static boolean forceSysPlayer = false;
    public static boolean hwDecodeDisabled = false;
    public static boolean softDecodeForced = false;
    // no ad player is in this build (VideoAdFactory finds none)
    public static boolean IS_USE_AD = false;
    /**
     * Reason code of the last decoding decision. getHwAccelCandidates resets it to 0, then its
     * branches and parseHwAccelList overwrite it, so it only has meaning right after such a call.
     */
    private static int hwAccelStrategyCode = 0;
    /**
     * Stays null until getSdkVersion first builds the version string.
     */
    private static String cachedSdkVersion = null;
    /**
     * When non-empty, getHwAccelCandidates hands off to getHwAccelCandidatesFromConfig, which
     * parses this string instead of haTestList.
     */
    private static String cloudHwAccelConfig = "";
    /**
     * Once this is set, isEac3Supported returns eac3Supported without querying codecs again.
     */
    private static boolean codecCheckDone = false;
    private static boolean eac3Supported = false;
    /**
     * Gives isDolbyEnabled the same once-only caching.
     */
    private static boolean dolbyCheckDone = false;
    private static boolean dolbyEnabled = false;
    
    /*
     * 选择播放器类型：1 为系统播放器，2 为FFMPEG
    */
    public static int selectPlayer(Context context, TVK_PlayerVideoInfo videoinfo, String definition, int mediaFormat) {
        // FFMPEG is the starting value. Every branch below assigns both playerType and desc, and
        // desc is only used in the final log line.
        int playerType = 2;
        String desc = "";
        // 自有播放器不可用
        if (!isSelfPlayerAvailable(context)) {
            // A missing native player overrides both the play type and the config, so the system
            // player is chosen.
            playerType = 1;
            desc = "ANDROID, Force SysPlayer, selfpalyer not support";
        } else if (1 == videoinfo.getPlayType()) {
            // 直播
            if (MediaPlayerConfig.PlayerConfig.livePlayer.equalsIgnoreCase("system")) {
                playerType = 1;
                desc = "ANDROID for live config";
            } else if (MediaPlayerConfig.PlayerConfig.livePlayer.equalsIgnoreCase("self")) {
                playerType = 2;
                desc = "FFMPEG for live config";
            } else if (MediaPlayerConfig.PlayerConfig.livePlayer.equalsIgnoreCase("auto")) {
                if (MediaPlayerConfig.PlayerConfig.liveFmt.equalsIgnoreCase("hls")) {
                    playerType = 2;
                    desc = "FFMPEG for live hls";
                } else {
                    playerType = 2;
                    desc = "FFMPEG for live flv";
                }
            } else {
                playerType = 2;
                desc = "FFMPEG by default";
            }
        } else if (2 == videoinfo.getPlayType() || 3 == videoinfo.getPlayType()) {
            if (MediaPlayerConfig.PlayerConfig.vodPlayer.equalsIgnoreCase("system")) {
                playerType = 1;
                desc = "ANDROID for vod config";
            } else if (MediaPlayerConfig.PlayerConfig.vodPlayer.equalsIgnoreCase("self")) {
                playerType = 2;
                desc = "FFMPEG for vod config";
            } else {
                // 截图时只能使用FFMPEG
                if (videoinfo.isScreenShotPage() || videoinfo.isHotPointVideo()) {
                    playerType = 2;
                    desc = "FFMPEG for ScreenShotPage or hot point";
                } else {
                    // 大小屏适配
                    boolean isBigScreen = false;
                    // Without a context the screen cannot be measured, so it counts as big and the
                    // format check below decides.
                    if (context == null) {
                        isBigScreen = true;
                    } else {
                        int width = context.getResources().getDisplayMetrics().widthPixels;
                        int height = context.getResources().getDisplayMetrics().heightPixels;
                        // This is the screen diagonal in pixels. A 480x800 screen gives about 933,
                        // so it is small; a 1080x1920 screen gives about 2203, so it is big.
                        double i_center_length = Math.sqrt(width * width + height * height);
                        // 对角线像素超过980视为大屏
                        if (i_center_length > 980.0) {
                            isBigScreen = true;
                        }
                    }

                    // Small screens with an mp4, hd, shd or fhd definition go straight to FFMPEG.
                    // Big screens, other definitions and a null definition fall through to the
                    // format check.
                    if (!isBigScreen
                            && definition != null
                            && (definition.equalsIgnoreCase("mp4") || definition.equalsIgnoreCase("hd")
                                    || definition.equalsIgnoreCase("shd") || definition.equalsIgnoreCase("fhd"))) {
                        playerType = 2;
                        desc = "FFMPEG for HD with small screen";
                        Logger.log("PlayerStrategy.java", 0, 20, "MediaPlayerMgr", "screen too small to use ffmpegplayer");
                    } else {
                    	// isFormatSupported returns true for player 2 with any format, so this
                    	// branch is taken whenever this point is reached.
                    	if (isFormatSupported(2, mediaFormat)) {
                    		playerType = 2;
                    		desc = "FFMPEG for mediaFormat:" + mediaFormat;
                    	} else if (isFormatSupported(1, mediaFormat)) {
                    		playerType = 1;
                    		desc = "ANDROID for mediaFormat:" + mediaFormat;
                    	} else {
                    		playerType = 2;
                    		desc = "FFMPEG by default";
                    		Logger.log("PlayerStrategy.java", 0, 20, "MediaPlayerMgr", "None players support mediaFormat:" + mediaFormat);
                    	}
                    }
                }
            }
        } else if (4 == videoinfo.getPlayType()) {
            // Local files (play type 4) and external urls (play type 5) always use FFMPEG,
            // regardless of config.
            playerType = 2;
            desc = "FFMPEG for local files";
        } else if (5 == videoinfo.getPlayType()) {
            playerType = 2;
            desc = "FFMPEG for external url";
        } else {
            Logger.log("PlayerStrategy.java", 0, 20, "MediaPlayerMgr", "Unknown playbackType:" + videoinfo.getPlayType());
            playerType = 2;
            desc = "FFMPEG by default";
        }
      
        Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[selectPlayer]:" + desc + ", chip:" + android.os.Build.CPU_ABI);
        return playerType;
    }
    
	// E-AC3 支持
	public static boolean isSelfDecodeAllowed(boolean dolby) {
		// This needs three things: the config switch on, a codec advertising E-AC3, and the
		// caller's dolby flag false. Because && short-circuits, the codec probe runs only when the
		// switch is on.
		return (MediaPlayerConfig.PlayerConfig.enable_E_AC3_support
				&& isEac3Supported() && !dolby);
	}
    
    /* 获取当前播放器模式 */
    public static int getPlayerMode(Context context) {
		// Mode 1 is returned when no context can be obtained or any condition below fails.
		int playerMode = 1;
		// 当为NULL时， 获取一个Context， 进行策略选择
		if (null == context) {
			context = TencentVideo.getContext();
		}

		if (null != context) {
			TVK_PlayerVideoInfo videoinfo = new TVK_PlayerVideoInfo();
            // An empty TVK_PlayerVideoInfo is not a hot point video. Its format therefore comes
            // from vodFmt, or from the system-player path when the self player is missing or
            // vodPlayer is "system".
            int videoFormat = selectVideoFormat(context, videoinfo, "");
			// Mode 3 needs three things: high_performance_mode set to 3, a native player instance,
			// and a format other than 1, 3 or 5. For example, an unrecognised vodFmt yields format
			// 0, which qualifies.
			if ((3 == MediaPlayerConfig.PlayerConfig.high_performance_mode) && isSelfPlayerAvailable(context) && (1 != videoFormat)
					&& (3 != videoFormat) && (5 != videoFormat)) {
				playerMode = 3;
			}
		}
		return playerMode;
	}
    
    // 判断自有播放器是否可用
    public static boolean isSelfPlayerAvailable(Context context) {
        // Availability depends only on whether the native layer returns an instance for this
        // context.
        return PlayerNative.GetPlayerInstance(context) != null;
    }

    /**
     * Returns true when the first four characters match, ignoring case. Null or empty input gives
     * false, and so does a string shorter than four characters, because regionMatches fails when
     * the region runs past a string's end. Example: "AbCd123" and "abcdXYZ" match.
     */
    public static boolean isPrefixMatch(String vid1, String vid2) {
        boolean match = false;
        final int MATCH_LENGTH = 4;
        if (!TextUtils.isEmpty(vid1) && !TextUtils.isEmpty(vid2)) {
            match = vid1.regionMatches(true, 0, vid2, 0, MATCH_LENGTH);
        }

        return match;
    }

    /* mediaplayer 硬解容错策略 */
    public static int getHwAccelStrategy() {
        // Meant to be read after getHwAccelCandidates; before any such call it is 0.
        return hwAccelStrategyCode;
    }
    
    /* 获取硬解候选列表 */
    public static ArrayList<Integer> getHwAccelCandidates(Context context, int format) {
        // Reset first so the code reflects only this call; branches below that set no code leave
        // it at 0.
        hwAccelStrategyCode = 0;
        ArrayList<Integer> hwAccelCandidates = null;
        /* 根据云端配置下发获取硬解候选列表 */
        if (!TextUtils.isEmpty(cloudHwAccelConfig)) {
            hwAccelCandidates = getHwAccelCandidatesFromConfig(context, format);
        } else {
            // On the local path the list starts as software only ([1]) and is replaced only when a
            // hardware method is chosen. The early exits return it with a code explaining why.
            hwAccelCandidates = new ArrayList<Integer>();
            hwAccelCandidates.add(1);
            /* 格式99且配置不允许时不使用硬解 */
            if (99 == format && !MediaPlayerConfig.PlayerConfig.vod_hls_fmt_sys_ffmpeg_support) {
                hwAccelStrategyCode = 2;
            } else if ((1 == format || 2 == format) 
            		&& !MediaPlayerConfig.PlayerConfig.enable_vod_flv_mp4_ffmpeg) {
                hwAccelStrategyCode = 7;
            } else {
				String HA_test_list = MediaPlayerConfig.PlayerConfig.haTestList;
				Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[getHarewareAccelerationStrategy] HA_test_list: " + HA_test_list);
				// An empty test list means no hardware trial at all: code 3 with the software-only
				// list.
				if (TextUtils.isEmpty(HA_test_list)) {
					hwAccelStrategyCode = 3;
					return hwAccelCandidates;
				} else if (!MediaPlayerConfig.PlayerConfig.isForceHa) {
					
                    // Starts true, so a missing SharedPreferences leaves hardware decoding on.
                    // This whole block runs only when isForceHa is false; otherwise the user
                    // setting and the crash counters are skipped.
                    boolean isEnabledHWDec = true;
                    SharedPreferences sharedPreferences = getPlayerPreferences(context);
                    if (null == sharedPreferences) {
                        Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[isEnabledHWDec] Failed to get SharedPreferences");
                    } else {
                        // Hardware decoding ends with code 4 when the user turned it off, or when
                        // the crash limit below has written false to this same key.
                        boolean isUserEnabled = sharedPreferences.getBoolean("hardware_accelerate_state", true);
                        if (!isUserEnabled) {
                            Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[isEnabledHWDec] HA user setting: false");
                            isEnabledHWDec = false;
                        } else {
                        	/* 硬解容错策略：如果统计到『硬解崩』，需要熄灭硬解；关闭计数达到重置值后，计数统计清零 */
							boolean isCrash = sharedPreferences.getBoolean("hardware_accelerate_crash", false);
							// turnOffCount counts down the calls that keep hardware off. It then
							// goes negative to count calls since it reached zero. crashCount
							// counts crashes until a reset.
							int turnOffCount = sharedPreferences.getInt("ha_turn_off_count", 0);
							int crashCount = sharedPreferences.getInt("ha_crash_count", 0);

							// Worked trace with retry interval 3, retry count 2 and reset interval
							// 5. A crash sets turnOffCount to 3 and crashCount to 1, so hardware
							// is off. Later calls without a crash step it through 2 and 1 (still
							// off), then 0 (on), and on down to -6, which is below -5 and resets
							// both counters. A third crash before that reset makes crashCount 3,
							// above 2, which stores the user setting as false.
							if (isCrash) {
								// 硬解容错策略，需要统计硬解崩溃的次数
								turnOffCount = MediaPlayerConfig.PlayerConfig.haCrashRetryInterval;
								crashCount++;
								// 硬解崩溃次数超过阈值后，关闭硬解
								if (crashCount > MediaPlayerConfig.PlayerConfig.haCrashRetryCount) {
									isEnabledHWDec = false;
									crashCount = 0;
									turnOffCount = 0;
									// Once hardware_accelerate_state is stored as false, every
									// later call stops at the user-setting check above until that
									// key is set back to true.
									sharedPreferences.edit().putBoolean("hardware_accelerate_state", false).commit();
								} else if (turnOffCount <= 0) {
									isEnabledHWDec = true;
								} else {
									isEnabledHWDec = false;
								}
								// 清除Crash标记
								sharedPreferences.edit().putBoolean("hardware_accelerate_crash", false).commit();
							} else if (--turnOffCount < -MediaPlayerConfig.PlayerConfig.haCrashResetInterval) {
								// The decrement in the condition above runs on every call without
								// a crash, and the decremented value is the one saved below.
								crashCount = 0;
								turnOffCount = 0;
								isEnabledHWDec = true;
							} else if (turnOffCount <= 0) {
								isEnabledHWDec = true;
							} else {
								isEnabledHWDec = false;
							}

							Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[isEnabledHWDec]isCrash:"
									+ isCrash + ", crashCount:" + crashCount + ", turnOffCount:" + turnOffCount
									+ ", HA enabled:" + isEnabledHWDec + ", ha_crash_retry_interval:"
									+ MediaPlayerConfig.PlayerConfig.haCrashRetryInterval
									+ ", ha_crash_retry_count:" + MediaPlayerConfig.PlayerConfig.haCrashRetryCount
									+ ", ha_crash_reset_interval:"
									+ MediaPlayerConfig.PlayerConfig.haCrashResetInterval);

							// Both counters are written back on every call that reaches here, so
							// each call moves the countdown by one.
							sharedPreferences.edit().putInt("ha_crash_count", crashCount).commit();
							sharedPreferences.edit().putInt("ha_turn_off_count", turnOffCount).commit();
                        }
                    }
					
					// Both a user setting of false and the crash policy lead here, and both give
					// code 4.
					if (!isEnabledHWDec) {
						hwAccelStrategyCode = 4;
						return hwAccelCandidates;
					}
				}
				
				// 两个版本值不一致时只用软解
				if (DeviceUtils.getBuildApiLevel() != DeviceUtils.getOsApiLevel()) {
					// When the build API level and the OS API level differ, only software is used,
					// with code 9.
					hwAccelStrategyCode = 9;
				} else if (DeviceUtils.getCpuHardware().contains("Qualcomm MSM 8226")) {
					Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[getHarewareAccelerationStrategy] Force S/W decoding for Qualcomm MSM 8226");
					hwAccelStrategyCode = 3;
				} else {
					try {
						/* 解析云端硬解配置，ha_auto 时按系统版本和黑名单选择 */
						ArrayList<Integer> candidates = new ArrayList<Integer>();
						// parseHwAccelList returns false for an explicit list, which is used as
						// given, even when it is empty because no token was recognised. Only
						// "ha_auto" returns true and falls through to the API-level rules.
						if (!parseHwAccelList(candidates, HA_test_list)) {
							Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[getHarewareAccelerationStrategy] using cloud strategy");
							hwAccelCandidates = candidates;
						} else if (DeviceUtils.getOsApiLevel() >= Build.VERSION_CODES.JELLY_BEAN && !isInBlacklist(4)) {
							Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[getHarewareAccelerationStrategy] local mediacodec");
							hwAccelCandidates.clear();
							hwAccelCandidates.add(4);
							hwAccelCandidates.add(1);
						} else if (DeviceUtils.getOsApiLevel() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH 
								&& PlayerNative.isCanTryHwDec()
								&& !isInBlacklist(3)) {
							// Stagefright (3) also needs isCanTryHwDec from the native layer and a
							// model absent from the Stagefright blacklist.
							Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[getHarewareAccelerationStrategy] local stagefright");
							hwAccelCandidates.clear();
							hwAccelCandidates.add(3);
							hwAccelCandidates.add(1);
						} else {
							Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[getHarewareAccelerationStrategy] unsupported OS");
							// When no hardware method qualifies, the result is software only with
							// code 5.
							hwAccelStrategyCode = 5;
							hwAccelCandidates.clear();
							hwAccelCandidates.add(1);
						}
					} catch (Exception e) {
						Logger.printException("PlayerStrategy", e);
						/* default using software decoding */
						hwAccelStrategyCode = 1;
						hwAccelCandidates.clear();
						hwAccelCandidates.add(1);
					}
                }
            }
        }
        
        // This also returns the config-derived list from the first branch unchanged.
        return hwAccelCandidates;
    }
    
    /* 获取硬解候选列表 */
    public static ArrayList<Integer> getHwAccelCandidatesFromConfig(Context context, int format) {
        // Unlike the local path, this method does not reset hwAccelStrategyCode itself, ignores
        // the user and crash settings, and consults no blacklist.
        ArrayList<Integer> hwAccelCandidates = new ArrayList<Integer>();
        hwAccelCandidates.add(1);
            /* 格式99时不使用硬解 */
            if (99 == format) {
                hwAccelStrategyCode = 2;
            } else if (TextUtils.isEmpty(cloudHwAccelConfig)) {
                hwAccelStrategyCode = 3;
            } else {
                try {
                    ArrayList<Integer> candidates = new ArrayList<Integer>();
                    if (!parseHwAccelList(candidates, cloudHwAccelConfig)) {
                        hwAccelCandidates = candidates;
                    } else if (DeviceUtils.getOsApiLevel() >= Build.VERSION_CODES.JELLY_BEAN) {
                        hwAccelCandidates.clear();
                        hwAccelCandidates.add(4);
                        hwAccelCandidates.add(1);
                    } else if (PlayerNative.isCanTryHwDec()) {
                        hwAccelCandidates.clear();
                        hwAccelCandidates.add(3);
                        hwAccelCandidates.add(2);
                        hwAccelCandidates.add(1);
                    } else {
                        hwAccelStrategyCode = 5;
                        hwAccelCandidates.clear();
                        hwAccelCandidates.add(1);
                    }
                } catch (Exception e) {
                    Logger.printException("PlayerStrategy", e);
                    hwAccelStrategyCode = 1;
                    hwAccelCandidates.clear();
                    hwAccelCandidates.add(1);
                }
            }
        
        return hwAccelCandidates;
    }
    
    
    /* 云端下发的硬解配置为逗号分隔的列表，或单独的ha_auto：
     * ha_auto		以sdk版本判定硬解策略，返回true
     * ha_omx		使用Openmax方式硬解
     * ha_stagefright	使用stagefright方式硬解
     * ha_mediacodec	使用MediaCodec方式硬解
     * ha_software	使用软解
     */
    private static boolean parseHwAccelList(ArrayList<Integer> hwAccelCandidates, String hwAccelConfig) {
        // Returns true only when the whole config equals "ha_auto". In that case the list is left
        // empty and the caller chooses by API level.
        boolean hitAuto = false;
        // Cleared first so the caller's list holds only the result of this parse.
        hwAccelCandidates.clear();
        try {
            if (TextUtils.isEmpty(hwAccelConfig)) {
                hwAccelCandidates.add(1);
            } else if (TextUtils.equals("ha_auto", hwAccelConfig)) {
                hitAuto = true;
            } else {
                // Tokens are compared whole and ignoring case, but without trimming, so "ha_omx,
                // ha_software" recognises only the first token. Unknown tokens are dropped and
                // duplicates are kept. Example: "ha_mediacodec,ha_software" yields [4, 1].
                String[] hwAccelArray = hwAccelConfig.split(",");
                if (null == hwAccelArray) {
                	hwAccelCandidates.add(1);
                } else {
                    for (int i = 0; i < hwAccelArray.length; i++) {
                        if ("ha_omx".equalsIgnoreCase(hwAccelArray[i])) {
                            hwAccelCandidates.add(2);
                        } else if ("ha_stagefright".equalsIgnoreCase(hwAccelArray[i])) {
                            hwAccelCandidates.add(3);
                        } else if ("ha_mediacodec".equalsIgnoreCase(hwAccelArray[i])) {
                            hwAccelCandidates.add(4);
                        } else if ("ha_software".equalsIgnoreCase(hwAccelArray[i])) {
                            hwAccelCandidates.add(1);
                        } 
                    }
                }
            }
        } catch (Exception e) {
            Logger.printException("PlayerStrategy", e);
            hwAccelCandidates.clear();
            hwAccelCandidates.add(1);
        }
        
        // A software-only result of exactly [1] sets code 3; an empty list, or any hardware entry,
        // leaves the code as it was.
        if (1 == hwAccelCandidates.size() && 1 == hwAccelCandidates.get(0).intValue()) {
            hwAccelStrategyCode = 3;
        }

        return hitAuto;
    }
    
    /*
     * 判断当前机型是否在某种硬解方式的黑名单中
     * @param strategyType 硬解方式：2 为OMX，3 为Stagefright，4 为MediaCodec
     * @return 如果命中黑名单返回true，否则返回false
     */
    private static boolean isInBlacklist(int strategyType)
    {
        // A strategy type other than 2, 3 or 4 keeps the empty list, so it is never reported as
        // blacklisted.
        String blackList = "";
        if (2 == strategyType) {
            blackList = MediaPlayerConfig.PlayerConfig.haOmxBlacklist;
        } else if (3 == strategyType) {
            blackList = MediaPlayerConfig.PlayerConfig.haStagefrightBlacklist;
        } else if (4 == strategyType) {
            blackList = MediaPlayerConfig.PlayerConfig.haMediacodecBlacklist;
        }
        Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[isInvolvedInBlacklist] blacklist: " + blackList);

        // 待判断的黑名单为空
        if (TextUtils.isEmpty(blackList)) {
            return false;
        }

        // 是否命中黑名单
        boolean inBlacklist = false;

        // 获取当前机型
        String curDeviceInfo = android.os.Build.MODEL;

        // Build.MODEL is compared with each comma-separated entry, ignoring case but not trimming,
        // so " Model" with a leading space does not match "Model".
        try {
            // 获取黑名单列表
            String[] blackListArray = blackList.split(",");
            if (null == blackListArray) {
                return false;
            }

            // 比较当前机型是否命中黑名单
            for (int i = 0; i < blackListArray.length; i++) {
                if (curDeviceInfo.equalsIgnoreCase(blackListArray[i])) {
                    inBlacklist = true;
                    break;
                }
            }
        } catch (Exception e) {
            Logger.printException("PlayerStrategy", e);
        }

        return inBlacklist;
    }
    
    public static int getDefaultPlayerType(Context context, TVK_PlayerVideoInfo playerInfo) {
        // Live (play type 1) gets 2 when liveFmt is "hls", when the self player is missing, or
        // when livePlayer is "system". Every other play type also gets 2. Only live with the self
        // player present and livePlayer not "system" gets 1.
        int playerType = 1;
        if (1 == playerInfo.getPlayType()) {
            if (MediaPlayerConfig.PlayerConfig.liveFmt.equalsIgnoreCase("hls")
                    || !isSelfPlayerAvailable(context)) {
                playerType = 2;
            } else {
                if (MediaPlayerConfig.PlayerConfig.livePlayer.equalsIgnoreCase("system")) {
                    playerType = 2;
                } else {
                    playerType = 1;
                }
            }
        } else {
            playerType = 2;
        }

        return playerType;
    }
    
    // 选择视频格式
    @SuppressLint("DefaultLocale")
	public static int selectVideoFormat(Context context, TVK_PlayerVideoInfo playerVideoInfo, String definition) {
        // Stays 0 when no case matches, for example an unrecognised vodFmt or a locally recorded
        // video.
        int videoFmt = 0;
        Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "Phone information: MODEL=" + android.os.Build.MODEL
                + " | MANUFACTURER=" + android.os.Build.MANUFACTURER + " | VERSION.RELEASE=" + android.os.Build.VERSION.RELEASE);
        // 使用配置中指定的视频格式
        String mp4Fmt = MediaPlayerConfig.PlayerConfig.vodFmt;
        Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "player_config|vod_fmt=" + mp4Fmt 
        		+ ", vod_player=" + MediaPlayerConfig.PlayerConfig.vodPlayer
        		+ ", isSelfPlayerAvailable=" + isSelfPlayerAvailable(context)
        		+ ", hotpoint_fmt: " + MediaPlayerConfig.PlayerConfig.hotPointFmt);
        // 关掉自播放器，走系统（应急开关）
        if (isSelfPlayerAvailable(context) && !MediaPlayerConfig.PlayerConfig.vodPlayer.equalsIgnoreCase("system")) {
        	if (playerVideoInfo != null && playerVideoInfo.isHotPointVideo()) {
        		if (MediaPlayerConfig.PlayerConfig.hotPointFmt.equalsIgnoreCase("mp4")) {
        			videoFmt = 1;
        		} else if (MediaPlayerConfig.PlayerConfig.hotPointFmt.equalsIgnoreCase("hls")) {
        			videoFmt = 3;
        		} else if (MediaPlayerConfig.PlayerConfig.hotPointFmt.equalsIgnoreCase("5min_mp4")) {
        			videoFmt = 4;
        		}
        	} else if (!TextUtils.isEmpty(mp4Fmt)) {
        		if (mp4Fmt.equalsIgnoreCase("hls")) {
        			videoFmt = 3;
        		} else if (mp4Fmt.equalsIgnoreCase("mp4")) {
        			videoFmt = 1;
        		} else if (mp4Fmt.equalsIgnoreCase("5min_mp4")) {
        			videoFmt = 4;
        		} else if (mp4Fmt.equalsIgnoreCase("20min_mp4")) {
        			videoFmt = 5;
        		}
        	}
        } else {
            // On the system-player path, a video already recorded locally for this vid and
            // definition keeps 0. Otherwise every case except hls on SDK 14 or higher gets 1,
            // including an empty vodFmt.
            if (playerVideoInfo != null && FactoryManager.getDownloadManager().isLocalRecord(playerVideoInfo.getVid(), definition)) {
                Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "is Local video,return auto");
            } else {
                // 系统播放器只在SDK 14及以上使用hls，否则使用mp4
                if (!TextUtils.isEmpty(mp4Fmt)) {
                    if (mp4Fmt.equalsIgnoreCase("hls") && isSdkAtLeast14()) {
                        videoFmt = 3;
                    } else {
                        videoFmt = 1;
                    }
                } else {
                    videoFmt = 1;
                }
            }
        }

        return videoFmt;
    }

    public static String resolveDefinition(Context context, TVK_PlayerVideoInfo playerVideoInfo, String definition) {
        // 如果是热点视频，参数中如果设置了清晰度，就使用参数，否则，直接使用配置中的清晰度
        if (playerVideoInfo != null && playerVideoInfo.isHotPointVideo()) {
            // For hot point videos, a definition passed in is kept, and an empty one is replaced
            // by hotPointDef.
            if (TextUtils.isEmpty(definition)) {
                definition = MediaPlayerConfig.PlayerConfig.hotPointDef;
            }
        } else {
            // For other videos a null definition becomes "", so this path never returns null.
            if (TextUtils.isEmpty(definition)) {
                definition = "";
            } else {
                // 自有播放器不可用时，点播不使用hd
                if (definition.equalsIgnoreCase("hd") && playerVideoInfo != null
                        && (playerVideoInfo.getPlayType() == 2
                                || playerVideoInfo.getPlayType() == 3)
                        && !isSelfPlayerAvailable(context)) {
                    // Only "hd" on play type 2 or 3 without the self player is changed to "mp4";
                    // every other definition passes through unchanged.
                    definition = "mp4";
                }
            }
        }

        return definition;
    }

    // 映射下载类型
    public static int mapDownloadType(IGetvinfoResult vi) {
        int mpType;
        // Download type 3 maps to 5, 1 to 6, 4 to 7 and 5 to 8; any other type maps to 0.
        if (3 != vi.getDownloadType()) {
            if (1 == vi.getDownloadType()) {
                mpType = 6;
            } else if (4 == vi.getDownloadType()) {
                mpType = 7;
            } else if (5 == vi.getDownloadType()) {
                mpType = 8;
            } else {
                mpType = 0;
            }
        } else {
            mpType = 5;
        }

        return mpType;
    }
    
    private static boolean isSdkAtLeast14() {
        // This reads the runtime SDK level directly, whereas getHwAccelCandidates uses
        // DeviceUtils.getOsApiLevel.
        return android.os.Build.VERSION.SDK_INT >= 14;
    }
    
    // 播放器是否支持该格式
    public static boolean isFormatSupported(int playerType, int VideoFormat) {
        boolean ret = false;
        // Player 1 accepts formats 5, 2 and 6 on SDK 14 and later, but only 6 below that. Player 2
        // accepts every format. Player 3 accepts 7 and 8. Any other player type returns false.
        switch (playerType) {
        case 1: // Android 系统播放器
            if (isSdkAtLeast14()) {
                if (5 == VideoFormat || 2 == VideoFormat 
                		|| 6 == VideoFormat) {
                    ret = true;
                }
            } else {
                if (6 == VideoFormat) {
                    ret = true;
                }
            }
            break;
        case 2: // FFMPEG 播放器
            ret = true;
            break;
        case 3:
            if (7 == VideoFormat || 8 == VideoFormat) {
                ret = true;
            }
            break;

        }
        return ret;
    }
    
    public static boolean isRecoverableErrorCode(int nErrorCode) {
        // A membership test against a fixed set of codes; any code not listed, 0 included, returns
        // false.
        if (-4 == nErrorCode
                || -6 == nErrorCode
                || -7 == nErrorCode
                || 50 == nErrorCode
                || 52 == nErrorCode
                || 60 == nErrorCode
                || 61 == nErrorCode
                || 62 == nErrorCode
                || 64 == nErrorCode
                || 66 == nErrorCode
                || 67 == nErrorCode
                || 68 == nErrorCode
                || 70 == nErrorCode
                || 81 == nErrorCode
                || 82 == nErrorCode
                || 83 == nErrorCode
                ) {
            return true;
        }
        return false;

    }
    
    /*
     * 获取Platform Key
     */
    public static String getPlatformKey() {
        // A null or empty key becomes "", so callers can concatenate the result without a null
        // check.
        return TextUtils.isEmpty(AuthManager.getPlatformKey()) ? "" : AuthManager.getPlatformKey();

    }

    /**
     * Where the request comes from (sdtfrom of the CGIs): the platform the app passed to initSdk.
     */
    public static String getSdtfrom() {
        // Returns the same value as getPlatformKey, including its "" fallback.
        return getPlatformKey();
    }

    /**
     * 获取Platform Secret
     */
    public static String getPlatformSecret() {
        return TextUtils.isEmpty(AuthManager.getPlatformSecret()) ? "" : AuthManager.getPlatformSecret();

    }

    /**
     * 获取ChannelID
     */
    public static String getChannelId() {
        // A missing channel id falls back to "000" with a warning log. The value also feeds the
        // third segment of getSdkVersion.
        if (TextUtils.isEmpty(AuthManager.getChannelId())) {
            Logger.log("PlayerStrategy.java", 0, 20, "MediaPlayerMgr", "channel id is empty, return \"000\" instead");
            return "000";
        } else {
            return AuthManager.getChannelId();
        }
    }
    public static String getAppKey() {
        return TextUtils.isEmpty(AuthManager.getAppKey()) ? "" : AuthManager.getAppKey();
    }

    /**
     * 获取PublicKey
     */
    public static String getPublicKey() {
        return "ba903a541817b73574972ee16b03eada08fe0b755ebdc2026997260933ead764d61611ccdd42484942c483af269db09298f0398ced36e42e28be8bbf248be8c3";
    }

    /**
     * 获取SdkVersion
     */
    public static String getSdkVersion() {
        // Only a non-empty cached value short-circuits. A channel id set after the first call
        // therefore never reaches the version string.
        if (!TextUtils.isEmpty(cachedSdkVersion)) {
            return cachedSdkVersion;
        }

        // 版本号为四段时，第三段替换为渠道号
        String sdkVersion = "V3.2.160.0112";
        // split takes a regular expression, so the dot is escaped. The built-in string has four
        // segments, so the third is replaced by the channel id; with the "000" fallback the result
        // is "V3.2.000.0112".
        String sdkSplit[] = sdkVersion.split("\\.");
        if (4 == sdkSplit.length) {
            cachedSdkVersion = sdkSplit[0] + "." + sdkSplit[1] + "." + getChannelId() + "." + sdkSplit[3];
        } else {
            cachedSdkVersion = sdkVersion;
        }

        return cachedSdkVersion;
    }
    
    public static SharedPreferences getPlayerPreferences(Context context) {
         SharedPreferences sharedPreferences = null;
         try {
             // Uses the same file name as the two error-count methods below: the package name plus
             // "_preferences". A failure, such as a null context throwing, is logged and null is
             // returned. getHwAccelCandidates treats null by leaving hardware decoding enabled.
             sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
         } catch (Exception e) {
             Logger.printException("MediaPlayerMgr", e);
             Logger.log("PlayerStrategy.java", 0, 40, "MediaPlayerMgr", "[getSharedPreferences] Failed to get SharedPreferences");
         }
         return sharedPreferences;
    }
    /**
     * 获取硬解错误次数
     */
    public static int getHardwareErrorCount(Context context) {
        int retCount = 0;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
            // Returns 0 when the key is absent or reading fails.
            retCount = sharedPreferences.getInt("hardware_total_err_count", 0);
        } catch (Exception e) {
            Logger.printException("MediaPlayerMgr", e);
        }

        return retCount;
    }
    
    /**
     * 设置硬解错误次数
     */
    public static void setHardwareErrorCount(Context context, int count) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
            // commit() writes synchronously; a failure is only logged and the count stays
            // unchanged.
            sharedPreferences.edit().putInt("hardware_total_err_count", count).commit();
        } catch (Exception e) {
            Logger.printException("MediaPlayerMgr", e);
        }
    }

    /*
     * 检测硬件是否支持E-AC3
     */
	public static boolean isEac3Supported() {
		// The cache also holds a false result caused by an exception, so a failed probe is not
		// retried.
		if (codecCheckDone)
			return eac3Supported;
		boolean result = false;
		try {
			// Reflection lets this run where MediaCodecList or MediaCodecInfo are unavailable. The
			// lookup exception lands in the catch below and the result is false.
			Class<?> clsMediaCodecList = Class
					.forName("android.media.MediaCodecList");
			Method mtdGetCodecCount = clsMediaCodecList
					.getDeclaredMethod("getCodecCount");
			Method mtdGetCodecInfoAt = clsMediaCodecList.getDeclaredMethod(
					"getCodecInfoAt", Integer.TYPE);
			Class<?> clsMediaCodecInfo = Class
					.forName("android.media.MediaCodecInfo");
			Method mtdGetSupportedTypes = clsMediaCodecInfo
					.getDeclaredMethod("getSupportedTypes");
			int codecsCount = (Integer) mtdGetCodecCount.invoke(null);
			// The outer loop stops once a codec reports audio/eac3 or audio/ec3; the inner break
			// ends the scan of that codec's types.
			for (int index = 0; index < codecsCount && !result; ++index) {
				Object objCodecInfo = mtdGetCodecInfoAt.invoke(null, index);
				Object objTypes = mtdGetSupportedTypes
						.invoke(objCodecInfo);
				String[] types = (String[]) objTypes;
				for (String type : types) {
					if (type.equals("audio/eac3")
							|| type.equals("audio/ec3")) {
						result = true;
						break;
					}
				}
			}
		} catch (Exception e) {

		}
		eac3Supported = result;
		codecCheckDone = true;
		return eac3Supported;
	}

	/******************************* 杜比检测 ****************************************/
	public static boolean isDolbyEnabled() {
		if (dolbyCheckDone)
			return dolbyEnabled;

		String value = null;
		try {
			// SystemProperties is reached by reflection; invoke on the static get method ignores
			// the receiver argument.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			value = (String) (get.invoke(c, "dolby.ds.state"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any non-blank property value counts as enabled, for example "off". A blank value, or
		// null after a reflection failure, gives false. The result is cached for later calls.
		if (null == value || value.trim().equals("")) {
			dolbyEnabled = false;
		} else {
			dolbyEnabled = true;
		}

		dolbyCheckDone = true;
		return dolbyEnabled;
	}

}
