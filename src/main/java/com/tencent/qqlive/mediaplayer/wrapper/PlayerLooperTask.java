package com.tencent.qqlive.mediaplayer.wrapper;

import android.os.Looper;

import com.tencent.qqlive.mediaplayer.looper.PlayerLooperManager;

import java.util.TimerTask;

final class PlayerLooperTask extends TimerTask {
    @Override
    public void run() {
        // The Timer thread gets its own Looper before the config pull starts on it.
        Looper.prepare();
        PlayerLooperManager.getInstance().start();// 开始拉取配置
        Looper.loop();
    }
}
