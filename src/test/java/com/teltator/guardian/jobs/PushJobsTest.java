/*
 * Builds a push about a child's work assigned three days ago, delivers it as a system notification
 * and fires its content intent as a tap would. The Work tab is then checked: pager page 1, with
 * the day's list ending in the corrected work. The tests differ only in the app's state at the
 * tap: open on that child, open on another child, or not started.
 */
package com.teltator.guardian.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvito.flashcorrect.basemodule.dto.push.JPushActionDTO;
import com.dorvito.flashcorrect.basemodule.dto.push.JPushInfoDTO;
import com.google.gson.Gson;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.MainActivity;
import com.teltator.guardian.activity.SplashScreenActivity;
import com.teltator.guardian.host.StubClient;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Calendar;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A homework notification, tapped, opens the Work tab at the work's date. */
public class PushJobsTest extends WorkScenario {

    /** The backend pushes about a child's work of three days ago; the parent taps the notification. */
    private void tapNotificationAbout(long studentId, String studentName) throws Exception {
        // The assign time, three days before now, decides which calendar day the Work tab should
        // open on.
        Calendar assigned = Calendar.getInstance();
        assigned.add(Calendar.DAY_OF_MONTH, -3);
        JPushInfoDTO info = new JPushInfoDTO();
        info.setStudentId(studentId);
        info.setStudentName(studentName);
        info.setAssignTime(assigned.getTime());
        // Converts the info into the action object sent as the notification's JSON extras.
        JPushActionDTO extras = (JPushActionDTO) JPushActionDTO.function(1).apply(info);
        int id = JPushInterface.deliverNotification(app, "作业批改完成", studentName + "的作业已批改", new Gson().toJson(extras));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Finds the posted notification by the returned id through Robolectric's
        // NotificationManager shadow; sending its content intent stands in for the tap.
        Notification shown = Shadows.shadowOf(notifications).getNotification(id);
        shown.contentIntent.send();
        host.settle(2_000);
    }

    private void assertWorkTabAtTheWorksDay(Activity main) {
        // Index 1 of the main pager is the Work tab, as the tab taps in SessionJobsTest show.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vpMain)).getCurrentItem());
        RecyclerView works = dayWorks(main);
        host.waitFor(() -> rows(works).contains("口算练习"), 5_000);
        assertTrue(rows(works), rows(works).endsWith("口算练习 批改完成;"));
    }

    @Test
    public void aNotificationForTheChildShownOpensTheWorkTabAtTheWorksDay() throws Exception {
        Activity main = startAppOnMain("13800001201", "xm1001");
        tapNotificationAbout(1001L, "小明");
        assertWorkTabAtTheWorksDay(main);
    }

    @Test
    public void aNotificationForAnotherChildAsksThenSwitchesChild() throws Exception {
        // The guardian binds child 1003 first and then 1001, so the start lands on 1003 and the
        // notification concerns the child not shown.
        StubClient.Session session = client().registerAndBind("13800001202", "xg1003", "123456");
        client().bind(session, "xm1001", "123456");
        saveSession(session, true);
        Activity main = startApp();
        host.settle(1_500);
        assertEquals(1003L, (long) Global.currentStudentDTO.getId());

        tapNotificationAbout(1001L, "小明");
        assertTrue(((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString().contains("小明"));
        // Confirming the dialog switches the current child before the Work tab opens.
        tap(dialog().findViewById(R.id.tvOK));
        assertEquals(1001L, (long) Global.currentStudentDTO.getId());
        assertWorkTabAtTheWorksDay(main);
    }

    @Test
    public void aNotificationTappedWhileTheAppIsClosedOpensTheWorkTabAtTheWorksDay() throws Exception {
        saveSession(client().registerAndBind("13800001203", "xm1001", "123456"), true);
        tapNotificationAbout(1001L, "小明");
        // The main screen started by the tap restarts the closed app from the splash.
        next(MainActivity.class);
        next(SplashScreenActivity.class);
        MainActivity main = next(MainActivity.class);
        host.settle(1_500);
        assertWorkTabAtTheWorksDay(main);
    }
}
