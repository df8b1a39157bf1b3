/*
 * Base for the app's screens. It removes the window title, and on start wires the shared action
 * bar's back button and sets its title from getBarTitle. It reports resume and pause to
 * StatService and dismisses the shared DialogBuilder dialog on stop. On destroy it dismisses the
 * progress dialog and cancels requests named by the class name. showProgress and hideProgress post
 * to the UI thread, so any thread may call them.
 */
package com.tencent.mhoapp.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.ui.dialog.DialogBuilder;
import com.tencent.stat.StatService;

public abstract class BaseActivity extends Activity
{
	private ProgressDialog mProgressDialog;
	protected TextView mTitle;
	protected boolean mHadInit = false;

	public abstract String getBarTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so subclasses must call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// The views are looked up in onStart, after the subclass has set its layout; the title is
		// set only when the back button exists.
		View back = findViewById(R.id.mho_action_bar_back);
		if (back != null)
		{
			back.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					BaseActivity.this.finish();
				}
			});

			mTitle = (TextView) findViewById(R.id.mho_action_bar_title);
			if (mTitle != null)
			{
				mTitle.setText(getBarTitle());
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		DialogBuilder b = DialogBuilder.getInstance(this);
		b.doDismiss();
	}

	@Override
	protected void onDestroy()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
		// Uses the same string that getTag returns, so the two must stay in step.
		Mho.getInstance().cancelRequest(this.getClass().getName());
		super.onDestroy();
	}

	public String getTag()
	{
		return this.getClass().getName();
	}

	/**
	 * 显示进度窗口，并显示message作为等待提示信息
	 * 
	 * @param message
	 */
	public void showProgress(final String message)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// This already runs on the UI thread, so the runnable posted by hideProgress
					// runs at once and dismisses any earlier dialog before the field is replaced.
					hideProgress();
					mProgressDialog = TGTProgressDialog.show(BaseActivity.this, message);
				}
				catch (Exception e)
				{

				}
			}
		});
	}

	/**
	 * 隐藏进度窗口
	 */
	public void hideProgress()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (mProgressDialog != null && mProgressDialog.isShowing())
					{
						mProgressDialog.dismiss();
					}
				}
				catch (Exception e)
				{
				}
			}
		});
	}

	/**
	 * 显示toast信息
	 * 
	 * @param msg
	 */
	public void showToast(String msg)
	{
		Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 屏幕中间显示toast信息
	 * 
	 * @param msg
	 */
	public void showToastCenter(String msg)
	{
		Toast toast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG);
		// Centres the toast instead of using the default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
