/*
 * Shows the about screen: onCreate inflates the layout without a title bar, sets the header text
 * and routes the back, search and copy views to one shared click listener. That listener either
 * copies a fixed text to the clipboard and shows a toast, or returns RESULT_OK and finishes. The
 * screen opts out of the upgrade dialog that BaseActivity offers on each start.
 */
package com.tencent.mhoapp.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.utility.DevicesUtility;

/**
 * 关于 功能
 */
public class AboutActivity extends BaseActivity {

	/**
	 * Launches this screen from any activity with an explicit intent that carries no extras.
	 */
	public static void start(Activity a) {
		a.startActivity(new Intent(a, AboutActivity.class));
	}

	public static String getVersionName(Context context) {
		return DevicesUtility.getVersion(context);
	}

	private View.OnClickListener mClickListener=new View.OnClickListener() {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void onClick(View v) {
            switch (v.getId()) {
                   case R.id.copy:
                	    //复制
                	    if (Build.VERSION.SDK_INT >= 11) {
	                        ClipboardManager cmb = (ClipboardManager) getSystemService("clipboard");
	                        ClipData clipData = (ClipData)ClipData.newPlainText("label", "MonsterHunterOL");
	                        cmb.setPrimaryClip(clipData);
                	    } else {
                	        ((android.text.ClipboardManager) getSystemService("clipboard")).setText("MonsterHunterOL");
                	    }
                        Toast.makeText(AboutActivity.this, "复制成功！", Toast.LENGTH_SHORT).show();
                	    break;
                   case R.id.module_back:
                       setResult(RESULT_OK);
                       finish();
                       break;
            }
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.about);
        
        ((TextView) findViewById(R.id.module_title)).setText("关于");
        Button ib = (Button) findViewById(R.id.module_back);
        Button btnSerach=(Button) findViewById(R.id.btnSearch);
        
        ib.setOnClickListener(mClickListener);
        // The search button shares the listener, but the switch has no case for its id, so its
        // clicks do nothing.
        btnSerach.setOnClickListener(mClickListener);
        
        findViewById(R.id.copy).setOnClickListener(mClickListener);
        
    }

    /**
     * BaseActivity.onStart checks this before offering the upgrade dialog, so returning false
     * keeps that dialog off this screen.
     */
    @Override
    protected boolean canShowUpgradeDialog() {
        return false;
    }

}
