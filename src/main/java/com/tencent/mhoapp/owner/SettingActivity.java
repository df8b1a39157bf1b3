/*
 * Settings screen that shows and changes two Xg push toggles, opens related screens, offers an
 * upgrade download and logs the user out. onCreate binds every row to one shared click listener,
 * and onResume re-reads the stored toggle states and the login flag each time the screen returns,
 * so the controls match Mho's saved values after other screens have run. The upgrade row reads the
 * VersionInfo cached by AppUpgradeUtil, which is filled only after an earlier checkAppVersion call
 * has finished. A successful logout sets RESULT_OK so the caller that opened this screen through
 * start() can react.
 */
package com.tencent.mhoapp.owner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tencent.gamehelper.feedback.FeedbackActivity;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.activity.AboutActivity;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.ui.dialog.DialogBuilder;
import com.tencent.mhoapp.gamedata.bean.GameData;
import com.tencent.mhoapp.helper.Analysis;
import com.tencent.mhoapp.helper.Dialoger;
import com.tencent.mhoapp.upgrade.AppUpgradeUtil;
import com.tencent.mhoapp.upgrade.VersionConfigParser;
import com.tencent.mhoapp.utility.AppCodeActivity;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    /**
     * Request code that start() passes to startActivityForResult; the opener matches it in
     * onActivityResult, and only a successful logout sets RESULT_OK.
     */
    public final static int REQUEST_CODE = 20023;

    private ToggleButton mActivityRemind;
    private ToggleButton mNewsRemind;
    private View mShareCode;
    private View mFeedback;
    private View mUpgrade;
    private View mAbout;
    private View mService;
    private View mLogout;

    /**
     * Launches for a result rather than plainly, so the opening Activity learns of a logout; aty
     * must therefore be an Activity, not any Context.
     */
    public static void start(Activity aty){
        Intent i = new Intent(aty, SettingActivity.class);
        aty.startActivityForResult(i, REQUEST_CODE);
    }

    @Override
    public String getBarTitle() {
        return "设置";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // State is refreshed on every resume, not only at creation, because it may have changed
        // while another screen was shown; setChecked does not fire the OnClickListener, so this
        // does not re-write the tags.
        mActivityRemind.setChecked(Mho.getInstance().readXgActionEnable());
        mNewsRemind.setChecked(Mho.getInstance().readXgNewsEnable());

        // The logout row shows only while Mho.haveA1 is true; the click handler also hides it
        // directly after a successful logout.
        if(Mho.haveA1){
            mLogout.setVisibility(View.VISIBLE);
        }else{
            mLogout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initViews();

        // The label reads v followed by the version name, e.g. v1.2.0 for a version name of 1.2.0.
        TextView tv = (TextView)findViewById(R.id.setting_version);
        tv.setText("v"+AboutActivity.getVersionName(this));
    }

    /**
     * Must run after setContentView, since every lookup assumes the activity_setting layout; all
     * eight rows share mClickListener, which dispatches on view id.
     */
    private void initViews(){
        mActivityRemind = (ToggleButton)findViewById(R.id.owner_activity_remind_toggle);
        mActivityRemind.setOnClickListener(mClickListener);
        mNewsRemind = (ToggleButton)findViewById(R.id.owner_news_remind_toggle);
        mNewsRemind.setOnClickListener(mClickListener);
        mShareCode = findViewById(R.id.owner_share_code);
        mShareCode.setOnClickListener(mClickListener);
        mFeedback = findViewById(R.id.owner_feedback);
        mFeedback.setOnClickListener(mClickListener);
        mUpgrade = findViewById(R.id.owner_upgrade);
        mUpgrade.setOnClickListener(mClickListener);
        mAbout = findViewById(R.id.owner_about);
        mAbout.setOnClickListener(mClickListener);
        mService = findViewById(R.id.owner_service);
        mService.setOnClickListener(mClickListener);
        mLogout = findViewById(R.id.setting_logout);
        mLogout.setOnClickListener(mClickListener);
    }


    /**
     * Initialised as a field, so it already exists when initViews attaches it to the rows.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.owner_activity_remind_toggle:
                    // A ToggleButton flips its checked state before its OnClickListener runs, so
                    // isChecked already holds the value the user just chose.
                    boolean action = mActivityRemind.isChecked();
                    Mho.getInstance().setupXgActionTag(action);
                    break;
                case R.id.owner_news_remind_toggle:
                    boolean news = mNewsRemind.isChecked();
                    Mho.getInstance().setupXgNewsTag(news);
                    break;
                case R.id.owner_share_code:
                    Intent i = new Intent(SettingActivity.this, AppCodeActivity.class);
                    startActivity(i);

                    break;
                case R.id.owner_feedback:
                    Intent intent = new Intent();
                    intent.setClass(SettingActivity.this, FeedbackActivity.class);
                    startActivity(intent);
                    break;
                case R.id.owner_upgrade:
                    // The dialog appears only when needShowUpdateDialog is true and an info is
                    // cached; the default VersionInfo has hasNewVersion false, so before any check
                    // with a newer version the toast path runs.
                    boolean update  = AppUpgradeUtil.needShowUpdateDialog();
                    VersionConfigParser.VersionInfo info = AppUpgradeUtil.getUpgradeAppInfo();
                    if(update && info != null){
                        Dialoger.showDialog(SettingActivity.this, "版本更新", "检查到新版本，立即下载？", "下载", "取消", new Dialoger.Callback() {
                            @Override
                            public void onClick(DialogBuilder dialog, int action) {
                                dialog.dismiss();
                                // The dialog is dismissed for every action; only action 3 goes on
                                // to open the download link.
                                switch (action) {
                                    case 3:
                                        try {
                                            // Reads the cached info again and pulls appDownloadUrl
                                            // out of appVersionInfo, the field that parseContent
                                            // rewrote; a missing key or null field throws and is
                                            // reported through Analysis instead of crashing.
                                            String appinfo = AppUpgradeUtil.getUpgradeAppInfo().jVersionInfo.toString();
                                            JSONObject jappinfo = new JSONObject(appinfo).getJSONObject("appVersionInfo");
                                            String downloadUrl = jappinfo.getString("appDownloadUrl");
                                            Uri uri = Uri.parse(downloadUrl);
                                            // ACTION_VIEW hands the link to whatever app handles
                                            // it, typically a browser.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        } catch (Exception e){
                                            Analysis.reportError(SettingActivity.this, "SettingActivity.upgrade.dialog.action.left: " + e.getMessage());
                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }else {
                        Toast.makeText(SettingActivity.this, "当前已是最新版本", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.owner_about:
                    AboutActivity.start(SettingActivity.this);
                    break;
                case R.id.owner_service:
                    // Opens the service agreement page through TGTUtils with a fixed title and
                    // address.
                    TGTUtils.openUrl(SettingActivity.this, "腾讯游戏许可及服务协议", "http://game-portal.example/app/mho_lisence.htm");
                    break;
                case R.id.setting_logout:
                    // The clean-up runs only when logout returns true: the row hides, Xg
                    // registration is dropped, GameData is reset and RESULT_OK is set; on false
                    // nothing is cleared and a retry message is shown.
                    if(Mho.getInstance().logout()){
                        Toast.makeText(SettingActivity.this, "已退出登录", Toast.LENGTH_LONG).show();
                        mLogout.setVisibility(View.GONE);

                        Mho.getInstance().unregXg();
                        GameData.reset();
                        // Only records the result; the screen stays open, and the caller receives
                        // it once this activity finishes.
                        setResult(Activity.RESULT_OK);
                    }else{
                        Toast.makeText(SettingActivity.this, "退出登录失败，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                    break;

            }
        }
    };
}
