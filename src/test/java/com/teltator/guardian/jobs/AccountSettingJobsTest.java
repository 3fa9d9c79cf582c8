package com.teltator.guardian.jobs;

import android.app.Activity;
import android.widget.TextView;

import com.dorvito.flashcorrect.basemodule.global.TokenInfo;
import com.google.gson.JsonObject;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.AccountSettingActivity;
import com.teltator.guardian.activity.ChangeMobileActivity;
import com.teltator.guardian.activity.ChangePasswordActivity;
import com.teltator.guardian.activity.LoginActivity;
import com.teltator.guardian.activity.LogoutAccountActivity;
import com.teltator.guardian.activity.PhoneVerificationActivity;
import com.teltator.guardian.activity.VerifyPasswordActivity;
import com.teltator.guardian.host.AppScenario;
import com.teltator.guardian.util.PreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account settings reached from the Mine tab: password, mobile, deleting the account, logging
 * out, clearing the cache.
 */
public class AccountSettingJobsTest extends AppScenario {

    /**
     * Both taps go to the main activity because the Mine tab and its account manager option live
     * there; next(Class) asserts the settings screen is the one that opened.
     */
    private AccountSettingActivity openAccountSetting(String mobile) {
        Activity main = startAppOnMain(mobile, "xl1004");
        tap(main, R.id.flPageMine);
        tap(main, R.id.llOptionAccountManager);
        return next(AccountSettingActivity.class);
    }

    /**
     * Logs in from outside the app with no token and counts only code 0 as success, so it shows
     * what the backend now holds for the mobile and password, not what the app displays.
     */
    private boolean logsIn(String mobile, String password) {
        JsonObject answer = client().post("/api/guardian/user/login-password",
                "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}", null);
        return answer.get("code").getAsInt() == 0;
    }

    @Test
    public void changesThePassword() {
        // "abc123" is the password StubClient.register gives every guardian it creates.
        AccountSettingActivity settings = openAccountSetting("13800000501");
        tap(settings, R.id.llModifyPassword);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        type(change, R.id.etOldPassword, "abc123");
        type(change, R.id.etPassword, "xyz789");
        type(change, R.id.etPasswordConfirm, "xyz789");
        tap(change, R.id.tvOK);

        expectToast("密码修改成功！");
        assertTrue(change.isFinishing());
        // Checking both logins, with the new password accepted and the old one refused, proves the
        // server changed the password and the screen did not just report success.
        assertTrue(logsIn("13800000501", "xyz789"));
        assertFalse(logsIn("13800000501", "abc123"));
    }

    @Test
    public void changesTheMobileWithItsSmsCode() {
        AccountSettingActivity settings = openAccountSetting("13800000502");
        tap(settings, R.id.llChangeMobile);
        // Changing the mobile asks for the current password first.
        VerifyPasswordActivity verify = next(VerifyPasswordActivity.class);
        type(verify, R.id.etPassword, "abc123");
        tap(verify, R.id.tvOK);
        ChangeMobileActivity change = next(ChangeMobileActivity.class);
        type(change, R.id.etMobile, "13800000599");
        // The code is sent asynchronously, so the test waits up to 5 s for the store to hold one
        // for the new number before reading it.
        tap(change, R.id.tvRegetVerification);
        host.waitFor(() -> store().smsCode("13800000599") != null, 5_000);
        type(change, R.id.etVerification, store().smsCode("13800000599"));
        tap(change, R.id.tvOK);

        expectToast(app.getString(R.string.toast_update_mobile_success));
        // The in-memory guardian is updated as well as the backend, which the login with the new
        // number checks.
        assertEquals("13800000599", Global.currentGuardianDTO.getMobile());
        assertTrue(logsIn("13800000599", "abc123"));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void deletesTheAccountWithAnSmsCode() {
        AccountSettingActivity settings = openAccountSetting("13800000503");
        // Deleting the account asks for no password, only an SMS code sent to the account's own
        // mobile.
        tap(settings, R.id.ll_logout_account);
        LogoutAccountActivity logout = next(LogoutAccountActivity.class);
        tap(logout, R.id.btnNext);
        PhoneVerificationActivity verification = next(PhoneVerificationActivity.class);
        tap(verification, R.id.tvRegetVerification);
        host.waitFor(() -> store().smsCode("13800000503") != null, 5_000);
        type(verification, R.id.etVerification, store().smsCode("13800000503"));
        tap(verification, R.id.tvOK);

        // After deletion the app goes back to login, the old credentials stop working and the
        // saved token is gone.
        next(LoginActivity.class);
        assertTrue(verification.isFinishing());
        assertFalse(logsIn("13800000503", "abc123"));
        assertNull(PreferencesUtils.readObject(app, Global.KEY_TOKEN, TokenInfo.class));
    }

    @Test
    public void logsOut() {
        AccountSettingActivity settings = openAccountSetting("13800000504");
        // Exit and clear cache both open a confirm dialog whose tvOK button goes ahead.
        tap(settings, R.id.btnExit);
        tap(dialog().findViewById(R.id.tvOK));

        next(LoginActivity.class);
        assertNull(PreferencesUtils.readObject(app, Global.KEY_TOKEN, TokenInfo.class));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearsTheCache() {
        AccountSettingActivity settings = openAccountSetting("13800000505");
        tap(settings, R.id.llclearcache);
        tap(dialog().findViewById(R.id.tvOK));

        expectToast(app.getString(R.string.toast_cache_clean_finished));
        // The size label reads "0B" once the cache is emptied.
        assertEquals("0B", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
    }
}
