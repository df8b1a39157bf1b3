/*
 * Shows the player's bound game role and links to the guild, equipment, weapon usage, hunt history
 * and farm screens. onResume and onActivityResult call setupData. When Mho.haveA1 is set,
 * setupData asks LoginStateRequester to load account info and game data and shows a waiting state.
 * Results arrive as GameEvent objects in onEvent while the fragment is registered with EventAgent;
 * registration happens on view creation, on resume and on activity result, and onStop undoes it.
 * updateAvatarViews then fills the role fields from GameData or shows the bind prompt.
 */
package com.tencent.mhoapp.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mhoapp.HomeActivity;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.base.LazyFragment;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.gamedata.Binder;
import com.tencent.mhoapp.gamedata.GameEvent;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.gamedata.equip.EquipInfoActivity;
import com.tencent.mhoapp.gamedata.farm.FarmActivity;
import com.tencent.mhoapp.gamedata.guild.MyGuildActivity;
import com.tencent.mhoapp.gamedata.hunthistory.HuntHistoryActivity;
import com.tencent.mhoapp.gamedata.weapon.WeaponUsageActivity;
import com.tencent.mhoapp.helper.Analysis;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.net.LoginStateRequester;

public class OwnerFragment extends LazyFragment {
	private static final String TAG = "OwnerFragment";

	private ImageView mAccountImg;
	private View mAccountContainer;
	private TextView mAccountNickname;
	private View mChangeBind;
	private ImageView mAvatarGender;
	private TextView mAvatarNickname;
	private TextView mAvatarLevel;
	private TextView mAvatarHRLevel;
	private TextView mAvatarLoginTime;

	private View mBindRoleContainer;
	private View mBindRoleBtn;
	private View mBindRoleWaiting;

	private View mMyGuildContainer;
	private View mAvatarEquipContainer;
	private View mWeaponUsageContainer;
	private View mHuntStatisticsContainer;
	private View mFarmContainer;

