/*
 * Shows one article's comments in a single order: mOrderType 1 means newest and any other value
 * means hottest. The presenter comes from a loader and must be set by onLoadFinished before
 * onStart attaches it and requests the list. Results return through the CommentView callbacks, and
 * only lists for this fragment's order replace the rows. Each row can append the text of the rows
 * just above it to show a reply chain. Item taps open a context menu dialog or hide the keyboard,
 * guided by two flags that request 20064 results and KeyEvent events reset.
 */
package com.tencent.mhoapp.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.EventAgent;
import com.tencent.mhoapp.common.base.LazyFragment;
import com.tencent.mhoapp.common.converter.TimeData;
import com.tencent.mhoapp.common.mvp.PresenterLoader;
import com.tencent.mhoapp.common.tools.ViewHolder;
import com.tencent.mhoapp.entity.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 最热和最新评论
 * 
 */
public class CommentFragment extends LazyFragment implements CommentView, LoaderManager.LoaderCallbacks<CommentPresenter> {
    
    private static final String TAG = "CommentFragment";
    /**
     * A fixed id, so initLoader reuses the same loader and presenter on each onStart and does not
     * create a new one.
     */
    private static final int LOADER_ID = 100003;

    private List<Comment> mListData = new ArrayList<Comment>();
    private int mArticleId;
    
    private ListView mListView;
    private int mOrderType = 0;
    private CommentPresenter mPresenter;

    @Override
    public Loader<CommentPresenter> onCreateLoader(int arg0, Bundle arg1) {
        return new PresenterLoader<CommentPresenter>(getActivity(), new CommentPresenter.Generator());
    }

    @Override
    public void onLoadFinished(Loader<CommentPresenter> arg0, CommentPresenter arg1) {
        mPresenter = arg1;
    }

    @Override
    public void onLoaderReset(Loader<CommentPresenter> arg0) {
        mPresenter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventAgent.register(this);
        getLoaderManager().initLoader(LOADER_ID, null, this);
        // This relies on mPresenter having already been delivered by onLoadFinished.
        mPresenter.attach(this);
        getListData();
    }

    private void getListData() {
        // Any order other than 1 loads the hottest list; for example, 0 and 2 both load hottest.
        if (mOrderType != 1) {
            mPresenter.loadHottestList(mArticleId);
        } else {
            mPresenter.loadNewestList(mArticleId);
        }
    }

    @Override
    public void onStop() {
        // The fragment stops receiving events before it detaches, so no event reaches it without
        // an attached presenter.
        EventAgent.unregister(this);
        mPresenter.detach();
        super.onStop();
    }

    /**
     * This must be called before onStart, since getListData reads mOrderType there.
     */
    public void setType(int type) {
        mOrderType = type;
    }

