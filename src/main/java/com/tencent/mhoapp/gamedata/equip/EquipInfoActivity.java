/*
 * Shows the bound game role's profile and its equipment as an expandable list, one group per
 * equipment slot with at most one detail child. Each onStart creates an EquipInfoPresenter,
 * attaches this activity as its view and asks it to load game data and the equipment list. The
 * presenter later calls back through updateAvatarViews and updateEquipList, and it is detached in
 * onStop. A single click listener serves both the rebind button and every group's button, and it
 * keeps at most one group expanded through mExpandGroupIdx. Weapon details draw a stacked colour
 * bar built from cumulative threshold values scaled against a fixed total.
 */
package com.tencent.mhoapp.gamedata.equip;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.common.ui.MultipleColorBar;
import com.tencent.mhoapp.common.ui.MultipleColorItem;
import com.tencent.mhoapp.gamedata.Binder;
import com.tencent.mhoapp.gamedata.bean.Avatar;
import com.tencent.mhoapp.gamedata.bean.Equip;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.net.LoginStateRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色装备详情
 */

public class EquipInfoActivity extends BaseActivity  implements EquipInfoView {
    private static final String TAG = "EquipInfoActivity";

    /**
     * Passes no extras. Everything the screen shows is fetched after it starts.
     */
    public static void start(Activity aty) {
        Intent i = new Intent(aty, EquipInfoActivity.class);
        aty.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        return "装备信息";
    }

    @Override
    protected void onStart() {
        // A new presenter is built on every start and detached on every stop, so event callbacks
        // arrive only while the activity is visible and each return to the foreground reloads the
        // data. onCreate has already run initViews, so the views used here and in the callbacks
        // exist.
        super.onStart();
        //Event signup.
        mPresenter = new EquipInfoPresenter();
        mPresenter.attach(this);
        mPresenter.loadGameData();
        mPresenter.loadEquipDetailList();
        // Fills the account nickname and picture views that initViews looked up.
        LoginStateRequester.loadInfo(this, mAccountNickname, mAccountImg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the presenter from events, so no update reaches these views after the
        // activity stops.
        mPresenter.detach();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_info);
        initViews();
    }

    private EquipInfoPresenter mPresenter;

    //用户头像
    private ImageView mAccountImg;
    //用户昵称
    private TextView mAccountNickname;
    //角色昵称
    private TextView mAvatarNickname;
    //角色性别
    private ImageView mAvatarGender;
    //角色等级
    private TextView mAvatarLevel;
    //角色HR等级
    private TextView mAvatarHrLevel;
    //最后登入时间
    private TextView mLastLogin;
    //帐号/区服/角色 切换按钮
    private View mChangeBind;
    //装备列表
    private ExpandableListView mEquipListView;
    //列表Adapter
    private EquipListAdapter mListAdapter;

    /**
     * Index of the group opened through a group button, or -1 when none is open. The click
     * listener reads it to collapse the previous group, and updateEquipList resets it.
     */
    private int mExpandGroupIdx = -1;

    private void initViews() {
        mAccountImg = (ImageView) findViewById(R.id.owner_account_img);
        mAccountNickname = (TextView) findViewById(R.id.owner_account_nickname);
        mAvatarNickname = (TextView) findViewById(R.id.avatar_nickname);
        mAvatarGender = (ImageView) findViewById(R.id.avatar_gender);
        mAvatarLevel = (TextView) findViewById(R.id.avatar_level);
        mAvatarHrLevel = (TextView) findViewById(R.id.avatar_hr_level_num);
        mLastLogin = (TextView) findViewById(R.id.avatar_login_time);
        mChangeBind = findViewById(R.id.avatar_change_bind);
        // The same listener object is also set on every group button in getGroupView, and it tells
        // the two apart by view id.
        mChangeBind.setOnClickListener(mClickListener);
        mEquipListView = (ExpandableListView) findViewById(R.id.avatar_equip_list);
    }

