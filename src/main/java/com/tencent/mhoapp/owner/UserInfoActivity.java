/*
 * Shows a static personal-info screen: it sets the bar title and inflates activity_user_info, with
 * no further logic.
 */
package com.tencent.mhoapp.owner;

import android.os.Bundle;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;

public class UserInfoActivity extends BaseActivity{

    @Override
    public String getBarTitle() {
        return "个人信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
    }
}
