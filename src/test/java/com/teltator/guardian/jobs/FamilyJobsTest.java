/*
 * Tests the family manager screen for a child: approving another guardian's application, removing
 * a guardian, changing one's relationship, transferring the primary role, leaving, inviting
 * through QQ, adding a guardian by mobile, and saving and sharing the child's QR card. Each test
 * registers a guardian bound to the same child through StubClient and keeps that session in me.
 * openFamily saves the session, starts the app and goes from Mine to the family manager. family()
 * flattens the server's guardian lists into one string, so each step can be checked against the
 * server as well as the screen.
 */
package com.teltator.guardian.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.AddGuardianActivity;
import com.teltator.guardian.activity.ChangeChildRelationshipActivity;
import com.teltator.guardian.activity.FamilyManagerActivity;
import com.teltator.guardian.activity.GuardianApprovalActivity;
import com.teltator.guardian.activity.StudentBarcodeActivity;
import com.teltator.guardian.activity.TransferAdminActivity;
import com.teltator.guardian.host.AppScenario;
import com.teltator.guardian.host.StubClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The family of the current child: applications, guardians, relationship, the primary role,
 * inviting and adding guardians, and the child's QR card.
 */
public class FamilyJobsTest extends AppScenario {
    /**
     * The session of the guardian under test. It must be set before the no-argument openFamily
     * runs, which saves it, and family() uses its token.
     */
    private StubClient.Session me;

    private FamilyManagerActivity openFamily(String mobile) {
        // Registers and binds a new guardian to the child account, then opens the family screen as
        // that guardian.
        me = client().registerAndBind(mobile, "xl1004", "123456");
        return openFamily();
    }

    private FamilyManagerActivity openFamily() {
        saveSession(me, true);
        Activity main = startApp();
        host.settle(1_500);
        // Dismisses any dialog shown at start so the taps that follow reach the main screen.
        if (dialog() != null) {
            dialog().dismiss();
        }
        tap(main, R.id.flPageMine);
        tap(main, R.id.llOptionFamilyManager);
        return next(FamilyManagerActivity.class);
    }

    /** The child's guardians on the server: mobile to "relationship/primary/bound". */
    private String family() {
        // The student id is fixed and matches the child account every test binds to.
        JsonObject data = client().get("/api/guardian/student/association/guardians?studentId=1004", me.token.getToken())
                .getAsJsonObject("data");
        StringBuilder text = new StringBuilder();
        // Bound guardians are listed before unbound ones. Each entry reads mobile=relationship,
        // then "/primary" if that guardian is primary, then "/" and the bound status, as in
        // "…=爸爸/primary/1".
        for (String list : new String[]{"boundGuardians", "unBoundGuardians"}) {
            JsonArray guardians = data.getAsJsonArray(list);
            for (JsonElement element : guardians) {
                JsonObject g = element.getAsJsonObject();
                text.append(g.get("guardianMobile").getAsString()).append('=').append(g.get("relationship").getAsString())
                        .append(g.get("primaryStatus").getAsBoolean() ? "/primary" : "").append('/').append(g.get("boundStatus").getAsInt()).append(' ');
            }
        }
        return text.toString().trim();
    }