    @Override
    public void updateAvatarViews(Avatar avatar) {
        mAvatarNickname.setText(avatar.vRole);
        // Gender comes from the static GameData.mGender rather than from the avatar passed in. A
        // value of 0 picks the male picture and any other value picks the other one.
        mAvatarGender.setImageResource(
                GameData.mGender == 0 ? R.drawable.avatar_male : R.drawable.avatar_lady
        );
        mAvatarLevel.setText("Lv." + avatar.iLevel);
        // Concatenating with "" turns the number into a String. Passing a plain int to setText
        // would be read as a string resource id.
        mAvatarHrLevel.setText(avatar.iHrLevel + "");
        mLastLogin.setText(TimeData.getDate(avatar.dtLastLogin));
    }

    @Override
    public void updateEquipList(List<Equip> equips) {
        // An empty list leaves whatever is already shown in place. A null list would throw here.
        if (equips.size() >= 1) {
            // The adapter copies the list it is built with. Later calls copy their list into the
            // existing adapter and set it on the view again, which also collapses all groups.
            if (mListAdapter == null) {
                mListAdapter = new EquipListAdapter(equips);
            } else {
                mListAdapter.equips.clear();
                mListAdapter.equips.addAll(equips);
                mExpandGroupIdx = -1;
            }
            // Setting the adapter again is what makes the view read the new contents. The adapter
            // ignores observer registration, so the notification that refresh posts reaches no
            // listener.
            mEquipListView.setAdapter(mListAdapter);
            // Posts a message whose handler calls notifyDataSetChanged on a later pass of the
            // adapter's looper, not during this call.
            mListAdapter.refresh();
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The rebind button and the group buttons share this listener, so the branch is chosen
            // by the clicked view's id.
            switch (v.getId()) {
                case R.id.avatar_change_bind:
                    // When Mho.haveA1 is set, the area and role binding flow opens. Otherwise the
                    // login screen opens first.
                    if (Mho.haveA1) {
                        Binder.bindAreaRole(EquipInfoActivity.this);
                    } else {
                        LoginActivity.start(EquipInfoActivity.this);
                    }
                    break;
                case R.id.equip_item_group_btn:
                    // getGroupView tags each group button with its group position as an Integer.
                    // An untagged view or a tag of -1 is ignored.
                    Object obj = v.getTag();
                    if (obj == null) {
                        return;
                    }
                    int groupPosition = (Integer) obj;
                    if (groupPosition == -1) {
                        return;
                    }
                    // Keeps a single group open. For example, with group 2 open, a click on 4
                    // collapses 2, expands 4 and stores 4. A second click on 4 collapses it and
                    // stores -1.
                    if (mExpandGroupIdx != -1) {
                        mEquipListView.collapseGroup(mExpandGroupIdx);
                    }
                    if (mExpandGroupIdx != groupPosition) {
                        mEquipListView.expandGroup(groupPosition);
                        mExpandGroupIdx = groupPosition;
                    } else {
                        mExpandGroupIdx = -1;
                    }
                    break;
            }
        }
    };

    /**
     * Each group is one Equip at that list position, and its only possible child is the same Equip
     * shown in detail. Expansion is driven by the activity's listener through mExpandGroupIdx.
     */
    public class EquipListAdapter extends BaseExpandableListAdapter {

        /**
         * Holds a copy of the list given to the constructor. The outer activity can reach this
         * private field directly and refills it in updateEquipList.
         */
        private List<Equip> equips = new ArrayList<>();
        private Handler handler;

