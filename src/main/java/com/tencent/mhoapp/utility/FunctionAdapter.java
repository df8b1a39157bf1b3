/*
 * Turns a tap on a home-page function item into an action chosen by the function's numeric type.
 * Types 10003 and 10004 open the function's uri through TGTUtils.openUrl, differing only in the
 * boolean argument. Type 10005 starts an activity whose class name is the uri, passing the game
 * id, parameters and name as extras. Type 10006 shows a toast, and any other type does nothing.
 */
package com.tencent.mhoapp.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.common.tools.CLog;

import org.json.JSONObject;

public class FunctionAdapter{
    private static final String TAG = "FunctionAdapter";
    private static final String UPDATE_GRIDVIEW_ACTION = "UPDATE_GRIDVIEW_ACTION";


    /**
     * 点击Grid子项事件
     *
     * @param item Grid子项
     */
    public static void handleItemClick(Context ctx, GameItem item, HomePageFunction gameFunction) {
        // A null function is ignored; item is only read in the 10005 case.
        if (gameFunction == null)
            return;
        switch (gameFunction.type) {
            case 10003:
                TGTUtils.openUrl(ctx, gameFunction.uri, gameFunction.name, Mho.mGameId, false, gameFunction.eventId, gameFunction.modId);
                break;
            case 10004:
                TGTUtils.openUrl(ctx, gameFunction.uri, gameFunction.name, Mho.mGameId, true, gameFunction.eventId, gameFunction.modId);
                break;
            case 10005:
                try {
                    CLog.i(TAG, "handleItemClick : 1005 : " + (gameFunction.param == null ? "no params" : gameFunction.param.toString()));
                    String classPathFinal = gameFunction.uri;
                    // ComponentName(ctx, className) looks for the class in ctx's own package, so
                    // uri must be a full class name inside this app.
                    ComponentName component = new ComponentName(ctx, classPathFinal);
                    Intent i = new Intent();
                    // NEW_TASK lets this start work when ctx is not an activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setComponent(component);
                    i.putExtra("game_ID", item.f_gameId);
                    i.putExtra("KEY_HOMEPAGEFUNCTION_PARAM",
                            gameFunction.param == null ? new JSONObject().toString() : gameFunction.param.toString());
                    i.putExtra("KEY_HOMEPAGEFUNCTION_NAME", gameFunction.name);
                    ctx.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10006:
                // Falls through into default, which only breaks, so this case ends after showing
                // the toast.
                TGTToast.showToast(ctx, "该功能暂未开放", 0);
            default:
                break;
        }

    }

}
