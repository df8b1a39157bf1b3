/*
 * Shows the user's comment notifications (likes, reports and replies) in a list and lets the user
 * select entries and hide them on this device. onCreate binds the views, loads the animations and
 * builds the styled labels. Each onStart creates a fresh CommentMsgCenterPresenter, attaches it
 * and asks for new replies; the presenter later passes the filtered list to updateMessageList,
 * which replaces mData and refreshes mListAdapter. The action-bar button switches between show and
 * edit mode, and getView reads mViewMode, mSelectMode and mIsFirst to choose each row's offset and
 * slide animation. Deleting rows saves their ids to a preference that the presenter uses to drop
 * those messages from later results.
 */
package com.tencent.mhoapp.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import android.widget.TextView;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.broadcast.MessageReceiver;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.common.tools.DensityUtils;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.entity.ReplyMsg;

import java.util.ArrayList;
import java.util.List;

public class CommentMsgCenterActivity extends BaseActivity implements CommentMsgCenterView {
    private static final String TAG = "CommentMsgCenterActivity";
    /**
     * Value of mViewMode. In MODE_EDIT, tapping a row toggles its checkbox and the row content is
     * shifted right by mItemCheckWidth. In MODE_SHOW, tapping a row opens the comment page
     * instead.
     */
    private static final int MODE_SHOW = 0;
    private static final int MODE_EDIT = 1;

    /**
     * Value of mSelectMode. SELECT_UNKNOWN is set on entering edit mode and makes getView play the
     * slide-out animation on each row it binds. The first row toggle or select-all switches it to
     * SELECT_ON, so later rebinds stop animating.
     */
    private static final int SELECT_ON = 0;
    private static final int SELECT_UNKNOWN = 1;
    private static final int SELECT_OFF = 2;

    private Spannable mVoteTx;
    private Spannable mReplyTx;
    private Spannable mReportTx;
    private ForegroundColorSpan mBlueSpan;
    /**
     * Offset in x given to each row's content container in edit mode to uncover the row checkbox;
     * it is set in onCreate.
     */
    private int mItemCheckWidth;
    private String uin;
    /**
     * Stays true until the edit button is first pressed, so rows shown before any edit do not play
     * the slide-in animation.
     */
    private boolean mIsFirst = true;
    private int mViewMode = MODE_SHOW;
    private int mSelectMode = SELECT_OFF;
    private Long mLastUpdate = 0L;
    private List<ReplyMsg> mData = new ArrayList<>();
    private ListView mListView;
    private View mSelectContainer;
    private TextView mEdit;
    private CheckBox mSelectAll;
    private ImageView mTrash;

    private TranslateAnimation mAnimLeftIn;
    private TranslateAnimation mAnimLeftOut;
    private TranslateAnimation mAnimBottomIn;
    private TranslateAnimation mAnimBottomOut;

    private CommentMsgCenterPresenter mPresenter;

    public static void start(Activity aty) {
        Intent i = new Intent(aty, CommentMsgCenterActivity.class);
        aty.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        return "评论消息中心";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new presenter is created on every start and dropped in onStop, so list updates are
        // only delivered while the screen is started.
        mPresenter = new CommentMsgCenterPresenter();
        mPresenter.attach(this);
        mPresenter.checkNewReply();
    }

