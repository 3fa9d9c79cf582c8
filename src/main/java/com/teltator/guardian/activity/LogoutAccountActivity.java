/*
 * Explains what deleting the account means. Its next button opens PhoneVerificationActivity and
 * finishes this screen, so going back from the verification screen skips this one.
 */
package com.teltator.guardian.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;

/**
 * Explains what deleting the account means and leads to the SMS code that confirms it.
 */
public class LogoutAccountActivity extends BaseActivity {
    private LinearLayout llBack;
    private Button btnNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout_account;
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        btnNext = findViewById(R.id.btnNext);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(v -> finish());
        btnNext.setOnClickListener(v -> {
            // The fast-click guard keeps a double tap from opening the verification screen twice.
            if (Global.isFastClick()) {
                return;
            }
            startActivity(new Intent(context, PhoneVerificationActivity.class));
            finish();
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }
}
