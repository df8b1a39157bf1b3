package com.tencent.qqlive.mediaplayer.wrapper;

import android.os.Looper;

import com.tencent.qqlive.mediaplayer.looper.PlayerLooperManager;

import java.util.TimerTask;

final class PlayerLooperTask extends TimerTask {
    @Override
    public void run() {
        // The Timer thread gets its own Looper, once, before the config pull starts on it. The pull
        // runs on a thread pool, so the task returns and the timer runs it again after 30 minutes.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        PlayerLooperManager.getInstance().start();// 开始拉取配置
    }
}