        public EquipListAdapter(List<Equip> list) {
            equips.addAll(list);
            // A Handler built without arguments is bound to the looper of the thread that creates
            // the adapter. Refresh therefore runs notifyDataSetChanged on that thread in a later
            // message.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    notifyDataSetChanged();
                    super.handleMessage(msg);
                }
            };
        }

        public void refresh() {
            handler.sendMessage(new Message());
        }

        /**
         * Observers are not recorded, so notifyDataSetChanged has no one to tell. New data reaches
         * the list only through updateEquipList setting the adapter again.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Nothing.
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Nothing.
        }

        @Override
        public int getGroupCount() {
            return equips.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Items with iItemType 0 or -1 have no detail row, and every other item has exactly
            // one. getGroupView hides the button only for 0, so an item with -1 still shows a
            // button that expands to nothing.
            Equip e = getGroup(groupPosition);
            if (e.iItemType == 0 || e.iItemType == -1) {
                return 0;
            }
            return 1;
        }

        @Override
        public Equip getGroup(int groupPosition) {
            return equips.get(groupPosition);
        }

        @Override
        public Equip getChild(int groupPosition, int childPosition) {
            // childPosition is ignored because a group never has more than one child, and that
            // child is the group's own Equip.
            return equips.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, and hasStableIds claims they stay stable. That holds only while
            // the list order is unchanged between updates.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Row views are reused, so every field below is set again on each call, including the
            // tag and the background.
            if (convertView == null) {
                convertView = LayoutInflater.from(EquipInfoActivity.this).
                        inflate(R.layout.equip_info_item_group, null);
            }
            ImageView cover = ViewHolder.findViewById(convertView, R.id.equip_item_group_cover);
            TextView title = ViewHolder.findViewById(convertView, R.id.equip_item_group_title);
            TextView name = ViewHolder.findViewById(convertView, R.id.equip_item_group_name);
            Button btn = ViewHolder.findViewById(convertView, R.id.equip_item_group_btn);
            // Re-tagging on every bind keeps a recycled button pointing at its current group
            // rather than at the one it last showed.
            btn.setTag(Integer.valueOf(groupPosition));
            btn.setOnClickListener(mClickListener);

            Equip item = equips.get(groupPosition);

            // Position 0 takes its picture from the item's weaponType. Other positions take their
            // picture from the position itself, and every title is chosen by position through
            // Binder. The list order therefore decides which slot image and name each item gets.
            if (groupPosition == 0) {
                int type = item.weaponType();
                cover.setImageResource(Binder.getWeaponRes(type));
            } else {
                cover.setImageResource(Binder.getEquipRes(groupPosition));
            }
            title.setText(Binder.getEquipName(groupPosition));
            name.setText(item.vItemName);

            // Rows alternate backgrounds: even positions are white and odd positions use f7f7f7.
            // The value is set every time because a reused view may carry the other colour.
            if (groupPosition % 2 == 0) {
                convertView.setBackgroundResource(R.color.mho_white);
            } else {
                convertView.setBackgroundResource(R.color.color_f7f7f7);
            }
            // Only iItemType 0 hides the expand button. GONE removes it from the layout, unlike
            // INVISIBLE.
            if (item.iItemType != 0)
                btn.setVisibility(View.VISIBLE);
            else
                btn.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh layout is inflated on each call. Ornaments,
            // weapons and all other items each use their own layout.
            Equip item = getChild(groupPosition, childPosition);
            View view;
            if (item.isWeapon || item.isOrnament) {
                if (item.isOrnament) {
                    view = LayoutInflater.from(EquipInfoActivity.this).inflate(R.layout.equip_info_item_ornament_child, null);
                    TextView level = ViewHolder.findViewById(view, R.id.equip_item_child_level_num);
                    TextView rare = ViewHolder.findViewById(view, R.id.equip_item_child_rare_num);
                    TextView defensiveTx = ViewHolder.findViewById(view, R.id.equip_item_child_defensive);
                    TextView defensive = ViewHolder.findViewById(view, R.id.equip_item_child_defensive_num);
                    TextView enforce = ViewHolder.findViewById(view, R.id.equip_item_child_enforce_num);
                    TextView slot = ViewHolder.findViewById(view, R.id.equip_item_child_slot_num);
                    TextView skillsTx = ViewHolder.findViewById(view, R.id.equip_item_child_skills);
                    TextView skills = ViewHolder.findViewById(view, R.id.equip_item_child_skills_tx);
                    TextView attackTx = ViewHolder.findViewById(view, R.id.equip_item_child_attack);
                    TextView attack = ViewHolder.findViewById(view, R.id.equip_item_child_attack_num);

                    level.setText(item.level + "");
                    rare.setText(item.rare + "");
                    defensive.setText(item.iDefensive + "");
                    enforce.setText(item.enforce + "");
                    slot.setText(item.slot + "");

                    // For the ornament layout, type 9 hides attack and keeps defence, and type 7
                    // shows attack and hides defence. Any other type hides attack.
                    if (item.type == 9) {
                        attackTx.setVisibility(View.GONE);
                        attack.setVisibility(View.GONE);
                    } else if (item.type == 7)
                    {
                        attackTx.setVisibility(View.VISIBLE);
                        attack.setVisibility(View.VISIBLE);
                        attack.setText(item.gongjili + "");
                        defensiveTx.setVisibility(View.GONE);
                        defensive.setVisibility(View.GONE);
                    } else {
                        attackTx.setVisibility(View.GONE);
                        attack.setVisibility(View.GONE);
                    }
                    // An empty passive_skills hides both the label and its value. Otherwise types
                    // 9 and 7 are labelled 被动技能 and all other types 属性.
                    if (!TextUtils.isEmpty(item.passive_skills)) {
                        skills.setText(item.passive_skills + "");
                        if (item.type == 9) {
                            skillsTx.setText("被动技能");
                        } else if (item.type == 7) {
                            skillsTx.setText("被动技能");
                            skills.setText(item.passive_skills);
                        } else {
                            skillsTx.setText("属性");
                        }
                    } else {
                        skillsTx.setVisibility(View.GONE);
                        skills.setVisibility(View.GONE);
                    }
                } else {
                    view = LayoutInflater.from(EquipInfoActivity.this).inflate(R.layout.equip_info_item_weapon_child, null);
                    TextView level = ViewHolder.findViewById(view, R.id.equip_item_child_level_num);
                    TextView zanTx = ViewHolder.findViewById(view, R.id.equip_item_child_zan);
                    MultipleColorBar zan = ViewHolder.findViewById(view, R.id.equip_item_child_zan_progress);
                    TextView attack = ViewHolder.findViewById(view, R.id.equip_item_child_attack_num);
                    TextView xin = ViewHolder.findViewById(view, R.id.equip_item_child_xin_num);
                    TextView duTx = ViewHolder.findViewById(view, R.id.equip_item_child_du);
                    TextView du = ViewHolder.findViewById(view, R.id.equip_item_child_du_status);
                    TextView plus = ViewHolder.findViewById(view, R.id.equip_item_child_attack_plus_num);

                    level.setText(item.level + "");
                    xin.setText(item.huixindengji + "");
                    attack.setText(item.gongjili + "");
                    plus.setText(item.gongjilitisheng + "");
                    duTx.setVisibility(View.VISIBLE);
                    du.setVisibility(View.VISIBLE);
                    // Only the first of dufujia, mianfujia and mafujia that is non-empty and not
                    // "0" is shown, checked in that order. Its label names that field. For
                    // example, with dufujia "0" and mianfujia "30", the sleep label and
                    // fujia("30") appear.
                    if (!TextUtils.isEmpty(item.dufujia) && !"0".equals(item.dufujia)) {
                        duTx.setText("毒附加状态：");
                        du.setText(item.fujia(item.dufujia));
                    } else if (!TextUtils.isEmpty(item.mianfujia) && !"0".equals(item.mianfujia)) {
                        duTx.setText("眠附加状态：");
                        du.setText(item.fujia(item.mianfujia));
                    } else if (!TextUtils.isEmpty(item.mafujia) && !"0".equals(item.mafujia)) {
                        duTx.setText("麻附加状态：");
                        du.setText(item.fujia(item.mafujia));
                    } else {
                        // INVISIBLE keeps the row's space in the layout. GONE would let the views
                        // around it shift.
                        duTx.setVisibility(View.INVISIBLE);
                        du.setVisibility(View.INVISIBLE);
                    }
                    // For weapon types 1 and 9, the bar's own LayoutParams object is set to height
                    // 0 and then given to both the label and the bar, which collapses both.
                    if (item.weaponType() == 1 || item.weaponType() == 9) { //这两类武器不显示斩味条
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) zan.getLayoutParams();
                        p.height = 0;
                        zanTx.setLayoutParams(p);
                        zan.setLayoutParams(p);
                    } else {
                        // Every band is a percentage of this fixed total. The threshold fields are
                        // cumulative, so each band's width is its threshold minus the one before
                        // it.
                        final double total = 5000000d;
                        boolean go = true;
                        ArrayList<MultipleColorItem> colorItemList = new ArrayList<>();
                        // Once zuidazhanweizhi falls inside a band, that band is cut off at
                        // zuidazhanweizhi and go stops any further bands. For example, with hong
                        // 1,000,000, cheng 1,500,000 and a maximum of 1,200,000, red is 20%,
                        // orange is (1,200,000 − 1,000,000)/5,000,000 = 4%, and nothing more is
                        // added.
                        if (go) {
                            float hong = (float) (item.hongsezhanweishuzhi * 1.0 / total * 100D);
                            // If the maximum is below even the first threshold, the red band
                            // shrinks to the maximum's share and is the only coloured band.
                            if (item.zuidazhanweizhi < item.hongsezhanweishuzhi) {
                                hong = (float) (item.zuidazhanweizhi * 1.0 / total * 100D);
                                go = false;
                            }
                            MultipleColorItem mColorItem = new MultipleColorItem();
                            mColorItem.percentage = hong;
                            mColorItem.color = R.color.zhan_color_hong;
                            colorItemList.add(mColorItem);
                        }
                        if (go) {
                            float cheng = (float) ((item.chengsezhanweishuzhi - item.hongsezhanweishuzhi) * 1.0 / total * 100D);
                            if (item.zuidazhanweizhi < item.chengsezhanweishuzhi) {
                                cheng = (float) ((item.zuidazhanweizhi - item.hongsezhanweishuzhi) * 1.0 / total * 100D);
                                go = false;
                            }
                            MultipleColorItem mColorItem = new MultipleColorItem();
                            mColorItem.percentage = cheng;
                            mColorItem.color = R.color.zhan_color_cheng;
                            colorItemList.add(mColorItem);
                        }
                        if (go) {
                            float huang = (float) ((item.huangsezhanweishuzhi - item.chengsezhanweishuzhi) * 1.0 / total * 100D);
                            if (item.zuidazhanweizhi < item.huangsezhanweishuzhi) {
                                huang = (float) ((item.zuidazhanweizhi - item.chengsezhanweishuzhi) * 1.0 / total * 100D);
                                go = false;
                            }
                            MultipleColorItem mColorItem = new MultipleColorItem();
                            mColorItem.percentage = huang;
                            mColorItem.color = R.color.zhan_color_huang;
                            colorItemList.add(mColorItem);
                        }
                        if (go) {
                            float lv = (float) ((item.lusezhanweishuzhi - item.huangsezhanweishuzhi) * 1.0 / total * 100D);
                            if (item.zuidazhanweizhi < item.lusezhanweishuzhi) {
                                lv = (float) ((item.zuidazhanweizhi - item.huangsezhanweishuzhi) * 1.0 / total * 100D);
                                go = false;
                            }
                            MultipleColorItem mColorItem = new MultipleColorItem();
                            mColorItem.percentage = lv;
                            mColorItem.color = R.color.zhan_color_lv;
                            colorItemList.add(mColorItem);
                        }
                        if (go) {
                            float lan = (float) ((item.lasezhanweishuzhi - item.lusezhanweishuzhi) * 1.0 / total * 100D);
                            if (item.zuidazhanweizhi < item.lasezhanweishuzhi) {
                                lan = (float) ((item.zuidazhanweizhi - item.lusezhanweishuzhi) * 1.0 / total * 100D);
                                go = false;
                            }
                            MultipleColorItem mColorItem = new MultipleColorItem();
                            mColorItem.percentage = lan;
                            mColorItem.color = R.color.zhan_color_lan;
                            colorItemList.add(mColorItem);
                        }
                        if (go) {
                            float bai = (float) ((item.baisezhanweishuzhi - item.lasezhanweishuzhi) * 1.0 / total * 100D);
                            if (item.zuidazhanweizhi < item.baisezhanweishuzhi) {
                                bai = (float) ((item.zuidazhanweizhi - item.lasezhanweishuzhi) * 1.0 / total * 100D);
                                go = false;
                            }
                            MultipleColorItem mColorItem = new MultipleColorItem();
                            mColorItem.percentage = bai;
                            mColorItem.color = R.color.zhan_color_bai;
                            colorItemList.add(mColorItem);
                        }
                        if (go) {
                            float zi = (float) ((item.zisezhanweishuzhi - item.baisezhanweishuzhi) * 1.0 / total * 100D);
                            if (item.zuidazhanweizhi < item.zisezhanweishuzhi) {
                                zi = (float) ((item.zuidazhanweizhi - item.baisezhanweishuzhi) * 1.0 / total * 100D);
                                go = false;
                            }
                            MultipleColorItem mColorItem = new MultipleColorItem();
                            mColorItem.percentage = zi;
                            mColorItem.color = R.color.zhan_color_zi;
                            colorItemList.add(mColorItem);
                        }
                        if (go) {
                            float tong = (float) ((item.tongsezhanweishuzhi - item.zisezhanweishuzhi) * 1.0 / total * 100D);
                            if (item.zuidazhanweizhi < item.tongsezhanweishuzhi) {
                                tong = (float) ((item.zuidazhanweizhi - item.zisezhanweishuzhi) * 1.0 / total * 100D);
                                go = false;
                            }
                            MultipleColorItem mColorItem = new MultipleColorItem();
                            mColorItem.percentage = tong;
                            mColorItem.color = R.color.zhan_color_tong;
                            colorItemList.add(mColorItem);
                        }
                        if (go) {
                            float yin = (float) ((item.yinsezhanweishuzhi - item.tongsezhanweishuzhi) * 1.0 / total * 100D);
                            if (item.zuidazhanweizhi < item.yinsezhanweishuzhi) {
                                yin = (float) ((item.zuidazhanweizhi - item.tongsezhanweishuzhi) * 1.0 / total * 100D);
                                go = false;
                            }
                            MultipleColorItem mColorItem = new MultipleColorItem();
                            mColorItem.percentage = yin;
                            mColorItem.color = R.color.zhan_color_yin;
                            colorItemList.add(mColorItem);
                        }
                        // This is the last coloured band, so go is not cleared. It is still cut
                        // off at the maximum when the maximum lies below jinsezhanweishuzhi.
                        if (go) {
                            float jin = (float) ((item.jinsezhanweishuzhi - item.yinsezhanweishuzhi) * 1.0 / total * 100D);
                            if (item.zuidazhanweizhi < item.jinsezhanweishuzhi) {
                                jin = (float) ((item.zuidazhanweizhi - item.yinsezhanweishuzhi) * 1.0 / total * 100D);
                            }
                            MultipleColorItem mColorItem = new MultipleColorItem();
                            mColorItem.percentage = jin;
                            mColorItem.color = R.color.zhan_color_jin;
                            colorItemList.add(mColorItem);
                        }
                        // The grey remainder fills from the maximum to the total. In the example
                        // above it is (5,000,000 − 1,200,000)/5,000,000 = 76%, so the bands add up
                        // to 100% when the thresholds ascend and the maximum does not exceed the
                        // total.
                        MultipleColorItem mColorItem = new MultipleColorItem();
                        mColorItem.percentage = (float) ((total - item.zuidazhanweizhi) * 1.0 / total * 100D);
                        mColorItem.color = R.color.color_a1a0a0;
                        colorItemList.add(mColorItem);

                        // The bar takes the new segments and then redraws itself.
                        zan.initData(colorItemList);
                        zan.invalidate();
                    }
                }
            } else {
                view = LayoutInflater.from(EquipInfoActivity.this).inflate(R.layout.equip_info_item_child, null);
                TextView level = ViewHolder.findViewById(view, R.id.equip_item_child_level_num);
                TextView rare = ViewHolder.findViewById(view, R.id.equip_item_child_rare_num);
                TextView defensive = ViewHolder.findViewById(view, R.id.equip_item_child_defensive_num);
                TextView enforce = ViewHolder.findViewById(view, R.id.equip_item_child_enforce_num);
                TextView slot = ViewHolder.findViewById(view, R.id.equip_item_child_slot_num);
                TextView bead = ViewHolder.findViewById(view, R.id.equip_item_child_bead_tx);
                TextView skills = ViewHolder.findViewById(view, R.id.equip_item_child_skills_tx);

                level.setText(item.level + "");
                rare.setText(item.rare + "");
                defensive.setText(item.iDefensive + "");
                enforce.setText(item.enforce + "");
                slot.setText(item.slot + "");
                // An empty bead string is shown as 无.
                bead.setText(TextUtils.isEmpty(item.bead) ? "无" : item.bead);
                skills.setText(item.passive_skills + "");
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Reports that not every item is enabled, while isChildSelectable still returns true
            // for every child.
            return false;
        }

        @Override
        public boolean isEmpty() {
            // Returns false even when the list has no groups.
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }
    }
}
