/*
 * Shows one message's text on its own screen. start packs a title and content into the launching
 * Intent under shared keys, and onCreate reads them back, using the title for the bar and the
 * content for the text view.
 */
package com.tencent.mhoapp.owner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;

public class MessageContentActivity extends BaseActivity {

    private static final String TITLE = "msg_title";
    private static final String CONTENT = "msg_content";

    /**
     * Default bar title, kept when the Intent carries no title or an empty one.
     */
    private String title = "消息详情";

    /**
     * 启动页
     *
     * @param ct      context
     * @param title   消息标题
     * @param content 消息内容
     */
    public static void start(Context ct, String title, String content) {
        Intent i = new Intent(ct, MessageContentActivity.class);
        i.putExtra(TITLE, title);
        i.putExtra(CONTENT, content);
        ct.startActivity(i);
    }

    @Override
    public String getBarTitle() {
        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        // 初始化界面
        Intent i = getIntent();
        if (i != null) {
            String t = i.getStringExtra(TITLE);
            if (!TextUtils.isEmpty(t)) {
                title = t;
            }
            String c = i.getStringExtra(CONTENT);
            // Null or empty content leaves the text view as the layout defines it.
            if (!TextUtils.isEmpty(c)) {
                TextView tv = findViewById(R.id.msg_content);
                tv.setText(c);
            }
        }
    }
}
