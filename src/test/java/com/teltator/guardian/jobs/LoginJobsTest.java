/*
 * Each test starts the app, types into fields and taps buttons by view id, then expects the next
 * screen by class and checks Global state, the stored token or a toast. toPassword is the shared
 * opening for a known mobile. enterSmsCode reads the code that the stub server's store recorded
 * for a mobile, so SMS flows need no real message. After the same first tap, a registered mobile
 * reaches the password screen and an unknown one reaches verification.
 */
package com.teltator.guardian.jobs;

import android.app.Activity;

import com.dorvito.flashcorrect.basemodule.global.TokenInfo;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.BindingMethodChooseActivity;
import com.teltator.guardian.activity.LoginActivity;
import com.teltator.guardian.activity.MainActivity;
import com.teltator.guardian.activity.PasswordActivity;
import com.teltator.guardian.activity.PasswordSetActivity;
import com.teltator.guardian.activity.VerificationActivity;
import com.teltator.guardian.host.AppScenario;
import com.teltator.guardian.util.PreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Logging in, registering and resetting a forgotten password, from the app's start.
 */
public class LoginJobsTest extends AppScenario {
    /**
     * The existing account that the password, SMS and reset tests log into; its password starts as
     * "123456".
     */
    private static final String PARENT = "13900000003";

    /**
     * For a known mobile, typing it and tapping Next is expected to land on the password screen;
     * registersANewMobile shows that an unknown mobile goes to verification instead.
     */
    private PasswordActivity toPassword(String mobile) {
        Activity login = startApp();
        type(login, R.id.etMobile, mobile);
        tap(login, R.id.btnNext);
        return next(PasswordActivity.class);
    }

    /** Types the SMS code the gateway delivered to the mobile. */
    private void enterSmsCode(VerificationActivity verification, String mobile) {
        // Waits up to five seconds for the store to hold a code for this mobile, because it may
        // not be recorded yet when the screen opens; typing earlier would enter null.
        host.waitFor(() -> store().smsCode(mobile) != null, 5_000);
        type(verification, R.id.vcvCode, store().smsCode(mobile));
    }

    @Test
    public void logsInWithMobileAndPassword() {
        PasswordActivity password = toPassword(PARENT);
        type(password, R.id.etPassword, "123456");
        tap(password, R.id.btnNext);

        next(MainActivity.class);
        // Password login fills in the current student and the guardian, and it saves a token in
        // preferences.
        assertEquals("小红", Global.currentStudentDTO.getName());
        assertNotNull(PreferencesUtils.readObject(app, Global.KEY_TOKEN, TokenInfo.class));
        assertEquals(PARENT, Global.currentGuardianDTO.getMobile());
    }

    @Test
    public void logsInWithSmsCode() {
        PasswordActivity password = toPassword(PARENT);
        tap(password, R.id.tvLoginByVerification);
        VerificationActivity verification = next(VerificationActivity.class);
        enterSmsCode(verification, PARENT);

        next(MainActivity.class);
        assertEquals(PARENT, Global.currentGuardianDTO.getMobile());
    }

    @Test
    public void registersANewMobile() {
        Activity login = startApp();
        type(login, R.id.etMobile, "13800000201");
        tap(login, R.id.btnNext);
        VerificationActivity verification = next(VerificationActivity.class);
        enterSmsCode(verification, "13800000201");
        PasswordSetActivity set = next(PasswordSetActivity.class);
        type(set, R.id.etPassword, "abc123");
        type(set, R.id.etPasswordConfirm, "abc123");
        tap(set, R.id.btnNext);

        next(BindingMethodChooseActivity.class);
        assertEquals("13800000201", Global.currentGuardianDTO.getMobile());
        // Finishing registration also closes the login screen the flow began on.
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetsAForgottenPassword() {
        PasswordActivity password = toPassword(PARENT);
        tap(password, R.id.tvPasswordForget);
        VerificationActivity verification = next(VerificationActivity.class);
        enterSmsCode(verification, PARENT);
        PasswordSetActivity set = next(PasswordSetActivity.class);
        type(set, R.id.etPassword, "newpass1");
        type(set, R.id.etPasswordConfirm, "newpass1");
        tap(set, R.id.btnNext);

        // A reset returns to login instead of logging in, so the app is started again to try both
        // passwords.
        next(LoginActivity.class);
        // The new password logs in; the old one no longer does.
        Activity login = startApp();
        type(login, R.id.etMobile, PARENT);
        tap(login, R.id.btnNext);
        PasswordActivity again = next(PasswordActivity.class);
        type(again, R.id.etPassword, "123456");
        tap(again, R.id.btnNext);
        // The old password is refused with the wrong-credentials toast and the screen stays open,
        // so the new password is typed into the same screen.
        expectToast("手机号或密码错误");
        type(again, R.id.etPassword, "newpass1");
        tap(again, R.id.btnNext);
        next(MainActivity.class);
    }

    @Test
    public void wrongCodeAndBadInputAreRefused() {
        Activity login = startApp();
        type(login, R.id.etMobile, "1380000abcd");
        tap(login, R.id.btnNext);
        expectToast("请输入正确的手机号");

        type(login, R.id.etMobile, "13800000301");
        tap(login, R.id.btnNext);
        VerificationActivity verification = next(VerificationActivity.class);
        host.waitFor(() -> store().smsCode("13800000301") != null, 5_000);
        // Picks a code that can never match: a delivered "0000" gives "1111", and any other code
        // gives "0000".
        String wrong = store().smsCode("13800000301").equals("0000") ? "1111" : "0000";
        type(verification, R.id.vcvCode, wrong);
        expectToast(app.getString(R.string.register_guardian_verificaiton_error));

        // Typing the right code on the same screen then moves on to setting a password.
        type(verification, R.id.vcvCode, store().smsCode("13800000301"));
        PasswordSetActivity set = next(PasswordSetActivity.class);
        type(set, R.id.etPassword, "abc");
        type(set, R.id.etPasswordConfirm, "abc");
        // A three-character password leaves Next disabled; six-character entries that differ
        // enable it but are refused with the mismatch toast.
        assertFalse(set.findViewById(R.id.btnNext).isEnabled());
        type(set, R.id.etPassword, "abc123");
        type(set, R.id.etPasswordConfirm, "abc124");
        tap(set, R.id.btnNext);
        expectToast(app.getString(R.string.toast_password_confirm_error));
    }
}
