/*
 * Screen titled "more guilds" that receives a guild id through its launch intent and holds a list
 * view. start puts the id into the intent as an extra, using -1 when it is null, and onCreate
 * reads it back with the same -1 default.
 */
package com.tencent.mhoapp.gamedata.guild;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;

public class MoreGuildInfoActivity extends BaseActivity {
    private static final String TAG = "MoreGuildInfoActivity";
    private static final String EXTRA_GUILD_ID = "extra_guild_id";

    private ListView mMoreInfoListView;

    public static void start(Activity aty, Object guildId) {
        Intent i = new Intent(aty, MoreGuildInfoActivity.class);
        // A non-null guildId must be an Integer, or the cast throws ClassCastException.
        i.putExtra(EXTRA_GUILD_ID, guildId != null ? (Integer) guildId : -1);
        aty.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        return "更多猎团";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_guild_info);
        initViews();

        // -1 means no id was passed, matching the default used in start.
        int iGuildId = getIntent().getIntExtra(EXTRA_GUILD_ID, -1);
    }

    private void initViews() {
        mMoreInfoListView = (ListView) findViewById(R.id.more_info_list);
    }
}
