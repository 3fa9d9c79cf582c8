/*
 * Shows a web page in an in-app WebView under a title bar, taking the title and URL from the
 * intent that startMe builds. JavaScript is enabled, and every link is followed inside the same
 * view. A ring-style progress dialog tracks loading on a 0–100 scale. It is dismissed when loading
 * reaches 100, when the page title arrives, or when the activity is destroyed.
 */
package com.teltator.guardian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.immerse.Immerse;
import com.kaopiz.kprogresshud.KProgressHUD;

@BindEventBus
public class WebBrowserActivity extends BaseActivity {
    private static final String TAG = "WebBrowserActivity";
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";
    private LinearLayout llBack;
    private TextView tvTopTitle;
    private WebView webView;
    private KProgressHUD kProgressHUD;

    public static void startMe(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        tvTopTitle = findViewById(R.id.tvTopTitle);
        webView = findViewById(R.id.webView);
        // The progress dialog is built and shown here with a maximum of 100, so WebView progress
        // values can be passed straight through. initDatas shows it again before loading starts.
        kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(context.getString(R.string.dialog_web_downloading))
                .setMaxProgress(100)
                .show();
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            finish();
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initDatas() {
        String title = getIntent().getStringExtra(KEY_TITLE);
        tvTopTitle.setText(title);
        kProgressHUD.show();
        String url = getIntent().getStringExtra(KEY_URL);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 closes the dialog. Any lower value, for example 40, moves the ring
                // to 40 of 100.
                if (newProgress == 100) {
                    runOnUiThread(() -> kProgressHUD.dismiss());
                } else {
                    runOnUiThread(() -> kProgressHUD.setProgress(newProgress));
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The dialog also closes once the page reports its title, which can happen before
                // progress reaches 100. The received title is not shown in tvTopTitle.
                runOnUiThread(() -> kProgressHUD.dismiss());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its window. The null
        // check covers a destroy that happens before initViews created the dialog.
        if (kProgressHUD != null) {
            kProgressHUD.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_browser;
    }

    @Override
    protected void updateUi(UpdateDataEvent iEvent) {

    }
}