    /**
     * Searches only the rows currently laid out. On a miss, the error lists the mobiles it saw and
     * the adapter's item count, so a row scrolled out of view shows up as a count larger than the
     * rows seen.
     */
    private View row(RecyclerView list, String mobile) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (mobile.equals(((TextView) row.findViewById(R.id.tvMobile)).getText().toString())) {
                return row;
            }
        }
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            seen.append(((TextView) list.getChildAt(i).findViewById(R.id.tvMobile)).getText()).append(',');
        }
        throw new AssertionError("no row for " + mobile + " among " + seen + " of " + list.getAdapter().getItemCount());
    }

    @Test
    public void approvesAnotherGuardiansApplication() {
        me = client().registerAndBind("13800000801", "xl1004", "123456");
        client().applyFor(me, "13800000811", "xl1004", false);
        FamilyManagerActivity family = openFamily();
        TextView applications = family.findViewById(R.id.tvNewApplication);
        // The label starts with the number of new applications, and this waits for it to reach
        // one.
        host.waitFor(() -> applications.getText().toString().startsWith("1"), 5_000);
        tap(applications);
        GuardianApprovalActivity approval = next(GuardianApprovalActivity.class);
        RecyclerView list = approval.findViewById(R.id.recyclerView);
        tap(list.getChildAt(0).findViewById(R.id.tvApproval));

        expectToast("已同意");
        assertEquals(app.getString(R.string.family_manager_guardian_approval),
                ((TextView) list.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
        // After approval the applicant is bound with status 1, and the first guardian stays
        // primary.
        assertEquals("13800000801=妈妈/primary/1 13800000811=妈妈/1", family());
    }

    @Test
    public void managesTheFamilyRemovingTransferringAndLeaving() {
        me = client().registerAndBind("13800000802", "xl1004", "123456");
        client().applyFor(me, "13800000812", "xl1004", true);
        client().applyFor(me, "13800000813", "xl1004", true);
        FamilyManagerActivity family = openFamily();
        RecyclerView guardians = family.findViewById(R.id.recyclerView);
        // Three rows: the guardian under test and the two who applied.
        host.waitFor(() -> guardians.getChildCount() == 3, 5_000);

        // The primary guardian can't leave while others remain.
        tap(family, R.id.tv_solve);
        assertEquals(app.getString(R.string.family_manager_solve_info),
                ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
        // This OK only closes the notice; nothing is left.
        tap(dialog().findViewById(R.id.tvOK));

        tap(row(guardians, "13800000813").findViewById(R.id.tvUnbinding));
        tap(dialog().findViewById(R.id.tvOK));
        expectToast("解绑成功");
        // The server is checked first, then the list is waited on until it drops to two rows.
        assertEquals("13800000802=妈妈/primary/1 13800000812=妈妈/1", family());
        host.waitFor(() -> guardians.getChildCount() == 2, 5_000);

        tap(row(guardians, "13800000802"));
        ChangeChildRelationshipActivity relationship = next(ChangeChildRelationshipActivity.class);
        tap(relationship, R.id.btnFather);
        tap(relationship, R.id.btnOk);
        expectToast("修改成功");
        assertEquals("13800000802=爸爸/primary/1 13800000812=妈妈/1", family());

        tap(family, R.id.llmanagermore);
        // The more menu is a PopupWindow, reached through the shadow's latest popup rather than
        // through the activity's views.
        tap(Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_change_admin));
        TransferAdminActivity transfer = next(TransferAdminActivity.class);
        RecyclerView candidates = transfer.findViewById(R.id.recyclerview);
        host.waitFor(() -> candidates.getChildCount() == 1, 5_000);
        tap(candidates.getChildAt(0).findViewById(R.id.tv_transfer));
        tap(dialog().findViewById(R.id.tvOK));
        expectToast("转让成功");
        // The primary role has moved to the remaining guardian, and the relationship change made
        // above is kept.
        assertEquals("13800000802=爸爸/1 13800000812=妈妈/primary/1", family());

        // Back on the family page, no longer primary, the parent leaves.
        host.leaveAndReturn(family, () -> { });
        tap(family, R.id.tv_solve);
        tap(dialog().findViewById(R.id.tvOK));
        expectToast("解绑成功");
        // Leaving closes the family screen and leaves the current guardian with no students.
        assertTrue(family.isFinishing());
        assertTrue(Global.currentGuardianDTO.getStudents().isEmpty());
    }

    @Test
    public void invitesAGuardianByQqAndAddsOneByMobile() {
        FamilyManagerActivity family = openFamily("13800000803");
        // The more button only becomes visible once the family has loaded.
        host.waitFor(() -> family.findViewById(R.id.llmanagermore).getVisibility() == View.VISIBLE, 5_000);
        tap(family, R.id.llmanagermore);
        tap(Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_invite_parents));
        tap(dialog().findViewById(R.id.ll_qq));
        // The expected toast is the share response text the test setup returns for QQ.
        expectToast("{\"ret\":0,\"msg\":\"handed over to QQ\"}");

        // Nothing in the app opens this screen; it runs when started.
        AddGuardianActivity add = Robolectric.buildActivity(AddGuardianActivity.class).setup().get();
        type(add, R.id.etMobile, "13800000833");
        tap(add, R.id.btnOther);
        // Choosing "other" as the relationship leaves OK disabled. Picking a named relationship
        // enables it.
        assertFalse(add.findViewById(R.id.tvOK).isEnabled());
        tap(add, R.id.btnFather);
        tap(add, R.id.tvOK);
        host.waitFor(add::isFinishing, 5_000);
        // The added guardian is unbound, with status 1, under the relationship that was picked.
        assertEquals("13800000803=妈妈/primary/1 13800000833=爸爸/1", family());
    }

    @Test
    public void showsSavesAndSharesTheChildsQrCard() {
        FamilyManagerActivity family = openFamily("13800000804");
        tap(family, R.id.llBarcode);
        StudentBarcodeActivity card = next(StudentBarcodeActivity.class);
        host.settle(500);
        assertEquals("小丽的二维码名片", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.ivBarcode)).getDrawable()).getBitmap());

        tap(card, R.id.ivDownLoad);
        expectToast("已保存图片到本地相册");
        // The card is saved to the root of external storage under the card's title.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "小丽的二维码名片.png").isFile());

        tap(card, R.id.btnShare);
        tap(Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.llQQ));
        expectToast("{\"ret\":0,\"msg\":\"handed over to QQ\"}");
    }

    @Test
    public void sharesTheChildsQrCardByWeChatTwice() {
        // Registers a package under WeChat's package name, with one signature, so the app finds it
        // installed and hands the share over to it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        Shadows.shadowOf(app.getPackageManager()).installPackage(weChat);
        FamilyManagerActivity family = openFamily("13800000805");
        tap(family, R.id.llBarcode);
        StudentBarcodeActivity card = next(StudentBarcodeActivity.class);
        host.settle(500);
        // Sharing twice checks that a second share from the same card also reaches WeChat.
        for (int share = 1; share <= 2; share++) {
            tap(card, R.id.btnShare);
            tap(Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.llWX));
            // Waits up to 5,000 ms for an intent to be started. A null result means nothing was
            // handed over, and the assert reports which share failed.
            Intent handedOver = host.nextIntent(5_000);
            assertNotNull("share " + share + " did not reach WeChat", handedOver);
            assertEquals("com.tencent.mm", handedOver.getComponent().getPackageName());
        }
    }
}