    @Override
    protected void onStop() {
        if (null != mPresenter) {
            mPresenter.detach();
            mPresenter = null;
        }
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_msg_center);
        initViews();
        initBottomIn();
        initBottomOut();
        initLeftIn();
        initLeftOut();
        initSpanText();
        float padding = getResources().getDimension(R.dimen.favorite_list_item_padding);
        // getDimension already returns pixels; the value is passed through DensityUtils.dipToPx
        // and then divided by Mho.density before it is stored as the x offset.
        mItemCheckWidth = (int) (DensityUtils.dipToPx(this, padding) / Mho.density);
        uin = ConfigManager.getInstance().getStringConfig("account_name");
        MessageReceiver.setNormalIcon(this);
    }

    private void initBottomIn() {
        mAnimBottomIn = (TranslateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.translate_from_bottom_to_top);
    }

    private void initBottomOut() {
        mAnimBottomOut = (TranslateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.translate_from_top_to_bottom);
    }

    private void initLeftIn() {
        mAnimLeftIn = (TranslateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.translate_from_right_to_left);
    }

    private void initLeftOut() {
        mAnimLeftOut = (TranslateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.translate_from_left_to_right);
    }

    private void initSpanText() {
        mVoteTx = new SpannableString("你的评论被点赞");
        // The label is 7 characters long. Characters 0–4 get the grey span, character 6 gets the
        // green span, and character 5 gets neither span.
        mVoteTx.setSpan(new ForegroundColorSpan(0xffa9a9a9), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVoteTx.setSpan(new ForegroundColorSpan(0xff93b600), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mReplyTx = new SpannableString("回复了你的评论");
        mReplyTx.setSpan(new ForegroundColorSpan(0xff93b600), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mReplyTx.setSpan(new ForegroundColorSpan(0xffa9a9a9), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mReportTx = new SpannableString("的评论被举报，已审核");
        mReportTx.setSpan(new ForegroundColorSpan(0xffa9a9a9), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mReportTx.setSpan(new ForegroundColorSpan(0xff93b600), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Shared span for the "|| nickname：" part of reply rows, applied in getView.
        mBlueSpan = new ForegroundColorSpan(0xff00178c);
    }

    private void initViews() {
        mEdit = (TextView) findViewById(R.id.mho_action_bar_action_tx);
        mEdit.setVisibility(View.VISIBLE);
        mEdit.setText("编辑");
        mEdit.setOnClickListener(mClickListener);

        mListView = (ListView) findViewById(R.id.msg_center_list);
        mSelectContainer = findViewById(R.id.msg_center_select_container);
        mSelectAll = (CheckBox) findViewById(R.id.msg_center_select_all);
        mSelectAll.setOnCheckedChangeListener(mSelectAllListener);
        mTrash = (ImageView) findViewById(R.id.msg_center_trash);
        mListView.setAdapter(mListAdapter);
        mTrash.setOnClickListener(mClickListener);
    }

    private void showSelectContainer() {
        // The animation is reloaded before each use; loadAnimation returns a new instance, so this
        // listener is not attached to an animation from an earlier show or hide.
        initBottomIn();
        mAnimBottomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar is made visible only when the slide-in ends; hideSelectContainer sets it
                // to GONE at the end of its own animation.
                mSelectContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mSelectContainer.setAnimation(mAnimBottomIn);
    }

    private void hideSelectContainer() {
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

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mho_action_bar_action_tx: {
                    // After this, rows bound again in show mode play the slide-in animation (see
                    // getView).
                    mIsFirst = false;
                    if (mViewMode == MODE_SHOW) {
                        mEdit.setText("完成");
                        mViewMode = MODE_EDIT;
                        // SELECT_UNKNOWN makes every row bound by getView play the slide-out
                        // animation until the user checks something.
                        mSelectMode = SELECT_UNKNOWN;
                        showSelectContainer();
                    } else {
                        mEdit.setText("编辑");
                        mViewMode = MODE_SHOW;
                        mSelectMode = SELECT_OFF;
                        hideSelectContainer();
                    }
                }
                break;
                case R.id.msg_center_trash: {
                    int size = mData.size();
                    StringBuilder buff = new StringBuilder();
                    // Builds a comma-separated list of the checked ids, each followed by a comma.
                    // For example, checked ids 12 and 15 produce "12,15,".
                    for (int i = 0; i < size; i++) {
                        ReplyMsg m = mData.get(i);
                        if (m.isChecked) {
                            buff.append(m.id).append(",");
                        }
                    }
                    Object obj = Mho.getInstance().readPreference("sp_key_comment_delete_id");
                    if (null != obj) {
                        // Older deleted ids are appended after the new ones. With a stored "3,"
                        // the saved value becomes "12,15,3,". The presenter splits this on commas,
                        // and Java's split drops the trailing empty piece.
                        buff.append(obj.toString());
                    }
                    Mho.getInstance().savePreference("sp_key_comment_delete_id",buff.toString());
                    // Removal runs from the end so that removing one element does not shift the
                    // indexes still to be visited.
                    for (int i = size - 1; i >= 0; i--) {
                        ReplyMsg m = mData.get(i);
                        if (m.isChecked) {
                            mData.remove(i);
                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                }
                break;
                case R.id.reply_item: {
                    View arrow = ViewHolder.findViewById(v, R.id.reply_item_date);
                    // getView stores the row position in the date view's tag, and this line reads
                    // it back. The tag must be an Integer or the cast fails.
                    int idx = (Integer) arrow.getTag();
                    ReplyMsg msg = mData.get(idx);
                    if (mViewMode == MODE_EDIT) {
                        mSelectMode = SELECT_ON;
                        msg.isChecked = !msg.isChecked;
                        CheckBox chb = (CheckBox) ViewHolder.findViewById(v, R.id.reply_item_check);
                        chb.setChecked(msg.isChecked);
                    } else {
                        // targetId is narrowed to int for CommentActivity.start. A value above
                        // Integer.MAX_VALUE would wrap.
                        int id = (int) msg.targetId;
                        CommentActivity.start(CommentMsgCenterActivity.this, id);
                    }
                }
                break;
            }
        }
    };

    /**
     * Checks or unchecks every message and then redraws the list, which updates each row checkbox.
     * It also moves the screen to SELECT_ON so the rebind does not replay the slide-out.
     */
    private CompoundButton.OnCheckedChangeListener mSelectAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mSelectMode = SELECT_ON;
            for (ReplyMsg msg : mData) {
                msg.isChecked = isChecked;
            }
            mListAdapter.notifyDataSetChanged();
        }
    };

    private CompoundButton.OnCheckedChangeListener mSelectListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The position comes from the tag set in getView just after the listener is attached.
            int idx = (Integer) buttonView.getTag();
            ReplyMsg msg = mData.get(idx);
            msg.isChecked = isChecked;
        }
    };

    private BaseAdapter mListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public ReplyMsg getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they change whenever rows are removed or the list
            // is replaced.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (null == v) {
                v = LayoutInflater.from(CommentMsgCenterActivity.this).inflate(R.layout.comment_msg_center_list_item, null);
                // The click listener is set only when the view is inflated; recycled views already
                // carry it, and onClick tells row taps apart by the R.id.reply_item id.
                v.setOnClickListener(mClickListener);
            }
            CheckBox chb = ViewHolder.findViewById(v, R.id.reply_item_check);
            ImageView avatar = ViewHolder.findViewById(v, R.id.reply_item_avatar);
            TextView nickname = ViewHolder.findViewById(v, R.id.reply_item_nickname);
            TextView type = ViewHolder.findViewById(v, R.id.reply_item_type);
            TextView content = ViewHolder.findViewById(v, R.id.reply_item_content);
            TextView data = ViewHolder.findViewById(v, R.id.reply_item_date);

            ReplyMsg msg = getItem(position);
            // a recycled view still carries the listener and tag of its previous row
            chb.setOnCheckedChangeListener(null);
            chb.setChecked(msg.isChecked);
            chb.setOnCheckedChangeListener(mSelectListener);
            chb.setTag(position);

            Mho.getInstance().load(avatar, msg.head);
            nickname.setText(msg.nick);

            StringBuilder builder = new StringBuilder();
            Spannable ct;
            // tipsType 4 shows the like label, 5 the report label, and any other value the reply
            // label with the parent comment appended.
            if (msg.tipsType == 4) {
                type.setText(mVoteTx);
                builder.append("你的评论原文：");
                builder.append(msg.content);
                ct = new SpannableString(builder.toString());
            } else if (msg.tipsType == 5) {
                type.setText(mReportTx);
                ct = new SpannableString(msg.content);
            } else {
                type.setText(mReplyTx);
                builder.append(msg.content).append(" || ");
                builder.append(msg.parentNickname).append("：");
                builder.append(msg.parentContent);
                String tmp = builder.toString();
                ct = new SpannableString(tmp);
                // String.valueOf turns null into "null", the same text StringBuilder appended, so
                // the offsets match even for null fields. Example: content "ab", parentNickname
                // "Tom", parentContent "hi" give "ab || Tom：hi" (length 12). The span then runs
                // from 3 to 10 and covers "|| Tom：".
                int spanStart = String.valueOf(msg.content).length() + 1;
                int spanEnd = tmp.length() - String.valueOf(msg.parentContent).length();
                ct.setSpan(mBlueSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content.setText(ct);

            data.setText(TimeData.friendlyTime(msg.time));
            data.setTag(position);
            View container = ViewHolder.findViewById(v, R.id.reply_item_container);
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            if (mViewMode == MODE_SHOW) {
                if (null != params) {
                    params.x = 0;
                    // Rows slide back in only after the user has pressed the edit button at least
                    // once.
                    if (!mIsFirst) {
                        initLeftIn();
                        container.setAnimation(mAnimLeftIn);
                    }
                }
            } else {
                if (null != params) {
                    params.x = mItemCheckWidth;
                    // Rows animate out only while no checkbox has been toggled since entering edit
                    // mode.
                    if (mSelectMode == SELECT_UNKNOWN) {
                        initLeftOut();
                        container.setAnimation(mAnimLeftOut);
                    }
                }
            }
            return v;
        }
    };

    @Override
    public void updateMessageList(List<ReplyMsg> list) {
        CLog.i(TAG, "reply message size " + list.size());
        // The whole list is replaced, so any check marks are lost and come from the new ReplyMsg
        // objects.
        mData.clear();
        mData.addAll(list);
        mListAdapter.notifyDataSetChanged();
    }
}
