/*
 * Shows the bound account, the bound game character and that character's guild and contributions,
 * with buttons to change the binding and to open the guild detail screen. onStart creates a
 * MyGuildPresenter, attaches it, starts a game data load and loads account info into the account
 * views. The presenter then calls updateAvatarViews and updateGuildViews. hadNoGuild, set from the
 * guild update, decides whether the detail button does anything. onStop detaches the presenter and
 * clears it.
 */
package com.tencent.mhoapp.gamedata.guild;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.gamedata.Binder;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.AvatarGuild;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.net.LoginStateRequester;

/**
 * 我的猎团 Activity
 */
public class MyGuildActivity extends BaseActivity implements MyGuildView {

    private static final String TAG = "GuildActivity";

    private TextView mAvatarNickname;
    private TextView mAvatarLevel;
    private TextView mAvatarHrLevel;
    private ImageView mAvatarGender;
    private TextView mLastLogin;
    private TextView mGuildName;
    private TextView mContributionToday;
    private TextView mContributionTotal;
    private Button mMoreInfo;
    private ImageView mAccountImg;
    private TextView mAccountNickname;
    private View mChangeBind;
    /**
     * Starts true, so the detail button does nothing until guild data arrives with an id other
     * than -1.
     */
    private boolean hadNoGuild = true;

    private MyGuildPresenter mPresenter;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.guild_more_info:
                    // Opens the detail screen only when a guild is known; until guild data arrives
                    // a tap does nothing.
                    if (!hadNoGuild) {
                        GuildDetailActivity.start(MyGuildActivity.this);
                    }
                    break;
                case R.id.avatar_change_bind:
                    // Mho.haveA1 decides between the role binding flow and the login screen.
                    if (Mho.haveA1) {
                        Binder.bindAreaRole(MyGuildActivity.this);
                    } else {
                        //跳转登录
                        LoginActivity.start(MyGuildActivity.this);
                    }
                    break;
            }
        }
    };

    public static void start(Activity aty) {
        Intent i = new Intent(aty, MyGuildActivity.class);
        aty.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        return "我的猎团";
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter = new MyGuildPresenter();
        mPresenter.attach(this);
        mPresenter.loadGuildInfo();
        // Passes the account views directly, which works because onCreate has already run
        // initViews before onStart.
        LoginStateRequester.loadInfo(this, mAccountNickname, mAccountImg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check and the reset let onStop run safely even if no presenter was created.
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }


    @Override
    public void updateAvatarViews(Avatar avatar) {
        mAvatarNickname.setText(avatar.vRole);
        // Gender is read from GameData.mGender, not from the avatar argument: 0 shows the male
        // image, and any other value shows the lady image.
        mAvatarGender.setImageResource(GameData.mGender == 0 ? R.drawable.avatar_male : R.drawable.avatar_lady);
        mAvatarLevel.setText("Lv." + avatar.iLevel);
        mAvatarHrLevel.setText("" + avatar.iHrLevel);
        mLastLogin.setText(TimeData.getDate(avatar.dtLastLogin));
    }

    @Override
    public void updateGuildViews(AvatarGuild guild) {
        mGuildName.setText(guild.vGuildName);
        mContributionToday.setText("" + guild.iContribution);
        mContributionTotal.setText("" + guild.iContributionAcc);
        // Stores the guild id as the button's tag.
        mMoreInfo.setTag(guild.iGuildId);
        // An id of -1 means no guild. For example, iGuildId 1024 sets this to false, and the
        // button then opens the detail screen.
        hadNoGuild = (guild.iGuildId == -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_guild);
        initViews();
    }

    private void initViews() {
        //绑定账号
        mAccountImg = (ImageView) findViewById(R.id.owner_account_img);
        mAccountNickname = (TextView) findViewById(R.id.owner_account_nickname);

        //绑定游戏角色
        mAvatarNickname = (TextView) findViewById(R.id.avatar_nickname);
        mAvatarGender = (ImageView) findViewById(R.id.avatar_gender);
        mAvatarLevel = (TextView) findViewById(R.id.avatar_level);
        mAvatarHrLevel = (TextView) findViewById(R.id.avatar_hr_level_num);
        mLastLogin = (TextView) findViewById(R.id.avatar_login_time);
        mChangeBind = findViewById(R.id.avatar_change_bind);
        mChangeBind.setOnClickListener(mClickListener);

        //信息
        mGuildName = (TextView) findViewById(R.id.guild_name);
        mContributionToday = (TextView) findViewById(R.id.guild_contribution_today);
        mContributionTotal = (TextView) findViewById(R.id.guild_contribution_total);
        mMoreInfo = (Button) findViewById(R.id.guild_more_info);
        mMoreInfo.setOnClickListener(mClickListener);
    }
}
