/*
 * Tracks a player state code in a static field, so every PlayState instance reads and writes the
 * same value, and constructing a new one resets it to noinitial.
 */
package com.tencent.mhoapp.entity;

/**
 * 播发器状态
 */
public class PlayState {
    public static  int noinitial = 0;
    public static  int initial = 1;
    public static  int playing = 2;
    public static  int pausing = 3;
    public static  int adPlaying = 4;
    public static  int adPausing = 5;
    public static  int end = 6;
    private static int state;
    public PlayState(){
        state = noinitial;
	}

    public int getplayerstate(){
        return state;
    }

    public void setplayerstate(int sta){
        state = sta;
    }
	    
}
