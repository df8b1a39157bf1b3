/*
 * Shows one guild's name, member count, description and member list, with the leader's row marked
 * by an icon. On every onStart it creates a MyGuildPresenter, attaches itself and asks for a game
 * data load. The presenter later calls updateGuildViews, which stores the leader id and members in
 * fields the list adapter reads, then refreshes the list. onStop detaches the presenter. The views
 * must already exist from onCreate before any update arrives.
 */
package com.tencent.mhoapp.gamedata.guild;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.AvatarGuild;

import java.util.ArrayList;
import java.util.List;

public class GuildDetailActivity extends BaseActivity implements MyGuildView {
    private static final String TAG = "GuildDetailActivity";

    private TextView mGuildName;
    private TextView mGuildNum;
    private TextView mGuildDesc;
    private ListView mListView;
    private MyGuildPresenter mPresenter;

    /**
     * Backing list for the adapter; updateGuildViews refills this same list rather than replacing
     * it, so the adapter's reference stays valid.
     */
    private List<AvatarGuild.Guild> mListData = new ArrayList<AvatarGuild.Guild>();
    /**
     * Compared with each row's iRoleId to pick the leader row; it stays 0 until the first guild
     * update.
     */
    private long mLeaderRoleId;
    private BaseAdapter mListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public AvatarGuild.Guild getItem(int i) {
            return mListData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A new row is inflated only when the list has no recycled row to hand back;
                // otherwise the old row is refilled below.
                view = LayoutInflater.from(GuildDetailActivity.this).inflate(R.layout.guild_detail_item, null);
            }
            TextView name = ViewHolder.findViewById(view, R.id.guild_item_name);
            TextView level = ViewHolder.findViewById(view, R.id.guild_item_level);
            TextView star = ViewHolder.findViewById(view, R.id.guild_item_star);
            TextView contribution = ViewHolder.findViewById(view, R.id.guild_item_contribution);

            AvatarGuild.Guild guild = getItem(i);
            name.setText(guild.vRoleName);
            level.setText("" + guild.iHrLevel);
            // The star count is the number of comma-separated entries, e.g. "a,b,c" gives 3.
            star.setText("" + guild.vHunterStar.split(",").length);
            contribution.setText("" + guild.iContribution);

            // Both branches set the drawable because a recycled row may still carry the leader
            // icon from an earlier position.
            if (guild.iRoleId == mLeaderRoleId) {
                Drawable icon = getResources().getDrawable(R.drawable.ic_guild_leader);
                // setCompoundDrawables draws with the drawable's own bounds, so without this the
                // icon would have zero size.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                name.setCompoundDrawables(icon, null, null, null);
            } else {
                name.setCompoundDrawables(null, null, null, null);
            }
            return view;
        }
    };

    public static void start(Activity aty) {
        Intent i = new Intent(aty, GuildDetailActivity.class);
        aty.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        return "猎团详细信息";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh presenter is made on each start and paired with detach in onStop.
        mPresenter = new MyGuildPresenter();
        mPresenter.attach(this);
        mPresenter.loadGuildInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the view reference and unregisters from EventAgent, so the stopped screen gets no
        // more updates.
        mPresenter.detach();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_detail);
        initViews();
    }

    private void initViews() {
        mGuildName = (TextView) findViewById(R.id.guild_name);
        mGuildNum = (TextView) findViewById(R.id.guild_dimen_num);
        mGuildDesc = (TextView) findViewById(R.id.guild_desc_tx);
        mListView = (ListView) findViewById(R.id.guild_list_view);
        mListView.setAdapter(mListAdapter);
    }

    @Override
    public void updateAvatarViews(Avatar avatar) {

    }

    @Override
    public void updateGuildViews(AvatarGuild guild) {
        // The leader id is set before notifyDataSetChanged so the redrawn rows compare against the
        // new leader.
        mLeaderRoleId = guild.iLeaderId;
        mGuildName.setText(guild.vGuildName);
        mGuildDesc.setText(guild.vNote);
        mGuildNum.setText("" + guild.iGuilderCount);
        // Clear then addAll replaces the members in place; notify then makes the ListView redraw
        // from the new contents.
        mListData.clear();
        mListData.addAll(guild.guilders);
        mListAdapter.notifyDataSetChanged();
    }
}
