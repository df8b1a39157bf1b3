package com.tencent.mhoapp;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.mhoapp.helper.Connecter;
import com.tencent.mhoapp.login.LoginActivity;
import com.tencent.mhoapp.net.LoginStateRequester;
import com.tencent.mhoapp.owner.FavoriteActivity;
import com.tencent.mhoapp.owner.MsgCenterActivity;
import com.tencent.mhoapp.owner.SettingActivity;
import com.tencent.mhoapp.utility.H5Activity;

import net.simonvt.menudrawer.MenuDrawer;

public class HomeSlideMenu implements View.OnClickListener {
    private static final String TAG = HomeSlideMenu.class.getSimpleName();
    private Activity mActivity;
    private MenuDrawer mMenuDrawer;

    private ImageView mAvatar;
    private TextView mNickName;
    private TextView mIntegralNum;

    private View mUnLoginContainer;
    private View mUnLoginBtn;
    private View mUser;
    private View mIntegral;
    private View mExchange;
    private View mFavorite;
    private View mMessage;
    private View mShare;
    private View mSetting;

    private TextView mMessageNewFlag;
    private View mRedPoint;

    public void release(){
        mActivity = null;
        mMenuDrawer = null;
    }

    public void setup(Activity activity,MenuDrawer menuDrawer){
        if(mActivity == null || mMenuDrawer ==null){
            mActivity = activity;
            mMenuDrawer = menuDrawer;
            initView();
            setValue();
        }
    }

    public void toggleMenu(){
        if(mMenuDrawer != null){
            mMenuDrawer.toggleMenu();
            setValue();
        }
    }

    public void toggleMenu(boolean open){
        if(mMenuDrawer != null){
            if(open){
                mMenuDrawer.openMenu();
                checkNewMsg();
            }else{
                mMenuDrawer.closeMenu();
            }
        }
    }

    private void setValue(){
        if(Mho.haveA1){
            mUnLoginContainer.setVisibility(View.GONE);
            LoginStateRequester.loadInfo(mActivity, mNickName, mIntegralNum, mAvatar);
        }else
            mUnLoginContainer.setVisibility(View.VISIBLE);
        checkNewMsg();
    }

    private void checkNewMsg(){
        String uin = ConfigManager.getInstance().getStringConfig("account_name");
        Preload.checkNewMsg(uin, new Preload.Callback(){

            @Override
            public void onResult(int number) {
                if(number > 0){
                    if(mMessageNewFlag != null){
                        mRedPoint.setVisibility(View.VISIBLE);
                        mMessageNewFlag.setVisibility(View.VISIBLE);
                        if(number < 100)
                            mMessageNewFlag.setText(number+"");
                        else
                            mMessageNewFlag.setText("...");
                    }
                    if(mRedPoint != null)
                        mRedPoint.setVisibility(View.VISIBLE);
                }else{
                    if(mMessageNewFlag != null)
                        mMessageNewFlag.setVisibility(View.GONE);
                    if(mRedPoint != null)
                        mRedPoint.setVisibility(View.GONE);
                }
                if(mActivity != null)
                    Connecter.startMainService(mActivity, number);
            }
        });
    }

    private void initView(){
        mRedPoint = mMenuDrawer.getContentContainer().findViewById(R.id.new_msg_red_point);
        View v = mMenuDrawer.getMenuView();
        mUnLoginContainer = v.findViewById(R.id.slide_un_login_container);
        mUnLoginBtn = v.findViewById(R.id.slide_un_login_btn);
        mUnLoginBtn.setOnClickListener(this);
        mAvatar = (ImageView)v.findViewById(R.id.slide_avatar);
        mNickName = (TextView)v.findViewById(R.id.slide_nickname);
        mIntegralNum = (TextView)v.findViewById(R.id.slide_integral);
        mUser = v.findViewById(R.id.slide_user_container);
        mIntegral = v.findViewById(R.id.slide_integral_container);
        mExchange = v.findViewById(R.id.slide_exchange_container);
        mFavorite = v.findViewById(R.id.slide_favorite_container);
        mMessage = v.findViewById(R.id.slide_message_container);
        mMessageNewFlag = (TextView)v.findViewById(R.id.slide_message_point);
        mShare = v.findViewById(R.id.slide_share_container);
        mSetting = v.findViewById(R.id.slide_setting_container);
        mUser.setOnClickListener(this);
        mIntegral.setOnClickListener(this);
        mExchange.setOnClickListener(this);
        mFavorite.setOnClickListener(this);
        mMessage.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.slide_un_login_btn:
                LoginActivity.start(mActivity);
                break;
            case R.id.slide_user_container:
                if(!Mho.haveA1) LoginActivity.start(mActivity);
                else H5Activity.start(mActivity,"个人信息","http://game.example/app/app20151231/mymessage.htm");
                break;
            case R.id.slide_integral_container:
                if(!Mho.haveA1) LoginActivity.start(mActivity);
                else H5Activity.start(mActivity,"我的狩魂","http://game.example/app/app20151231/mysh.htm");
                break;
            case R.id.slide_exchange_container:
                if(!Mho.haveA1) LoginActivity.start(mActivity);
                else H5Activity.start(mActivity,"兑换记录","http://game.example/app/app20151231/hjrecord.htm");
                break;
            case R.id.slide_favorite_container:
                FavoriteActivity.start(mActivity);
                break;
            case R.id.slide_message_container:
                if(Mho.haveA1) MsgCenterActivity.start(mActivity);
                else  LoginActivity.start(mActivity);
                break;
            case R.id.slide_share_container:
                ((HomeActivity)mActivity).handleShareRequest();
                break;
            case R.id.slide_setting_container:
                SettingActivity.start(mActivity);
                break;
            default:
                break;
        }
    }
}
