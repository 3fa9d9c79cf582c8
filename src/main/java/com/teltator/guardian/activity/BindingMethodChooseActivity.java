/*
 * Shows the ways to bind a child and opens the matching screen: scanning a code, entering a child
 * account, opening the student app download page in a browser, or registering child info. A "path"
 * value travels in through startMe, is read in initDatas and is passed on to
 * RegisterChildInfoActivity. Both tvOK and ll_close simply close this screen.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;

@BindEventBus
public class BindingMethodChooseActivity extends BaseActivity {
    /**
     * Put in the "path" extra by startMe, read back in initDatas, and forwarded by the register
     * option.
     */
    public static final String PATHNAME = "BindingMethodChooseActivity.class";
    private TextView tvOK;


    private RelativeLayout rlMethod1;
    private RelativeLayout rlMethod2;

    private TextView tvDownload;
    private boolean showClose;
    private RelativeLayout rl_register_child_info;

    public static void startMe(Activity ac) {
        // Two intents are started as one stack: MainActivity flagged with update_user_data, with
        // this screen on top. Leaving this screen therefore lands on MainActivity.
        Intent i = new Intent(ac, MainActivity.class);
        i.putExtra("update_user_data", true);

        Intent i2 = new Intent(ac, BindingMethodChooseActivity.class);
        i2.putExtra("path", PATHNAME);

        ac.startActivities(new Intent[]{i, i2});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        tvOK = (TextView) findViewById(R.id.tvOK);
        rlMethod1 = (RelativeLayout) findViewById(R.id.rlMethod1);
        rlMethod2 = (RelativeLayout) findViewById(R.id.rlMethod2);
        tvDownload = (TextView) findViewById(R.id.tvDownload);
        rl_register_child_info = (RelativeLayout) findViewById(R.id.rl_register_child_info);
        ll_close = findViewById(R.id.ll_close);
    }


    @Override
    protected void initEvents() {
        // 确定， 关闭
        tvOK.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }

            finish();
        });
        rlMethod1.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }

            CameraBarcodeActivity.startMe(context);
        });
        rlMethod2.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }

            BindingChildAccountActivity.startMe(context);
        });

        tvDownload.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }

            Global.openBrowser(context, Global.StudentAppDownloadUrl);
        });
        // The lambda reads path when tapped, not when it is registered, so it passes whatever
        // initDatas stored.
        rl_register_child_info.setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterChildInfoActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        });
        ll_close.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void initDatas() {
        // Replaces the "" default with the extra's value. getStringExtra gives null when the extra
        // is absent, so path can end up null.
        path = getIntent().getStringExtra("path");
        String msgattendTip = getString(R.string.banding_child_download_app);
        // Html.fromHtml lets markup inside the string resource show as styled text.
        tvDownload.setText(Html.fromHtml(msgattendTip));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_method;
    }

    @Override
    protected void updateUi(UpdateDataEvent uue) {

    }

    /**
     * Bound in initViews along with the other views, and used only to close the screen.
     */
    private LinearLayout ll_close;
    private String path = "";
}
