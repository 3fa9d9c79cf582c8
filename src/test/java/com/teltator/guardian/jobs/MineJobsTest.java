/*
 * Exercises the Mine tab's flows from a logged-in main screen, answering the app's popups and
 * dialogs and feeding it pictures through the host. Results are checked against what the stub
 * server's store received: uploaded files, the feedback request and the served installer bytes. A
 * network failure is simulated by running taps inside host.offline, and the app's retry dialog is
 * then confirmed once the network is back.
 */
package com.teltator.guardian.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.request.RequestFeedbackCreate;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.AboutActivity;
import com.teltator.guardian.activity.FeedbackActivity;
import com.teltator.guardian.activity.UserInfoActivity;
import com.teltator.guardian.activity.WebBrowserActivity;
import com.teltator.guardian.host.AppScenario;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Mine tab's jobs: the avatar, feedback with pictures, the new version's download, About.
 */
public class MineJobsTest extends AppScenario {

    /**
     * Starts logged in for the mobile and opens the Mine page; the main activity is returned
     * because the Mine page's views live inside it.
     */
    private Activity openMine(String mobile) {
        Activity main = startAppOnMain(mobile, "xl1004");
        tap(main, R.id.flPageMine);
        return main;
    }

    /**
     * Reads the content of the most recent popup window through Robolectric's application shadow;
     * a popup must have been shown first, or the window is null.
     */
    private View popup() {
        PopupWindow window = Shadows.shadowOf(app).getLatestPopupWindow();
        return window.getContentView();
    }

    @Test
    public void changesTheAvatarFromTheGallery() {
        Activity main = openMine("13800000601");
        tap(main, R.id.llUserInfo);
        UserInfoActivity info = next(UserInfoActivity.class);
        tap(info, R.id.llAvatar);
        // The popup's first option leads to the gallery pick that follows; the 400 by 300 picture
        // is then cropped before upload.
        tap(popup().findViewById(R.id.btnOption1));
        host.pickPicture(info, host.makePicture("face.png", 400, 300, Color.rgb(200, 120, 60)));
        host.cropPicture(info);

        // The upload finishes asynchronously, so the test waits until the guardian's avatar URL is
        // set and then checks that it names a stored upload.
        host.waitFor(() -> Global.currentGuardianDTO.getAvatarUrl() != null, 5_000);
        String avatar = Global.currentGuardianDTO.getAvatarUrl();
        assertTrue(avatar, avatar.startsWith("uploads/"));
        assertNotNull(store().file(avatar));
    }

    @Test
    public void sendsFeedbackWithAPictureRetryingAFailedUpload() throws Exception {
        Activity main = openMine("13800000602");
        tap(main, R.id.llOptionFeedback);
        FeedbackActivity feedback = next(FeedbackActivity.class);
        type(feedback, R.id.etContent, "作业日历很好用");
        type(feedback, R.id.etQQ, "12345");
        RecyclerView pictures = feedback.findViewById(R.id.rvImage);
        // The grid's last cell opens the picture dialog. After one pick the grid holds two items
        // while only one image is sent, so one of the cells is not a picture.
        tap(pictures.getChildAt(pictures.getChildCount() - 1));
        tap(dialog().findViewById(R.id.llPhoto));
        host.pickPicture(feedback, host.makePicture("shot.png", 300, 200, Color.rgb(60, 160, 90)));
        assertEquals(2, pictures.getAdapter().getItemCount());

        // The first submit runs offline so the upload fails and the retry dialog appears; its OK
        // is tapped after the block, with the network back.
        host.offline(() -> {
            tap(feedback, R.id.tvOK);
            host.waitFor(() -> dialog() != null, 5_000);
        });
        Dialog retry = dialog();
        assertEquals(app.getString(R.string.dialog_feedback_commit_error_msg),
                ((TextView) retry.findViewById(R.id.tvTitle)).getText().toString());
        tap(retry.findViewById(R.id.tvOK));

        expectToast(app.getString(R.string.toast_feedback_success_msg));
        RequestFeedbackCreate sent = store().feedbacks().get(0);
        assertEquals("作业日历很好用", sent.getContent());
        assertEquals("12345", sent.getContactInfo());
        assertEquals(1, sent.getImages().size());
        assertNotNull(store().file(sent.getImages().get(0)));
    }

    @Test
    public void downloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        startAppLoggedIn("13800000603", "xl1004");
        // On a logged-in start the app offers the newer version in a dialog. OK starts the
        // download, and the test waits up to ten seconds for the installer intent.
        host.waitFor(() -> dialog() != null, 5_000);
        tap(dialog().findViewById(R.id.tvOK));

        Intent install = host.nextIntent(10_000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] served = store().file("seed/guardian-1.1.0.apk").bytes();
        // The file at the app's apk path must match the seeded installer byte for byte.
        assertArrayEquals(served, Files.readAllBytes(new File(Global.getApkFile()).toPath()));
    }

    @Test
    public void aboutShowsTheServicePhoneDialsItOpensHelpAndInvitesByQq() {
        Activity main = openMine("13800000604");
        tap(main, R.id.llOptionaboutManager);
        AboutActivity about = next(AboutActivity.class);
        TextView phone = about.findViewById(R.id.tv_service_phone);
        // The number is filled in from the server after the screen opens, hence the wait before
        // the exact match.
        host.waitFor(() -> "400-820-1234".equals(phone.getText().toString()), 5_000);
        assertEquals("400-820-1234", phone.getText().toString());

        tap(about, R.id.ll_server_phone);
        Intent dial = host.nextIntent(5_000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-1234", dial.getDataString());

        tap(about, R.id.ll_use_help);
        WebBrowserActivity help = next(WebBrowserActivity.class);
        assertEquals(Global.HelpUrl, Shadows.shadowOf((android.webkit.WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());

        tap(about, R.id.ll_invite_child_use);
        // Without WeChat installed the app shows a toast; the QQ path's toast carries the response
        // returned by the QQ handoff.
        tap(dialog().findViewById(R.id.ll_wx));
        expectToast(app.getString(R.string.not_install_wx));
        tap(about, R.id.ll_invite_child_use);
        tap(dialog().findViewById(R.id.ll_qq));
        expectToast("{\"ret\":0,\"msg\":\"handed over to QQ\"}");
    }
}
