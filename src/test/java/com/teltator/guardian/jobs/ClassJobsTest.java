/*
 * Drives the app's class screens the way a user would: it opens the class manager from the Mine
 * tab, checks the administrative and teaching class lists, leaves a class, and searches for a
 * class by code to join it. Each test checks the screen and then what the server now holds for the
 * child, which classesOnServer reads back through client(). The helpers run in a fixed order:
 * openClasses gives the manager screen, search starts from that screen, and joinFound acts on the
 * search screen that search returns.
 */
package com.teltator.guardian.jobs;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.ClasssManagerActivity;
import com.teltator.guardian.activity.ClasssSearchActivity;
import com.teltator.guardian.host.AppScenario;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The child's classes: listing and leaving them, finding one by its code and joining.
 */
public class ClassJobsTest extends AppScenario {

    private ClasssManagerActivity openClasses(String mobile, String account) {
        // Logs in with the given mobile and child account and lands on the main screen. The two
        // taps that follow must run in this order, because the class-manager option sits on the
        // Mine page.
        Activity main = startAppOnMain(mobile, account);
        tap(main, R.id.flPageMine);
        tap(main, R.id.llOptionclassManager);
        return next(ClasssManagerActivity.class);
    }

    /** The child's class ids on the server, and whether a join waits for review. */
    private String classesOnServer() {
        // Uses the token kept in Global, so a login must have happened first, and reads only the
        // first student of the guardian.
        JsonObject child = client().get("/api/guardian/user", Global.getTokenInfo().getToken()).getAsJsonObject("data")
                .getAsJsonArray("students").get(0).getAsJsonObject();
        StringBuilder ids = new StringBuilder();
        for (JsonElement c : child.getAsJsonArray("classes")) {
            ids.append(c.getAsJsonObject().get("id").getAsInt()).append(' ');
        }
        // Example: classes 11 and 13 with a review pending give "11 13 waiting". With no classes
        // and no review the result is "", because trimming happens before the suffix is added.
        return ids.toString().trim() + (child.get("waitJoinClassRehear").getAsBoolean() ? " waiting" : "");
    }

    private ClasssSearchActivity search(ClasssManagerActivity classes, String code) {
        // Returns as soon as the search is tapped and does not wait for results, so joinFound does
        // that waiting.
        tap(classes, R.id.llAdd);
        ClasssSearchActivity search = next(ClasssSearchActivity.class);
        type(search, R.id.etClassCode, code);
        tap(search, R.id.tvSearch);
        return search;
    }

    private void joinFound(ClasssSearchActivity search) {
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // Taps only once exactly one result row is laid out, waiting up to 5,000 ms. A search that
        // finds no class or several classes never reaches the tap.
        host.waitFor(() -> found.getChildCount() == 1, 5_000);
        tap(found.getChildAt(0).findViewById(R.id.tvJoin));
    }

    @Test
    public void listsTheClassesAndLeavesOne() {
        ClasssManagerActivity classes = openClasses("13800000901", "xm1001");
        RecyclerView administrative = classes.findViewById(R.id.recyclerViewAdministrative);
        RecyclerView teaching = classes.findViewById(R.id.recyclerViewTeaching);
        // Both lists load asynchronously, and this wait keeps getChildAt(0) below from reading an
        // empty list.
        host.waitFor(() -> administrative.getChildCount() == 1 && teaching.getChildCount() == 1, 5_000);
        assertEquals("三年级二班", ((TextView) administrative.getChildAt(0).findViewById(R.id.tvClassName)).getText().toString());
        assertEquals("数学提高班", ((TextView) teaching.getChildAt(0).findViewById(R.id.tvClassName)).getText().toString());

        tap(teaching.getChildAt(0).findViewById(R.id.tvExit));
        // Leaving a class asks for confirmation first, and only OK sends the request.
        tap(dialog().findViewById(R.id.tvOK));
        // Waits on the adapter's item count, which follows the data, rather than on the rows still
        // laid out.
        host.waitFor(() -> teaching.getAdapter().getItemCount() == 0, 5_000);
        assertEquals(0, teaching.getAdapter().getItemCount());
        // Only administrative class 11 remains on the server after the teaching class is left.
        assertEquals("11", classesOnServer());
    }

    @Test
    public void joinsAClassFoundByItsCode() {
        ClasssManagerActivity classes = openClasses("13800000902", "xl1004");
        ClasssSearchActivity search = search(classes, "100012");
        joinFound(search);
        // A successful join closes the search screen, and that is the signal the test waits for.
        host.waitFor(search::isFinishing, 5_000);
        assertEquals("11 12", classesOnServer());
    }

    @Test
    public void aJoinThatAsksToForceIsConfirmedAndOneUnderReviewWaits() {
        ClasssManagerActivity classes = openClasses("13800000903", "xl1004");
        ClasssSearchActivity search = search(classes, "100013");
        joinFound(search);
        // This code's join comes back as a question, not as a completed join, so a confirmation
        // dialog is expected first.
        host.waitFor(() -> dialog() != null, 5_000);
        assertEquals("该班级已有同名学生，确定继续加入吗？", ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
        tap(dialog().findViewById(R.id.tvOK));
        host.waitFor(search::isFinishing, 5_000);
        assertEquals("11 13", classesOnServer());

        // The second search starts again from the same class manager screen, which is still open
        // underneath.
        ClasssSearchActivity review = search(classes, "100014");
        joinFound(review);
        expectToast(app.getString(R.string.toast_join_class_wait_audit));
        // The pending review is recorded both in the app's global student and on the server, while
        // the list of classes stays the same.
        assertTrue(Global.currentStudentDTO.getWaitJoinClassRehear());
        assertEquals("11 13 waiting", classesOnServer());
    }
}
