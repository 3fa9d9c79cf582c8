/*
 * Checks where the app's start routes for sessions saved in different states, then the main
 * screen's behaviour once logged in. Sessions are built with the stub client's register and bind
 * calls and saved before startApp, so the first activity shown reveals the route. The logged-in
 * tests inspect the main pager, the version dialog, the clipboard offer and the app's response to
 * a token the server has dropped.
 */
package com.teltator.guardian.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorvito.flashcorrect.basemodule.global.TokenInfo;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.LoginActivity;
import com.teltator.guardian.util.PreferencesUtils;
import com.teltator.guardian.activity.BindingChildInfoActivity;
import com.teltator.guardian.activity.BindingMethodChooseActivity;
import com.teltator.guardian.activity.ChooseChildActivity;
import com.teltator.guardian.activity.MainActivity;
import com.teltator.guardian.host.AppScenario;
import com.teltator.guardian.host.StubClient;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start's routes, the main screen and the binding code copied to the clipboard.
 */
public class SessionJobsTest extends AppScenario {

    @Test
    public void startWithoutChildGoesToBinding() {
        // A guardian registered with no bound child is routed to the binding choice.
        StubClient.Session noChild = client().register("13800000401");
        saveSession(noChild, false);
        assertEquals(BindingMethodChooseActivity.class, startApp().getClass());
    }

    @Test
    public void startWithChildrenNoneChosenGoesToChoosing() {
        // With one child the refresh at the start chooses it; with two the parent chooses.
        StubClient.Session withChild = client().registerAndBind("13800000402", "xl1004", "123456");
        client().bind(withChild, "xg1003", "123456");
        saveSession(withChild, false);
        assertEquals(ChooseChildActivity.class, startApp().getClass());
    }

    @Test
    public void mainScreenSwitchesTabsRegistersForPushAndOffersTheNewVersion() {
        MainActivity main = (MainActivity) startAppLoggedIn("13800000403", "xl1004");
        host.settle(1_500);
        // By the time the start settles, the push registration id has reached the server for this
        // mobile.
        assertEquals(JPushInterface.getRegistrationID(app), store().registrationId("13800000403"));
        Dialog version = dialog();
        assertNotNull("the newer version is offered", version);
        assertTrue(((TextView) version.findViewById(R.id.tvMsg)).getText().toString().contains("修复已知问题"));
        // Cancel dismisses the version offer so that the tab taps reach the main screen.
        tap(version.findViewById(R.id.tvCancel));

        ViewPager pages = main.findViewById(R.id.vpMain);
        // Tabs map to pager pages 0 home, 1 work and 2 mine, and the tapped tab's label is marked
        // selected.
        tap(main, R.id.flPageWork);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(main.findViewById(R.id.tvPageWork).isSelected());
        tap(main, R.id.flPageMine);
        assertEquals(2, pages.getCurrentItem());
        tap(main, R.id.flPageHome);
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void aBindingCodeOnTheClipboardOffersTheChild() {
        Activity main = startAppOnMain("13800000404", "xl1004");
        // The code is put on the clipboard while the app is away, so on return the app offers the
        // child the code belongs to.
        host.leaveAndReturn(main, () -> {
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("code", "BIN1003"));
        });
        host.waitFor(() -> dialog() != null, 5_000);
        Dialog offer = dialog();
        assertTrue(((TextView) offer.findViewById(R.id.tvTitle)).getText().toString().contains("小刚"));
        host.advance(3_000);
        tap(offer.findViewById(R.id.tvOK));
        BindingChildInfoActivity info = next(BindingChildInfoActivity.class);
        assertEquals("小刚", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheUserBackToLogin() {
        Activity main = startAppLoggedIn("13800000405", "xl1004");
        host.settle(1_500);
        // Logging out through the stub client invalidates the token the app still holds, so the
        // app's next request is refused.
        client().post("/api/guardian/user/logout", "", Global.getTokenInfo().getToken());
        // Pulling the home charts down asks the server again.
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.refreshLayoutData)).autoRefresh();

        next(LoginActivity.class);
        expectToast("登录已失效，请重新登录");
        assertTrue(main.isFinishing());
        // Being sent back to login also closes the main screen and removes the stored token.
        assertNull(PreferencesUtils.readObject(app, Global.KEY_TOKEN, TokenInfo.class));
    }
}
