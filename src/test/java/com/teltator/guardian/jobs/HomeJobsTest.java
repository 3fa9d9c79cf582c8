/*
 * Tests the Home tab: the due-date chart stepping back day by day with the previous button, the
 * submission and score messages for each day, switching to another class, and the prompts shown
 * when no child is bound or the child has joined no class. Expected dates are computed relative to
 * today with day(), so the tests do not depend on the date they run.
 */
package com.teltator.guardian.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltator.guardian.R;
import com.teltator.guardian.activity.BindingMethodChooseActivity;
import com.teltator.guardian.activity.ClasssSearchActivity;
import com.teltator.guardian.activity.MainActivity;
import com.teltator.guardian.host.AppScenario;
import com.teltator.guardian.host.StubClient;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/**
 * The Home tab: the child's charts day by day and class by class, and its prompts.
 */
public class HomeJobsTest extends AppScenario {

    /**
     * Formats the date n days before today as yyyy-MM-dd. A negative n gives a future date, so
     * day(-1) is tomorrow.
     */
    private static String day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chartsTheChildsSubmissionsAndScoresDayByDayAndClassByClass() {
        Activity main = startAppOnMain("13800001101", "xm1001");
        // The tab opens on tomorrow's due date, and the wait covers the chart loading after login.
        host.waitFor(() -> text(main, R.id.tvDateTitle).startsWith(day(-1)), 5_000);
        assertEquals(day(-1) + "截止作业", text(main, R.id.tvDateTitle));
        assertEquals("三年级二班", text(main, R.id.tvClassName));

        tap(main, R.id.ivDatePrevious);
        assertEquals(day(1) + "截止作业", text(main, R.id.tvDateTitle));
        assertEquals("当天作业未全部提交，请加强监督！", text(main, R.id.tvTimeMessage));

        tap(main, R.id.ivDatePrevious);
        assertEquals(day(2) + "截止作业", text(main, R.id.tvDateTitle));
        assertEquals("第1名完成提交，比多数学生早，值得表扬！", text(main, R.id.tvTimeMessage));
        assertEquals("作业表现不错，继续努力！", text(main, R.id.tvScoreMessage));
        // The previous button is hidden on day(2), so no earlier day can be reached.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ivDatePrevious).getVisibility());

        tap(main, R.id.llClass);
        RecyclerView classes = main.findViewById(R.id.recyclerViewClass);
        host.waitFor(() -> classes.getChildCount() == 2, 5_000);
        tap(classes.getChildAt(1).findViewById(R.id.tvClassName));
        // Switching to the second class moves the chart to that class's date, four days ago.
        host.waitFor(() -> text(main, R.id.tvDateTitle).startsWith(day(4)), 5_000);
        assertEquals("数学提高班", text(main, R.id.tvClassName));
        assertEquals(day(4) + "截止作业", text(main, R.id.tvDateTitle));
        assertEquals("第1名完成提交，比多数学生早，值得表扬！", text(main, R.id.tvTimeMessage));
    }

    @Test
    public void promptsToBindAChildThenToJoinAClass() {
        // A guardian with no child, which makes Home show the bind-a-child prompt.
        StubClient.Session session = client().register("13800001102");
        saveSession(session, false);
        startApp();
        MainActivity main = host.opened(MainActivity.class);
        host.waitFor(() -> text(main, R.id.tvError).equals(app.getString(R.string.home_no_binded_child)), 5_000);
        assertEquals("绑定孩子", text(main, R.id.btnError));
        tap(main, R.id.btnError);
        next(BindingMethodChooseActivity.class);

        StubClient.Session parent = client().register("13800001103");
        // A second guardian with a child who is in no class, which makes Home show the
        // join-a-class prompt instead.
        client().registerChild(parent, "小新");
        saveSession(parent, true);
        Activity home = startApp();
        host.waitFor(() -> text(home, R.id.tvError).equals("小新还没有加入班级"), 5_000);
        assertEquals("加入班级", text(home, R.id.btnError));
        tap(home, R.id.btnError);
        next(ClasssSearchActivity.class);
    }
}
