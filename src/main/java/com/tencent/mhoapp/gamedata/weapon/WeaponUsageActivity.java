/*
 * Shows the bound character's profile and a list of per-weapon usage bars. Each onStart creates
 * and attaches a WeaponUsagePresenter and asks it to load game data and weapon usage, and the
 * results arrive through updateAvatarViews and updateUsageViews. onStop detaches the presenter, so
 * returning to the screen reloads everything.
 */
package com.tencent.mhoapp.gamedata.weapon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.gamedata.Binder;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.gamedata.bean.Weapon;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.net.LoginStateRequester;

import java.util.ArrayList;
import java.util.List;

public class WeaponUsageActivity extends BaseActivity implements WeaponUsageView {

    private static final String TAG = "WeaponUsageActivity";

    private WeaponUsagePresenter mPresenter;

    private View mChangeBind;
    private ImageView mAccountImg;
    private TextView mAccountNickname;

    private TextView mAvatarNickname;
    private ImageView mAvatarGender;
    private TextView mAvatarLevel;
    private TextView mAvatarHrLevel;
    private TextView mLastLogin;

    private ListView mWeaponUsageListView;

    /**
     * Starts empty, so the adapter reports zero rows until updateUsageViews supplies data.
     */
    private List<Weapon> mWeapons = new ArrayList<>();
    /**
     * Shared maximum for every row's progress bar, so each bar shows a weapon's count relative to
     * this value.
     */
    private int mMaxTimes = 0;

    public static void start(Activity aty) {
        Intent i = new Intent(aty, WeaponUsageActivity.class);
        aty.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        return "武器使用";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh presenter for each start pairs with the detach in onStop. The loads must follow
        // attach, because attach creates the model that loadWeaponUsage uses.
        mPresenter = new WeaponUsagePresenter();
        mPresenter.attach(this);
        mPresenter.loadGameData();
        mPresenter.loadWeaponUsage();

        // Runs after onCreate has filled mAccountNickname and mAccountImg, which loadInfo receives
        // directly.
        LoginStateRequester.loadInfo(this, mAccountNickname, mAccountImg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaching unregisters the presenter from EventAgent, so it stops calling back into this
        // activity once it leaves the screen.
        if (null != mPresenter) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    @Override
    public void updateAvatarViews(Avatar avatar) {
        mAvatarNickname.setText(avatar.vRole);
        // Gender comes from the static GameData.mGender rather than the avatar: 0 selects the male
        // image, and any other value selects the female one.
        mAvatarGender.setImageResource(GameData.mGender == 0 ? R.drawable.avatar_male : R.drawable.avatar_lady);
        mAvatarLevel.setText("Lv." + avatar.iLevel);
        mAvatarHrLevel.setText("" + avatar.iHrLevel);

        mLastLogin.setText(TimeData.getDate(avatar.dtLastLogin));
    }

    @Override
    public void updateUsageViews(int maxTimes, List<Weapon> weapons) {
        mMaxTimes = maxTimes;
        // Keeps the caller's list itself; notifyDataSetChanged then makes the ListView re-query
        // the count and rows.
        mWeapons = weapons;

        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weapon_usage);
        // Views must be looked up here, before onStart, because onStart and the presenter
        // callbacks write to them.
        initViews();
    }

    private void initViews() {
        mAccountImg = (ImageView) findViewById(R.id.owner_account_img);
        mAccountNickname = (TextView) findViewById(R.id.owner_account_nickname);

        mAvatarNickname = (TextView) findViewById(R.id.avatar_nickname);

        mAvatarGender = (ImageView) findViewById(R.id.avatar_gender);

        mAvatarLevel = (TextView) findViewById(R.id.avatar_level);
        mAvatarHrLevel = (TextView) findViewById(R.id.avatar_hr_level_num);

        mLastLogin = (TextView) findViewById(R.id.avatar_login_time);

        mChangeBind = findViewById(R.id.avatar_change_bind);
        mChangeBind.setOnClickListener(mClickListener);

        mWeaponUsageListView = (ListView) findViewById(R.id.weapon_usage_list);
        // mListAdapter is a field initializer, so it already exists when the ListView receives it
        // here.
        mWeaponUsageListView.setAdapter(mListAdapter);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar_change_bind:
                    // With Mho.haveA1 set, tapping leads to choosing an area and role to bind;
                    // otherwise the user is sent to log in first.
                    if (Mho.haveA1) {
                        Binder.bindAreaRole(WeaponUsageActivity.this);
                    } else {
                        LoginActivity.start(WeaponUsageActivity.this);
                    }
                    break;
            }

        }
    };

    private BaseAdapter mListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mWeapons.size();
        }

        @Override
        public Weapon getItem(int position) {
            return mWeapons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(WeaponUsageActivity.this).inflate(R.layout.weapon_usage_item, null);
            }

            Weapon item = getItem(position);
            ImageView cover = (ImageView) ViewHolder.findViewById(convertView, R.id.weapon_usage_item_cover);
            TextView name = (TextView) ViewHolder.findViewById(convertView, R.id.weapon_usage_item_name);
            ProgressBar times = (ProgressBar) ViewHolder.findViewById(convertView, R.id.weapon_usage_item_times);

            // The cover image is chosen from the weapon's type id. The bar's max is set before its
            // progress, so the count is scaled against mMaxTimes.
            cover.setImageResource(Binder.getWeaponUsageRes(item.iTypeId));
            name.setText(item.vName);
            times.setMax(mMaxTimes);
            times.setProgress(item.iCount);
            // Rows 0, 2 and 4 get white and rows 1, 3 and 5 get light grey; the colour is set on
            // every bind because recycled rows keep their old colour.
            if (position % 2 == 0) {
                convertView.setBackgroundResource(R.color.mho_white);
            } else {
                convertView.setBackgroundResource(R.color.color_f7f7f7);
            }

            return convertView;
        }
    };
}