	@Override
	protected void initializeData() {
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the fragment's current view if it has one and inflates otherwise; either way the
		// widget fields are bound again.
		View view = getView();
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_owner, container, false);
		}

		initViews(view);
		registerSubscriber();
		// Clears the view out of any earlier container so that it can be returned and added again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViews();
		}
		return view;
	}

	private void registerSubscriber() {
		EventAgent.register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// While another activity covers this one, events are not delivered; onResume and
		// onActivityResult register again.
		EventAgent.unregister(this);
	}

	private void initViews(View v) {
		mAccountContainer = v.findViewById(R.id.owner_avatar_h5_container);
		mAccountContainer.setVisibility(View.GONE);

		mAccountImg = (ImageView) v.findViewById(R.id.owner_account_img);
		mAccountNickname = (TextView) v.findViewById(R.id.owner_account_nickname);
		mChangeBind = v.findViewById(R.id.avatar_change_bind);
		mChangeBind.setOnClickListener(mClickListener);

		mAvatarNickname = (TextView) v.findViewById(R.id.avatar_nickname);
		mAvatarGender = (ImageView) v.findViewById(R.id.avatar_gender);
		mAvatarLevel = (TextView) v.findViewById(R.id.avatar_level);
		mAvatarHRLevel = (TextView) v.findViewById(R.id.avatar_hr_level_num);
		mAvatarLoginTime = (TextView) v.findViewById(R.id.avatar_login_time);

		mMyGuildContainer = v.findViewById(R.id.my_guild_container);
		mAvatarEquipContainer = v.findViewById(R.id.avatar_equip_container);
		mWeaponUsageContainer = v.findViewById(R.id.weapon_usage_container);
		mHuntStatisticsContainer = v.findViewById(R.id.hunt_history_container);
		mFarmContainer = v.findViewById(R.id.farm_container);

		mMyGuildContainer.setOnClickListener(mClickListener);
		mAvatarEquipContainer.setOnClickListener(mClickListener);
		mWeaponUsageContainer.setOnClickListener(mClickListener);
		mHuntStatisticsContainer.setOnClickListener(mClickListener);
		mFarmContainer.setOnClickListener(mClickListener);

		mBindRoleContainer= v.findViewById(R.id.owner_unbind_container);
		mBindRoleBtn = v.findViewById(R.id.owner_unbind_btn);
		mBindRoleBtn.setOnClickListener(mClickListener);

		mBindRoleWaiting = v.findViewById(R.id.owner_unbind_waiting);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Activity aty = getActivity();
			switch (view.getId()) {
				// Both the change-binding link and the bind button start role binding when
				// Mho.haveA1 is set, and open the login screen otherwise.
				case R.id.avatar_change_bind:
				case R.id.owner_unbind_btn:
					if (Mho.haveA1) {
						Binder.bindAreaRole(aty);
					} else {
						LoginActivity.start(aty);
					}
					break;
				case R.id.my_guild_container:
					MyGuildActivity.start(aty);
					// Each feature entry opens its activity and then logs the click with a label
					// naming that entry.
					Analysis.ownerClick(aty,"我的猎团");
					break;
				case R.id.avatar_equip_container:
					EquipInfoActivity.start(aty);
					Analysis.ownerClick(aty, "装备信息");
					break;
				case R.id.weapon_usage_container:
					WeaponUsageActivity.start(aty);
					Analysis.ownerClick(aty,"武器使用");
					break;
				case R.id.hunt_history_container:
					HuntHistoryActivity.start(aty);
					Analysis.ownerClick(aty,"狩猎历史");
					break;
				case R.id.farm_container:
					FarmActivity.start(aty);
					Analysis.ownerClick(aty,"庄园");
					break;
				case R.id.hunter_top_login:
					LoginActivity.start(aty);
					break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CLog.i(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
		// Registers again before reloading, because onStop unregistered while the started activity
		// was in front, and the events that setupData triggers must reach onEvent.
		registerSubscriber();
		// Reloads only for request code 60001 with RESULT_OK; any other result only re-registers.
		if (requestCode == 60001 && resultCode == Activity.RESULT_OK) {
			setupData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		registerSubscriber();
		setupData();
	}

	public void setupData() {
		if (Mho.haveA1) {
			// The host is cast to HomeActivity to pass its mSlideMenuBtn to loadInfo, so any other
			// host activity throws ClassCastException.
			ImageView avatar = ((HomeActivity)getActivity()).mSlideMenuBtn;
			LoginStateRequester.loadInfo(getActivity(),null,avatar);
			LoginStateRequester.loadGameData();

			// The waiting indicator stays on and the bind button stays disabled until onEvent gets
			// the next GameEvent, which restores both.
			mBindRoleWaiting.setVisibility(View.VISIBLE);
			mBindRoleBtn.setEnabled(false);
		} else {
			mBindRoleContainer.setVisibility(View.VISIBLE);
			mBindRoleWaiting.setVisibility(View.GONE);
			mBindRoleBtn.setEnabled(true);
		}
	}

	public void onEvent(GameEvent event) {
		CLog.i(TAG, "onEvent: e.id=" + event.id);
		// Every event, whatever its id, ends the waiting state; ids other than 1 and 2 do nothing
		// more.
		mBindRoleWaiting.setVisibility(View.GONE);
		mBindRoleBtn.setEnabled(true);
		// 1: role info loaded, 2: error with a message to show
		switch (event.id) {
			case 1:
				updateAvatarViews();
				break;
			case 2: {
				mBindRoleContainer.setVisibility(View.VISIBLE);
				final String msg = event.message;
				// The message is copied into a final local so the Runnable can read it, and the
				// toast is posted through runOnUiThread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast t = Toast.makeText(getActivity(), msg,
								Toast.LENGTH_LONG);
						t.show();
					}
				});
			}
			break;
		}
	}

	private void updateAvatarViews() {
		if (GameData.avatarInGame()) {
			mBindRoleContainer.setVisibility(View.GONE);

			Avatar a = GameData.getAvatar();
			mAvatarNickname.setText(a.vRole);
			// A gender of 0 picks the male drawable, and any other value picks the female one.
			mAvatarGender.setImageResource(GameData.mGender == 0 ? R.drawable.avatar_male : R.drawable.avatar_lady);
			// An iLevel of 12 shows as "Lv.12", while the HR level is shown as a bare number.
			mAvatarLevel.setText("Lv." + a.iLevel);
			mAvatarHRLevel.setText(""+a.iHrLevel);

			mAvatarLoginTime.setText(TimeData.getDate(a.dtLastLogin));
		} else {
			// Without an in-game avatar the bind prompt stays visible so a role can be bound.
			mBindRoleContainer.setVisibility(View.VISIBLE);
		}
	}
}
