/*
 * Static helpers that look up drawable ids by name and open the app-wide private preferences file
 * mhoapp, where the version loader caches downloaded config.
 */
package com.tencent.mhoapp.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

public class ResourceUtil {

    public static final String MHOAPP_PREFERENCE = "mhoapp";

    /**
     * Get resource id with specified resource name.
     * @param ctx       context
     * @param rsName    resource name
     * @return          the resource id, 0 indicate there is no resource matched.
     */
    public static int getResourceId(Context ctx, String rsName){
        // Searches only the drawable type in this app's package; getIdentifier returns 0 when no
        // name matches.
        return ctx.getResources().getIdentifier(rsName, "drawable", ctx.getPackageName());
    }

    public static SharedPreferences getGlobalSharedPreferences(Context context) {
        return context.getSharedPreferences(MHOAPP_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getGlobalSharedPreferencesEditor(Context context) {
        SharedPreferences sp = getGlobalSharedPreferences(context);
        // Each call returns a new Editor, whose changes take effect only after commit or apply.
        return sp.edit();
    }
}
