/*
 * Shows a fixed layout under a bar whose title comes from getBarTitle.
 */
package com.tencent.mhoapp.utility;

import android.os.Bundle;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;

public class AppCodeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_code);
    }

    @Override
    public String getBarTitle() {
        return "狩猎部二维码";
    }
}
