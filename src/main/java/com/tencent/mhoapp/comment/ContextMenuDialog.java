/*
 * Bottom-list context menu for one comment. The first list offers reply and report. Choosing reply
 * returns the article id, comment id and nickname to the caller with RESULT_OK and closes.
 * Choosing report swaps the same list, in place, to the report reasons. Choosing a reason sends a
 * report through the presenter, whose event callback showResult shows a toast and closes with
 * RESULT_FIRST_USER. The presenter lives only from onStart to onStop.
 */
package com.tencent.mhoapp.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mhoapp.R;

public class ContextMenuDialog extends Activity implements ContextMenuView
{
	/**
	 * start passes this code to startActivityForResult, so the caller can recognise this dialog's
	 * result by it.
	 */
	public static final int REQUEST_CODE = 20064;
	public static final String EXTRA_ARTICLE_ID = "extra_article_id";
	public static final String EXTRA_COMMENT_ID = "extra_comment_id";
	public static final String EXTRA_NICK_NAME = "extra_nick_name";
	/**
	 * The user id is read only for report; the reply result never carries it.
	 */
	private static final String EXTRA_USER_ID = "extra_user_id";

	private static final int POPUP_TYPE_INIT = 0;
	private static final int POPUP_TYPE_REPORT = 1;

	private ListView mListView;

	private int mArticleId;
	private long mCommentId;
	private long mUserId;
	private String mNickName;

	private String[] mPopupData = new String[]
	{ "回复", "举报" };
	private String[] mPopupReportData = new String[]
	{ "广告", "谩骂", "淫秽", "地域攻击", "反动", "其他" };
	/**
	 * Paired by index with mPopupReportData, so both arrays must keep the same length and order: a
	 * click at position p sends mPopupReportCode[p].
	 */
	private Integer[] mPopupReportCode = new Integer[]
	{ 1024, 8, 1, 32, 2048, 0 };
	/**
	 * Selects which array the adapter shows and how a click position is read; it only moves from
	 * INIT to REPORT, and onCreate resets it.
	 */
	private int mPopupType = POPUP_TYPE_INIT;

	private ContextMenuPresenter mPresenter;

	private AdapterView.OnItemClickListener mPopupClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// One listener serves both lists: in INIT, position 0 is reply and 1 is report; in
			// REPORT, position indexes the report codes.
			if (mPopupType == POPUP_TYPE_INIT)
			{
				switch (position)
				{
					case 0:
						// 回复
						Intent i = new Intent();
						i.putExtra(EXTRA_ARTICLE_ID, mArticleId);
						i.putExtra(EXTRA_COMMENT_ID, mCommentId);
						i.putExtra(EXTRA_NICK_NAME, mNickName);

						setResult(Activity.RESULT_OK, i);
						finish();
						break;
					case 1:
						// 举报
						mPopupType = POPUP_TYPE_REPORT;
						// Makes the ListView query getCount and getView again, so the adapter now
						// shows the six reasons instead of the two first entries.
						mPopupAdapter.notifyDataSetChanged();
						break;
				}
			}
			else
			{
				// 提交举报
				mPresenter.report(mArticleId, mCommentId, mPopupReportCode[position], mUserId);
			}
		}
	};

	private BaseAdapter mPopupAdapter = new BaseAdapter()
	{
		@Override
		public int getCount()
		{
			// Gives 2 rows in INIT and 6 in REPORT, matching the array that getItem reads.
			return (mPopupType != POPUP_TYPE_REPORT) ? mPopupData.length : mPopupReportData.length;
		}

		@Override
		public String getItem(int position)
		{
			return (mPopupType != POPUP_TYPE_REPORT) ? mPopupData[position] : mPopupReportData[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView tv;
			if (convertView == null)
			{
				tv = new TextView(ContextMenuDialog.this);
				tv.setPadding(30, 30, 10, 10);
				tv.setSingleLine(true);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				tv.setTextColor(getResources().getColor(R.color.bg_home_top_action_bar));

				convertView = tv;
			}
			else
			{
				// A recycled row keeps its styling, so only its text is set below.
				tv = (TextView) convertView;
			}

			tv.setText(getItem(position));

			return convertView;
		}
	};

	/**
	 * The extra keys here match those onCreate reads.
	 */
	public static void start(Activity aty, int articleId, long commentId, long userId, String nickName)
	{
		Intent i = new Intent(aty, ContextMenuDialog.class);
		i.putExtra(EXTRA_ARTICLE_ID, articleId);
		i.putExtra(EXTRA_COMMENT_ID, commentId);
		i.putExtra(EXTRA_USER_ID, userId);
		i.putExtra(EXTRA_NICK_NAME, nickName);

		aty.startActivityForResult(i, REQUEST_CODE);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// A new presenter is built and registered on each start, since onStop detaches and drops
		// the old one.
		mPresenter = new ContextMenuPresenter();
		mPresenter.attach(this);
	}

	@Override
	protected void onStop()
	{
		if (mPresenter != null)
		{
			mPresenter.detach();
			mPresenter = null;
		}

		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_dialog);

		mListView = (ListView) findViewById(R.id.dialog_list_view);
		View dismiss = findViewById(R.id.dialog_dismiss_btn);
		dismiss.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closing without setResult leaves the caller with RESULT_CANCELED.
				finish();
			}
		});

		Intent i = getIntent();
		if (i != null)
		{
			// Missing extras fall back to 0, and to null for the nickname.
			mArticleId = i.getIntExtra(EXTRA_ARTICLE_ID, 0);
			mCommentId = i.getLongExtra(EXTRA_COMMENT_ID, 0);
			mUserId = i.getLongExtra(EXTRA_USER_ID, 0);
			mNickName = i.getStringExtra(EXTRA_NICK_NAME);
		}

		mPopupType = POPUP_TYPE_INIT;

		mListView.setOnItemClickListener(mPopupClickListener);
		mListView.setAdapter(mPopupAdapter);
	}

	@Override
	public void showResult(boolean success)
	{
		Toast.makeText(this, (success ? "成功" : "失败"), Toast.LENGTH_LONG).show();
		// RESULT_FIRST_USER tells the caller that a report finished, unlike RESULT_OK for a reply.
		setResult(RESULT_FIRST_USER);
		finish();
	}
}
