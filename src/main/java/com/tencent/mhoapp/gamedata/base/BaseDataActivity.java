/*
 * Base screen for game-data pages. onCreate inflates the shared avatar header, puts the subclass
 * layout from includeView into a ViewStub, and then hands off to onCreated. Each onStart builds a
 * fresh presenter, attaches it and asks for game data, and onStop detaches it, so avatar updates
 * reach updateAvatarViews only between start and stop. The header button opens role binding when
 * Mho.haveA1 is set and the login page otherwise.
 */
package com.tencent.mhoapp.gamedata.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.common.ui.horizontalscroller.TwoWayActivity;
import com.tencent.mhoapp.gamedata.Binder;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.net.LoginStateRequester;

public abstract class BaseDataActivity extends TwoWayActivity implements BaseDataView {
    private TextView mAvatarNickname;
    private ImageView mAvatarGender;
    private TextView mAvatarLevel;
    private TextView mAvatarHrLevel;
    private TextView mLastLogin;
    private View mChangeBind;  // 绑定其他角色按钮
    private ImageView mAccountImg;
    private TextView mAccountNickname;

    private ViewStub mViewStub;

    private BaseDataPresenter mBasePresenter;

    @Override
    protected void onStart() {
        super.onStart();
        // A new presenter is made on each start, and onStop drops the previous one, so event
        // registrations do not pile up across restarts.
        mBasePresenter = new BaseDataPresenter();
        mBasePresenter.attach(this);
        mBasePresenter.loadGameData();

        // Runs after onCreate, so the account views passed here have already been found.
        LoginStateRequester.loadInfo(this, mAccountNickname, mAccountImg);
    }

    @Override
    protected void onStop() {
        if (mBasePresenter != null) {
            mBasePresenter.detach();
            mBasePresenter = null;
        }
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_data);

        mAccountImg = (ImageView) findViewById(R.id.owner_account_img);
        mAccountNickname = (TextView) findViewById(R.id.owner_account_nickname);
        mAvatarNickname = (TextView) findViewById(R.id.avatar_nickname);
        mAvatarGender = (ImageView) findViewById(R.id.avatar_gender);
        mAvatarLevel = (TextView) findViewById(R.id.avatar_level);
        mAvatarHrLevel = (TextView) findViewById(R.id.avatar_hr_level_num);
        mLastLogin = (TextView) findViewById(R.id.avatar_login_time);
        mChangeBind = findViewById(R.id.avatar_change_bind);
        mChangeBind.setOnClickListener(mBaseClickListener);

        mViewStub = (ViewStub) findViewById(R.id.view_stub);
        // The layout must be set before inflate. Inflating replaces the stub, and a ViewStub can
        // be inflated only once.
        mViewStub.setLayoutResource(includeView());
        mViewStub.inflate();

        // Called last so subclasses can look up views from their included layout.
        onCreated(savedInstanceState);
    }

    protected abstract void onCreated(Bundle savedInstanceState);

    protected abstract int includeView();

    private View.OnClickListener mBaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 已有A1登录信息，直接跳转绑定区服页面
            if (Mho.haveA1) {
                Binder.bindAreaRole(BaseDataActivity.this);
            } else {
                // 没有A1登录信息，先进入登录页
                LoginActivity.start(BaseDataActivity.this);
            }
        }
    };

    @Override
    public void updateAvatarViews(Avatar avatar) {
        mAvatarNickname.setText(avatar.vRole);
        // Gender comes from the shared GameData.mGender, not from the avatar: 0 shows the male
        // image and any other value shows the female one.
        mAvatarGender.setImageResource(GameData.mGender == 0
                ? R.drawable.avatar_male : R.drawable.avatar_lady);
        mAvatarLevel.setText("Lv." + avatar.iLevel);
        // Appending an empty string selects the text overload; passing the int alone would be read
        // as a string resource id.
        mAvatarHrLevel.setText(avatar.iHrLevel + "");
        mLastLogin.setText(TimeData.getDate(avatar.dtLastLogin));
    }

}
