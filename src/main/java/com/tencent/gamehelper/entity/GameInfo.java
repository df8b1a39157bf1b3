/*
 * Serializable record of one game as kept in the game list table. The JSON constructor fills only
 * id, name and icon, so isSelect stays 0.
 */
package com.tencent.gamehelper.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class GameInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public int gameId;
    public String gameName;
    public String gameLogo;
    public int isSelect; // 0 或者 1

    public GameInfo() {

    }

    public GameInfo(JSONObject json) {
        if (json != null) {
            this.gameName = json.optString("name");
            this.gameLogo = json.optString("icon");
            // A missing id becomes 0.
            this.gameId = json.optInt("id");
        }
    }

    
}
