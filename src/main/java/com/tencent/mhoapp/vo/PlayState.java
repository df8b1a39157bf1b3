/*
 * Tracks one player state code in a static field, so every PlayState instance reads and writes the
 * same value.
 */
package com.tencent.mhoapp.vo;

/**
 * @function 播放器状态
 */
public class PlayState {
    /**
     * Static, so constructing any new PlayState resets the shared state back to noinitial.
     */
    private static int state;
    public static int noinitial = 0; // 没有初始化
    public static int initial = 1; // 准备开始播放
    public static int playing = 2; // 播放视频
    public static int pausing = 3; // 暂停播放视频
    public static int adPlaying = 4; // 播放广告
    public static int adPausing = 5; // 暂停播放广告
    public static int end = 6;// 播放器销毁

    public PlayState() {
        state = noinitial;
    }

    public int getplayerstate() {
        return state;
    }

    public void setplayerstate(int sta) {
        state = sta;
    }

}
