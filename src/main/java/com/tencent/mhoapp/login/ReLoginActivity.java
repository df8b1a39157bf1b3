/*
 * Lists accounts that need to be verified again and sends each one through LoginActivity in
 * TYPE_RELOGIN mode. The Role list arrives serialized under KEY_RELOGIN_ACCOUNT, and a missing or
 * empty list closes the screen at once. When LoginActivity returns RESULT_OK with account_name,
 * the matching roles are dropped and the screen finishes once none remain. Back presses are
 * ignored, so emptying the list is the only way to leave.
 */
package com.tencent.mhoapp.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReLoginActivity extends BaseActivity {

	private ListView mListView;
	private ReLoginAdapter mAdapter;
	private List<Role> mAccounts = new ArrayList<Role>();
	private DisplayImageOptions mAvatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar_icon)
			.showImageForEmptyUri(R.drawable.default_avatar_icon)
			.showImageOnFail(R.drawable.default_avatar_icon)
			.build();
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relogin);
		setTitle("\u9700\u8981\u9a8c\u8bc1\u7684\u8d26\u53f7");
		List<Role> list = (List<Role>)getIntent().getSerializableExtra("KEY_RELOGIN_ACCOUNT");
		if(list == null || list.size() <=0){
			finish();
			return;
		}
		mAccounts.addAll(list);
		mListView = (ListView)findViewById(R.id.listview);
		mAdapter = new ReLoginAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the Role from the row's tag set in getView, because getItem always returns
				// null.
				Role role = (Role)view.getTag();
				if(role != null){
					Intent intent = new Intent(ReLoginActivity.this,LoginActivity.class);
					// LoginActivity.handleIntent reads login_type and login_account, so the
					// account field arrives prefilled with the uin.
					intent.putExtra("login_type", LoginActivity.TYPE_RELOGIN);
					intent.putExtra("login_account", ""+role.f_uin);
					intent.putExtra("key_login_title", "\u9a8c\u8bc1\u767b\u5f55");
					intent.putExtra("KEY_RELOGIN_ROLE", role);
					startActivityForResult(intent, REQUEST_CODE);
				}
			}
		});
	}
	
	public final static int REQUEST_CODE = 100;
	
	public class ReLoginAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
		public ReLoginAdapter() {
			super();
			Context context = getApplicationContext();
			mInflater = LayoutInflater.from(context);
			
		}

		@Override
		public int getCount() {
			return mAccounts.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.relogin_item,null);
			}
			CircleImageView icon = (CircleImageView)convertView.findViewById(R.id.icon);
			TextView title = (TextView)convertView.findViewById(R.id.title);
			Role role = mAccounts.get(position);
			ImageLoader.getInstance().displayImage(role.f_roleIcon,icon,mAvatarOptions);
			title.setText(""+role.f_uin);
			convertView.setTag(role);
			return convertView;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getBarTitle() {
		return null;
	}

	
	@Override
	public void onBackPressed() {
		//不允许点返回
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Builds a new list instead of removing while iterating. For account "12345", every role
		// whose f_uin prints as "12345" is removed, duplicates included. An empty account_name
		// leaves the list untouched.
		if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data !=null){
			String account = data.getStringExtra("account_name");
			if(!TextUtils.isEmpty(account)){
				List<Role> accounts = new ArrayList<Role>();
				for (Role role : mAccounts) {
					if(!account.equals(""+role.f_uin)){
						accounts.add(role);
					}
				}
				mAccounts.clear();
				mAccounts.addAll(accounts);
				if(mAccounts.size()<=0){
					finish();
				}else{
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
