/*
 * Lists the user's push messages in unread and read tabs, and lets the user open or batch-delete
 * them. onResume calls loadMsgList, which fetches every message with a GET command at most once
 * per ten minutes and splits them by isRead into two lists. One adapter reads whichever list
 * mCurrTab selects. The edit button toggles mViewMode and slides the bottom bar in or out. In edit
 * mode, taps toggle isChecked and the trash button sends DEL for the checked ids, then forces a
 * reload. Outside edit mode, a tap opens the message and sends READ.
 */
package com.tencent.mhoapp.owner;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.broadcast.MessageReceiver;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.net.IRequest;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.DensityUtils;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.entity.Message;
import com.tencent.mhoapp.helper.Connecter;
import com.tencent.mhoapp.utility.H5Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgCenterActivity extends BaseActivity {

    private static final String TAG = "MsgCenterActivity";

    // 消息标签：未读
    private static final int TAB_UNREAD = 0;
    // 消息标签：已读
    private static final int TAB_READED = 1;
    // 编辑模式：普通
    private static final int MODE_SHOW = 0;
    // 编辑模式：编辑
    private static final int MODE_EDIT = 1;
    // 编辑功能开启
    private static final int SELECT_ON = 0;
    // 切换编辑功能
    private static final int SELECT_UNKNOWN = 1;
    // 编辑功能关闭
    private static final int SELECT_OFF = 2;
    // 首次加载标记
    private boolean mIsFirst = true;
    // 未读消息列表
    private List<Message> unRead = new ArrayList<>();
    // 已读消息列表
    private List<Message> readed = new ArrayList<>();
    // 当前标签
    private int mCurrTab = TAB_UNREAD;
    // 当前编辑状态
    private int mViewMode = MODE_SHOW;
    // ItemCheck宽度
    private int mItemCheckWidth;
    // 当前选择状态
    private int mSelectMode = SELECT_OFF;
    // 上一次更新时间，用做10分钟内不回流刷新
    private Long mLastUpdate = 0L;

    // 列表控件
    private ListView mListView;
    // 都在底部的底bar
    private View mSelectContainer;
    // 全选控件
    private CheckBox mSelectAll;
    // 编辑框
    private TextView mEdit;
    // 删除按钮
    private ImageView mTrash;
    // 标签选择栏
    private RadioGroup mTypeBar;
    /**
     * Kept apart from mTypeBar so the tab listener can recolor the selected and unselected tab
     * text.
     */
    private RadioButton mUnread;
    private RadioButton mReaded;

    // 用户帐号
    private String uin;

    // 从下往上出现
    private TranslateAnimation mAnimBottomIn;
    // 从上往下消失
    private TranslateAnimation mAnimBottomOut;
    // 从右往左出现
    private TranslateAnimation mAnimLeftIn;
    // 从左往右消失
    private TranslateAnimation mAnimLeftOut;

    /** 启动页 */
    public static void start(Context ct) {
        Intent i = new Intent(ct, MsgCenterActivity.class);
        ct.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        return "消息中心";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        // 初始化界面
        initViews();
        // 动画
        initBottomIn();
        initBottomOut();
        initLeftIn();
        initLeftOut();
        // ItemCheckBox 宽度
        float itemCheckWidth = getResources().getDimension(R.dimen.favorite_list_item_padding);
        // This width becomes the x offset that getView gives each row's content in edit mode,
        // which pushes the content right to uncover the check box.
        mItemCheckWidth = (int) (DensityUtils.dipToPx(this, itemCheckWidth) / Mho.density);
        // 获取登陆用户的帐号
        uin = ConfigManager.getInstance().getStringConfig("account_name");
        // 设置消息图标
        MessageReceiver.setNormalIcon(this);
    }

    /** 底部从下到上出现 */
    private void initBottomIn() {
        // loadAnimation inflates a new animation on every call, so the show and hide methods and
        // getView call these initializers again before each use and get an instance of their own.
        mAnimBottomIn = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.translate_from_bottom_to_top);
    }

    /** 底部从上到下消失 */
    private void initBottomOut() {
        mAnimBottomOut = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.translate_from_top_to_bottom);
    }

    /** 从右到左出现 */
    private void initLeftIn() {
        mAnimLeftIn = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.translate_from_right_to_left);
    }

    /** 从左到右消失 */
    private void initLeftOut() {
        mAnimLeftOut = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.translate_from_left_to_right);
    }

    /**
     * The edit text and the trash icon share mClickListener with the list rows, and the listener
     * tells them apart by view id.
     */
    private void initViews() {
        // Bar
        mEdit = findViewById(R.id.mho_action_bar_action_tx);
        mEdit.setVisibility(View.VISIBLE);
        mEdit.setText("编辑");
        mEdit.setOnClickListener(mClickListener);
        // 消息列表
        mTypeBar = findViewById(R.id.msg_center_type_bar);
        mTypeBar.setOnCheckedChangeListener(mCheckChangedListener);
        mUnread = findViewById(R.id.msg_center_type_unread);
        mReaded = findViewById(R.id.msg_center_type_readed);
        mListView = findViewById(R.id.msg_center_list);
        // 底部选择条
        mSelectContainer = findViewById(R.id.msg_center_select_container);
        mSelectAll = findViewById(R.id.msg_center_select_all);
        mSelectAll.setOnCheckedChangeListener(mSelectAllListener);
        mTrash = findViewById(R.id.msg_center_trash);
        mTrash.setOnClickListener(mClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, but loadMsgList drops any call that arrives within
        // ten minutes of the last good load.
        loadMsgList();
    }

    /** 加载消息列表 */
    private void loadMsgList() {
        // 10分钟内不刷新
        if (mLastUpdate != 0L && mLastUpdate > System.currentTimeMillis() - 600000L) {
            return;
        }
        showProgress("");
        final String url = "http://api.example/apis/v1/mho/xinge?cmd=GET"
                + "&bid=mho"
                + "&mid=xinge"
                + "&uin=" + uin;
        IRequest msgReq = new IRequest() {

            @Override
            public String getCmd() {
                return url;
            }
        };
        NetHelper.Callback<JSONObject> cb = new NetHelper.Callback<JSONObject>() {

            @Override
            public void success(JSONObject result) {
                hideProgress();
                // A missing status falls back to "f", so only an explicit success replaces the
                // lists; on any other status the old lists and adapter stay as they were.
                if ("success".equals(result.optString("status", "f"))) {
                    mLastUpdate = System.currentTimeMillis();
                    // The adapter is detached while both lists are cleared and refilled, then
                    // reattached so the list view rebuilds from the new contents.
                    mListView.setAdapter(null);
                    unRead.clear();
                    readed.clear();
                    List<Message> total = new ArrayList<>();
                    JSONArray list = result.optJSONArray("data");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        total.add(new Message(item));
                    }
                    // Each message lands in exactly one list according to its isRead flag, and
                    // both lists keep the server's order.
                    for (Message msg : total) {
                        if (msg.isRead) {
                            readed.add(msg);
                        } else {
                            unRead.add(msg);
                        }
                    }
                    mListView.setAdapter(mListAdapter);
                    mListAdapter.notifyDataSetChanged();
                    // The mts of the first unread message is saved as newest_message_mts; with no
                    // unread messages the stored value is left as it was.
                    if (unRead.size() > 0) {
                        Mho.getInstance().savePreference("newest_message_mts", unRead.get(0).mts);
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                // On error the lists and mLastUpdate are untouched, so the next resume tries the
                // load again.
                CLog.i(TAG, "xin ge response error " + code + ", " + msg);
                hideProgress();
            }
        };
        Mho.getInstance().load(msgReq, cb);
    }

    /** 显示编辑功能按钮 */
    private void showSelectContainer() {
        // A fresh animation is loaded each time, so this listener, which makes the bar visible
        // when the slide ends, is not left on an instance used earlier.
        initBottomIn();
        mAnimBottomIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSelectContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mSelectContainer.setAnimation(mAnimBottomIn);
    }

    /** 隐藏编辑功能按钮 */
    private void hideSelectContainer() {
        // Mirror of showSelectContainer: the bar is set GONE only when the slide-down ends, so it
        // stays on screen while it animates out.
        initBottomOut();
        mAnimBottomOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSelectContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mSelectContainer.setAnimation(mAnimBottomOut);
    }

    // Tab切换监听器
    private RadioGroup.OnCheckedChangeListener mCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Setting mIsFirst makes getView skip the slide-in animation when rows are rebound for
            // the new tab.
            mIsFirst = true;
            switch (checkedId) {
                case R.id.msg_center_type_unread:
                    // 未读
                    mCurrTab = TAB_UNREAD;
                    mListAdapter.notifyDataSetChanged();
                    Resources res = getResources();
                    // The selected tab gets white text and the other gets grey.
                    if (res != null) {
                        mUnread.setTextColor(res.getColor(R.color.mho_white));
                        mReaded.setTextColor(res.getColor(R.color.color_8c8c8c));
                    }
                    break;
                case R.id.msg_center_type_readed:
                    // 已读
                    mCurrTab = TAB_READED;
                    mListAdapter.notifyDataSetChanged();
                    res = getResources();
                    if (res != null) {
                        mUnread.setTextColor(res.getColor(R.color.color_8c8c8c));
                        mReaded.setTextColor(res.getColor(R.color.mho_white));
                    }
                    break;
            }
        }
    };

    // 点击处理
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.msg_center_trash :
                    // Joins the ids of checked messages in the current tab only into a
                    // comma-separated string; for checked ids 3 and 7 it builds "3,7". Checked
                    // messages on the other tab are not sent.
                    boolean isUnread = mCurrTab == TAB_UNREAD;
                    int size = isUnread ? unRead.size() : readed.size();
                    StringBuilder buff = new StringBuilder();
                    boolean isFirst = true;
                    for (int i = 0; i < size; i++) {
                        Message msg = isUnread ? unRead.get(i) : readed.get(i);
                        if (msg.isChecked) {
                            if (!isFirst) {
                                buff.append(",");
                            }
                            buff.append(msg.id);
                            isFirst = false;
                        }
                    }
                    String ids = buff.toString();
                    CLog.i(TAG, "ids=" + ids);
                    if (ids.endsWith(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    CLog.i(TAG, "ids=" + ids);
                    // An empty string means nothing was checked, so no request is sent and no
                    // progress is shown.
                    if (!TextUtils.isEmpty(ids)) {
                        showProgress("");
                        final String url = String.format("http://api.example/apis/v1/mho/xinge?cmd=DEL"
                                + "&bid=mho"
                                + "&mid=xinge"
                                + "&uin=%1$s&id=%2$s", uin, ids);
                        IRequest delete = new IRequest() {

                            @Override
                            public String getCmd() {
                                return url;
                            }
                        };
                        NetHelper.Callback<JSONObject> cb = new NetHelper.Callback<JSONObject>() {

                            @Override
                            public void success(JSONObject result) {
                                // After a deletion the main service is started through Connecter.
                                // mLastUpdate is then zeroed to bypass the ten-minute guard, and
                                // the list is fetched again so the deleted rows disappear.
                                Connecter.startMainService(MsgCenterActivity.this);
                                hideProgress();
                                showToastCenter("删除成功");
                                mLastUpdate = 0L;
                                loadMsgList();
                            }

                            @Override
                            public void error(int code, String msg) {
                                // On failure the lists and check marks are kept, so the user can
                                // retry with the same selection.
                                hideProgress();
                                showToastCenter("删除失败，请稍后再试");
                            }
                        };
                        Mho.getInstance().load(delete, cb);
                    }
                    break;
                case R.id.mho_action_bar_action_tx :
                    // Clearing mIsFirst lets getView animate rows on the next rebind. Entering
                    // edit mode sets SELECT_UNKNOWN, which makes getView play the slide-out until
                    // a tap or select-all switches it to SELECT_ON.
                    mIsFirst = false;
                    if (mViewMode == MODE_SHOW) {
                        mEdit.setText("完成");
                        mViewMode = MODE_EDIT;
                        mSelectMode = SELECT_UNKNOWN;
                        showSelectContainer();
                    } else {
                        mEdit.setText("编辑");
                        mViewMode = MODE_SHOW;
                        mSelectMode = SELECT_OFF;
                        hideSelectContainer();
                    }
                    break;
                case R.id.msg_center_item :
                    // getView stores each row's position in the arrow's tag, so the tapped row's
                    // index is read back here and looked up in the current tab's list.
                    View arrow = ViewHolder.findViewById(v, R.id.msg_center_item_arrow);
                    int idx = (int) arrow.getTag();
                    Message msg;
                    if (mCurrTab == TAB_UNREAD) {
                        msg = unRead.get(idx);
                    } else {
                        msg = readed.get(idx);
                    }
                    // In edit mode the tap toggles only the message's isChecked and this row's
                    // check box, without notifying the adapter.
                    if (mViewMode == MODE_EDIT) {
                        mSelectMode = SELECT_ON;
                        msg.isChecked = !msg.isChecked;
                        CheckBox chb = ViewHolder.findViewById(v, R.id.msg_center_item_check);
                        chb.setChecked(msg.isChecked);
                    } else {
                        final int TYPE_URL = 1;
                        final int TYPE_OBJ = 2;
                        final int TYPE_CON = 3;
                        int type;
                        // A non-empty url takes priority over amsId, which takes priority over
                        // plain content, so a message with both url and amsId opens in H5Activity.
                        if (!TextUtils.isEmpty(msg.url)) {
                            type = TYPE_URL;
                        } else if (!TextUtils.isEmpty(msg.amsId)) {
                            type = TYPE_OBJ;
                        } else {
                            type = TYPE_CON;
                        }
                        switch (type) {
                            case TYPE_URL:
                                H5Activity.start(MsgCenterActivity.this, msg.title, msg.url);
                                break;
                            case TYPE_OBJ:
                                TGTUtils.openContent(MsgCenterActivity.this, msg.title, msg.amsId);
                                break;
                            case TYPE_CON:
                                MessageContentActivity.start(MsgCenterActivity.this, msg.title, msg.content);
                                break;
                        }
                        // After opening, a READ command is sent for this message id. The local
                        // lists are not changed, so the message stays under the unread tab until
                        // the next full load.
                        final String urlD = "http://api.example/apis/v1/mho/xinge?cmd=READ"
                                + "&bid=mho"
                                + "&mid=xinge"
                                + "&uin=" + uin
                                + "&id=" + msg.id;
                        IRequest read = new IRequest() {

                            @Override
                            public String getCmd() {
                                return urlD;
                            }
                        };
                        NetHelper.Callback<JSONObject> cbD = new NetHelper.Callback<JSONObject>() {

                            @Override
                            public void success(JSONObject result) {
                                // Only a successful READ starts the main service; errors are
                                // ignored.
                                Connecter.startMainService(MsgCenterActivity.this);
                            }

                            @Override
                            public void error(int code, String msg) {
                            }
                        };
                        Mho.getInstance().load(read, cbD);
                    }
                    break;
            }
        }
    };

    // 全选监听器
    private CompoundButton.OnCheckedChangeListener mSelectAllListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Marks the selection as active so later rebinds do not replay the edit-mode
            // slide-out.
            mSelectMode = SELECT_ON;
            // Only the current tab's messages change; notifying the adapter afterwards makes every
            // visible check box follow.
            switch (mCurrTab) {
                case TAB_UNREAD:
                    for (Message msg : unRead) {
                        msg.isChecked = isChecked;
                    }
                    break;
                case TAB_READED:
                    for (Message msg : readed) {
                        msg.isChecked = isChecked;
                    }
                    break;
            }
            mListAdapter.notifyDataSetChanged();
        }
    };

    // 消息列表适配器
    private BaseAdapter mListAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Every adapter lookup follows mCurrTab, so one adapter serves both tabs.
            return mCurrTab == TAB_UNREAD ? unRead.size() : readed.size();
        }

        @Override
        public Message getItem(int position) {
            return mCurrTab == TAB_UNREAD ? unRead.get(position) : readed.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is offered. The click listener is
            // attached once at inflation, and reused rows keep it.
            if (convertView == null) {
                convertView = LayoutInflater.from(MsgCenterActivity.this).inflate(R.layout.msg_center_list_item, null);
                convertView.setOnClickListener(mClickListener);
            }

            CheckBox chb = ViewHolder.findViewById(convertView, R.id.msg_center_item_check);
            TextView title = ViewHolder.findViewById(convertView, R.id.msg_center_item_title);
            TextView desc = ViewHolder.findViewById(convertView, R.id.msg_center_item_desc);
            ImageView arrow = ViewHolder.findViewById(convertView, R.id.msg_center_item_arrow);

            Message msg = getItem(position);
            chb.setChecked(msg.isChecked);
            title.setText(msg.title);
            desc.setText(msg.content);
            // The item click handler reads this position tag to find the message behind the row.
            arrow.setTag(position);

            View content = ViewHolder.findViewById(convertView, R.id.msg_center_item_content);
            // The content view sits in an AbsoluteLayout so its x offset can be set: 0 in show
            // mode, and mItemCheckWidth in edit mode to uncover the check box. Null params skip
            // both the offset and the animation.
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) content.getLayoutParams();
            if (mViewMode == MODE_SHOW) {
                if (lp != null) {
                    lp.x = 0;
                    // The slide-in plays only while mIsFirst is false, that is, after the edit
                    // button was pressed and before any tab switch.
                    if (!mIsFirst) {
                        initLeftIn();
                        content.setAnimation(mAnimLeftIn);
                    }
                }
            } else {
                if (lp != null) {
                    lp.x = mItemCheckWidth;
                    // In edit mode rows slide out only while mSelectMode is still SELECT_UNKNOWN,
                    // right after edit mode is entered.
                    if (mSelectMode == SELECT_UNKNOWN) {
                        initLeftOut();
                        content.setAnimation(mAnimLeftOut);
                    }
                }
            }

            return convertView;
        }
    };
}