    public void setArticleId(int articleId) {
        mArticleId = articleId;
    }
    
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comment, null);
        mListView = (ListView) v.findViewById(R.id.comment_list);
        return v;
    }

    @Override
    protected void initializeData() {
        // Binds the listener and the adapter; rows already in mListData show at once.
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Any result other than cancel marks the keyboard as showing; cancel clears both flags. In
        // both cases the dialog counts as closed.
        if (reqCode == 20064) {
            if (resultCode != Activity.RESULT_CANCELED) {
                isShowingDialog = false;
                isShowingKeyboard = true;
            } else {
                isShowingDialog = false;
                isShowingKeyboard = false;
            }
        }
    }
    
    /**
     * Delivered through EventAgent; it clears both flags, so the next item tap opens the menu
     * again.
     */
    public void onEvent(KeyEvent event) {
        isShowingKeyboard = false;
        isShowingDialog = false;
    }
    
    @Override
    public void updateCommentNumber(int articleId) {
        
    }

    @Override
    public void updateListView(int order, List<Comment> data) {
        // Lists for another order are ignored. A null or empty list keeps the old rows rather than
        // clearing them.
        if (order == mOrderType) {
            if (data != null && data.size() > 0) {
                mListData.clear();
                mListData.addAll(data);
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateVoteStatus(long id, boolean result) {
        // A failed vote changes nothing. On success only the first comment with that id is marked
        // and its count goes up by one, for example from 5 to 6. The toast shows even if no row
        // matched.
        if (!result) {
            return;
        }
        for (Comment c : mListData) {
           if (c.commentId == id) {
               c.hadVote = result;
               c.up = c.up + 1;
               break;
           }
        }
        mListAdapter.notifyDataSetChanged();
        Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPostResult(boolean result, String desc) {
        // A successful post reloads the list in this fragment's current order.
        if (result) {
            getListData();
        }
    }

    @Override
    public void showRevertResult(boolean post, String postDesc) {
    }

    @Override
    public void responseArticleId(int commentType, int articleId) {
    }

    private BaseAdapter mListAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mListData.size();
        }
    
        @Override
        public Comment getItem(int arg0) {
            return mListData.get(arg0);
        }
    
        @Override
        public long getItemId(int arg0) {
            // The row position serves as the item id.
            return arg0;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_list_item, null);
            }
            ImageView avatar = ViewHolder.findViewById(convertView, R.id.comment_item_avatar);
            TextView nickname = ViewHolder.findViewById(convertView, R.id.comment_item_nickname);
            ImageView gender = ViewHolder.findViewById(convertView, R.id.comment_item_gender);
            TextView content = ViewHolder.findViewById(convertView, R.id.comment_item_content);
            TextView date = ViewHolder.findViewById(convertView, R.id.comment_item_date);
            ImageView vote = ViewHolder.findViewById(convertView, R.id.comment_item_vote);
            TextView voteNum = ViewHolder.findViewById(convertView, R.id.comment_item_vote_num);

            Comment item = (Comment) getItem(arg0);
            Mho.getInstance().load(avatar, item.avatar);
            nickname.setText(item.nickname);
            gender.setImageResource(item.isMan() ? R.drawable.avatar_male : R.drawable.avatar_lady);
            date.setText(TimeData.friendlyTime(item.time));
            
            //投票图片
            vote.setImageResource(item.hadVote ? R.drawable.ic_comment_vote_down : R.drawable.ic_comment_vote_up);
            vote.setTag(item.commentId);
            vote.setOnClickListener(mClickListener);
            voteNum.setText("(" + item.up + ")");
            String tmp = item.content;
            // Reply context comes from neighbouring rows by position, not by looking up parentId
            // or rootId. For example, row 3 with parentId 7 and rootId 2 shows its own text, then
            // row 2's, then row 1's, each after " || ".
            if (item.parentId > 0 && arg0 > 0) {
                Comment c = (Comment) getItem(arg0 - 1);
                tmp = tmp + " || " + c.nickname + "：" + c.content;
                if (item.rootId > 0 && item.rootId != item.parentId && arg0 > 1) {
                    c = (Comment) getItem(arg0 - 2);
                    tmp = tmp + " || " + c.nickname + "：" + c.content;
                }
            }
            content.setText(tmp);
            return convertView;
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
                   
            switch (v.getId()) {
                case R.id.comment_item_vote:
                    // The tag is unboxed to the comment id, and the vote goes straight to
                    // CommentModel, not through mPresenter.
                    long id = (Long)v.getTag();
                    CommentModel.voteComment(mArticleId, id);
                    break;
            }
        }
    };

    /**
     * Item taps are handled by these flags. isShowingDialog stays true after the menu opens until
     * request 20064 returns or a KeyEvent arrives. isShowingKeyboard is set by a non-cancel
     * result.
     */
    private boolean isShowingDialog = false;
    private boolean isShowingKeyboard = false;
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            // With neither flag set, the tap opens the menu for that comment. With the keyboard
            // flag set, the tap only hides the keyboard. With only the dialog flag set, the tap is
            // ignored.
            if (!isShowingDialog && !isShowingKeyboard) {
                Comment c = mListData.get(arg2);
                ContextMenuDialog.start(getActivity(), mArticleId, c.commentId, c.userId, c.nickname);
                isShowingDialog = true;
                isShowingKeyboard = false;
            } else if (isShowingKeyboard) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                isShowingKeyboard = false;
                isShowingDialog = false;
            }

        }
    };

}
