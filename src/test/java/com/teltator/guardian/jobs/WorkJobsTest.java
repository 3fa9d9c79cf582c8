/*
 * Drives the Work tab: picking calendar days, reading each day's list, opening works and
 * photographing answers with a camera fed a generated picture. WorkScenario's helpers open the
 * tab, tap days and render a list as "name state;" rows. The local helpers open today's first
 * work, photograph a page, synthesise swipe and drag gestures, and search view trees. Answer
 * photos are checked in the folder Global gives for work 3 and student 1001, the same ids the
 * server detail URL uses.
 */
package com.teltator.guardian.jobs;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.otaliastudios.cameraview.CameraView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltator.gcalendar.view.CalendarView;
import com.teltator.gcalendar.view.ScrollLimitViewPager;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.CameraActivity;
import com.teltator.guardian.activity.CameraCropActivity;
import com.teltator.guardian.activity.CameraPreviewActivity;
import com.teltator.guardian.activity.PicturesBrowseActivity;
import com.teltator.guardian.activity.UnCommitWorkAnswersActivity;
import com.teltator.guardian.activity.UnCommitWorkDetailsActivity;
import com.teltator.guardian.activity.UnCommitWorkListAcitivity;
import com.teltator.guardian.activity.UnsubmittedWorkActivity;
import com.teltator.guardian.adapter.WorkListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Work tab: the calendar and the day's works, pending work, photographing and submitting
 * answers, an overdue assignment.
 */
public class WorkJobsTest extends WorkScenario {

    /**
     * Waits up to five seconds for today's list to show rows, then opens the first row, which
     * these tests treat as today's pending work.
     */
    private UnCommitWorkDetailsActivity openTodaysWork(Activity main) {
        RecyclerView works = dayWorks(main);
        host.waitFor(() -> works.getChildCount() > 0, 5_000);
        tap(works.getChildAt(0));
        return next(UnCommitWorkDetailsActivity.class);
    }

    @Test
    public void calendarListsEachDaysWorksWithTheirStates() {
        Activity main = openWorkTab("13800001001");
        RecyclerView today = dayWorks(main);
        host.waitFor(() -> today.getChildCount() > 0, 5_000);
        // Today holds exactly one work, still pending, so the rendered rows are a single entry.
        assertEquals("今日单词默写 待交作业;", rows(today));

        CalendarView month = main.findViewById(R.id.cvCalendar);
        // Day 1 and day 3 act as yesterday and three days ago: yesterday's list ends with an
        // overdue work, and the earlier day's list ends with a corrected one.
        tapDay(month, 1);
        RecyclerView yesterday = dayWorks(main);
        host.waitFor(() -> rows(yesterday).contains("超时未交"), 5_000);
        assertTrue(rows(yesterday), rows(yesterday).endsWith("应用题 超时未交;"));

        tapDay(month, 3);
        RecyclerView corrected = dayWorks(main);
        host.waitFor(() -> rows(corrected).contains("批改完成"), 5_000);
        assertTrue(rows(corrected), rows(corrected).endsWith("口算练习 批改完成;"));

        // Loading more on the day shows the same work once.
        ((SmartRefreshLayout) ((View) corrected.getParent().getParent())).autoLoadmore();
        // The one-second settle lets the load-more request finish before the adapter count is
        // read.
        host.settle(1_000);
        assertEquals(1, corrected.getAdapter().getItemCount());
    }

    @Test
    public void readsAPendingAssignment() {
        Activity main = openWorkTab("13800001002");
        UnCommitWorkDetailsActivity work = openTodaysWork(main);
        assertEquals("听录音，默写第二单元单词", ((TextView) work.findViewById(R.id.tvContent)).getText().toString());
        TextView item = work.findViewById(R.id.tv_workitem_content);
        assertEquals("《练习册第8页》_第8页", item.getText().toString());

        RecyclerView voices = work.findViewById(R.id.recyclerView);
        // The tap starts playback; the test waits until the shared player's shadow reports
        // STARTED, then checks that it played the seeded voice file under the OSS base URL.
        tap(voices.getChildAt(0));
        MediaPlayer player = com.teltator.guardian.view.voice.VoicePlayer.getMediaPlayerInstance();
        host.waitFor(() -> player != null && ShadowMediaPlayer.State.STARTED == org.robolectric.Shadows.shadowOf(player).getState(), 5_000);
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(Global.OssServerBaseUrl + "seed/voice_1.wav"),
                org.robolectric.Shadows.shadowOf(player).getDataSource());

        tap(work, R.id.rlPictures);
        PicturesBrowseActivity pictures = next(PicturesBrowseActivity.class);
        assertTrue(((TextView) pictures.findViewById(R.id.tvTopTitle)).getText().toString().contains("1"));
    }

    /** From the work, photographs a page made in the colour, up to the photo's preview. */
    private CameraPreviewActivity photograph(UnCommitWorkDetailsActivity work, String name, int colour) {
        // The camera receives a 900 by 1200 picture in the given colour instead of a live frame.
        CameraView.setPictureSource(host.makePicture(name, 900, 1200, colour));
        tap(work, R.id.llCapture);
        CameraActivity camera = next(CameraActivity.class);
        // The settle lets the camera screen finish opening before the shutter is tapped.
        host.settle(1_000);
        tap(camera, R.id.ivCapture);
        return next(CameraPreviewActivity.class);
    }

    @Test
    public void photographsAnAnswerPageAndSubmitsIt() {
        Activity main = openWorkTab("13800001003");
        UnCommitWorkDetailsActivity work = openTodaysWork(main);
        CameraPreviewActivity preview = photograph(work, "page.png", Color.rgb(250, 248, 240));
        // The processed preview opens cropping, and saving there stores the photo and opens the
        // answers screen.
        tap(preview, R.id.ivPictureProcessed);
        CameraCropActivity crop = next(CameraCropActivity.class);
        tap(crop, R.id.ivSaveOk);
        UnCommitWorkAnswersActivity answers = next(UnCommitWorkAnswersActivity.class);
        File[] saved = new File(Global.getWorkPictureFolderPath(3L, 1001L)).listFiles();
        assertEquals(1, saved.length);
        // One saved file, and the submit button counts it.
        assertEquals("提交(1)", ((TextView) answers.findViewById(R.id.tvOK)).getText().toString());

        // One photo for a work that asks for a page and an attachment: the parent is warned first.
        tap(answers, R.id.tvOK);
        assertEquals(app.getString(R.string.dialog_miss_commit), ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
        // OK is tapped offline so the upload fails. The wait also checks the title, because the
        // warning dialog still counts as a dialog until the failure dialog replaces it.
        host.offline(() -> {
            tap(dialog().findViewById(R.id.tvOK));
            host.waitFor(() -> dialog() != null && dialog().findViewById(R.id.tvTitle) != null
                    && app.getString(R.string.dialog_pictures_commit_error_msg).equals(((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString()), 5_000);
        });
        // The upload failed while offline; the parent retries.
        tap(dialog().findViewById(R.id.tvOK));
        expectToast(app.getString(R.string.toast_commit_success));
        // The server's detail for the work now has status 1 and a first page whose URL is in the
        // store.
        JsonObject sent = client().get("/api/guardian/student/1001/work/3/detail", Global.getTokenInfo().getToken()).getAsJsonObject("data");
        assertEquals(1, sent.get("studentWorkStatus").getAsInt());
        String page = sent.getAsJsonArray("studentPages").get(0).getAsJsonObject().get("url").getAsString();
        assertNotNull(store().file(page));
        // Clears the picture source so that later camera use is not fed this page.
        CameraView.setPictureSource(null);
    }

    @Test
    public void listsPendingWorksAndShowsAnOverdueOnesContent() {
        Activity main = openWorkTab("13800001004");
        tap(main, R.id.ll_waitCommit);
        UnCommitWorkListAcitivity pending = next(UnCommitWorkListAcitivity.class);
        RecyclerView works = pending.findViewById(R.id.rvWork);
        // Exactly two pending works are listed; the second has the same content as yesterday's
        // overdue work, which is opened next from the calendar.
        host.waitFor(() -> works.getChildCount() == 2, 5_000);
        assertEquals("今日单词默写", ((TextView) works.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        tap(works.getChildAt(1));
        UnCommitWorkDetailsActivity details = next(UnCommitWorkDetailsActivity.class);
        assertEquals("完成课本第45页应用题1-5", ((TextView) details.findViewById(R.id.tvContent)).getText().toString());

        tapDay(main.findViewById(R.id.cvCalendar), 1);
        RecyclerView yesterday = dayWorks(main);
        host.waitFor(() -> rows(yesterday).contains("超时未交"), 5_000);
        // The overdue work is the last row of yesterday's list, and it opens the unsubmitted-work
        // screen rather than the details screen.
        tap(yesterday.getChildAt(yesterday.getChildCount() - 1));
        UnsubmittedWorkActivity overdue = next(UnsubmittedWorkActivity.class);
        assertEquals("完成课本第45页应用题1-5", ((TextView) overdue.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void aWorkDeletedMeanwhileIsNoLongerOpened() {
        Activity main = openWorkTab("13800001005");
        RecyclerView works = dayWorks(main);
        host.waitFor(() -> works.getChildCount() > 0, 5_000);
        // The work is deleted on the server after the list has loaded, so tapping the stale row
        // gets a dialog instead of the work.
        store().deleteWork(3);
        tap(works.getChildAt(0));
        host.waitFor(() -> dialog() != null, 5_000);
        assertEquals("作业已删除，无需提交", ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aDayWithoutWorksShowsTheEmptyListAndLoadsNoMore() {
        Activity main = openWorkTab("13800001006");
        tapDay(main.findViewById(R.id.cvCalendar), 6);
        RecyclerView works = dayWorks(main);
        View page = (View) works.getParent().getParent();
        // The empty view sits in the same page as the list; after load more it stays visible and
        // the adapter stays at zero items.
        host.waitFor(() -> page.findViewById(R.id.rvEmpty).getVisibility() == View.VISIBLE, 5_000);
        ((SmartRefreshLayout) page).autoLoadmore();
        host.settle(1_000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rvEmpty).getVisibility());
        assertEquals(0, works.getAdapter().getItemCount());
    }

    @Test
    public void theCameraStopsAtTwentyAnswerPhotos() throws Exception {
        Activity main = openWorkTab("13800001007");
        UnCommitWorkDetailsActivity work = openTodaysWork(main);
        File folder = new File(Global.getWorkPictureFolderPath(3L, 1001L));
        // Fills the answer folder with twenty distinct empty files, indices 00 to 19, so the
        // capture tap meets the limit and shows the upper-limit dialog.
        for (int i = 0; i < 20; i++) {
            new File(folder, String.format("20261217_1200%02d-TEMP.jpg", i)).createNewFile();
        }
        tap(work, R.id.llCapture);
        CameraActivity camera = next(CameraActivity.class);
        tap(camera, R.id.ivCapture);
        assertTrue(dialog() instanceof com.teltator.guardian.dialog.CameraUpperlimitDialog);
    }

    @Test
    public void browsesAnAttachmentAndSavesItToTheGallery() {
        Activity main = openWorkTab("13800001008");
        UnCommitWorkDetailsActivity work = openTodaysWork(main);
        tap(work, R.id.rlPictures);
        PicturesBrowseActivity pictures = next(PicturesBrowseActivity.class);
        tap(pictures, R.id.llOk);
        expectToast(app.getString(R.string.toast_download_success));
        // Saving writes the attachment as a PNG into DCIM/Camera on external storage.
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/attachment_3.png").isFile());
    }

    /**
     * Collects each view of the type in depth-first pre-order, the root before its children and
     * children in index order, so callers can pick matches by position.
     */
    private static <V extends View> java.util.List<V> viewsOf(View root, Class<V> type) {
        java.util.List<V> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((android.view.ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        // The gesture runs along a line a third of the way down the view. It is a DOWN at fromX,
        // five MOVEs at 10 ms steps to evenly spaced points, and an UP at 60 ms; from 50 to 340
        // the moves land at 108, 166, 224, 282 and 340.
        float y = view.getHeight() / 3f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, toX, y, 0));
        // The frames the screen draws while the page settles.
        for (int i = 0; i < 60; i++) {
            // Sixty 16 ms looper steps, about 960 ms in all, each followed by computeScroll, give
            // a scroller time to bring the page to rest.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            view.computeScroll();
        }
        host.settle(1_500);
    }

    @Test
    public void monthPickerAndSwipingMoveTheCalendar() {
        Activity main = openWorkTab("13800001009");
        TextView title = main.findViewById(R.id.tvMonth);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added; January shows as "01".
        assertEquals(String.format("%04d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), title.getText().toString());

        // Swiping the day's works back goes to the previous day with work: yesterday.
        swipe(main.findViewById(R.id.slVp), 50, 340);
        RecyclerView previous = dayWorks(main);
        host.waitFor(() -> rows(previous).contains("超时未交"), 5_000);
        assertTrue(rows(previous), rows(previous).contains("应用题 超时未交"));

        // The month picker opens on the month shown; picking the month before shows that month.
        tap(main, R.id.llMonth);
        android.app.Dialog picker = dialog();
        java.util.List<android.widget.NumberPicker> wheels = viewsOf(picker.getWindow().getDecorView(), android.widget.NumberPicker.class);
        // The second NumberPicker in tree order is the month wheel, and its displayed value at the
        // current index must name the current month.
        android.widget.NumberPicker months = wheels.get(1);
        String shown = months.getDisplayedValues()[months.getValue()];
        assertEquals((now.get(Calendar.MONTH) + 1) + "月", shown);
        months.setValue(months.getValue() - 1);
        // Taps each TextView that reads "完成", the picker's confirm button.
        for (TextView button : viewsOf(picker.getWindow().getDecorView(), TextView.class)) {
            if ("完成".equals(button.getText().toString())) {
                tap(button);
            }
        }
        Calendar before = Calendar.getInstance();
        // Calendar.add gives the previous month together with its year, so the year rolls back
        // when starting from January.
        before.add(Calendar.MONTH, -1);
        host.waitFor(() -> title.getText().toString().equals(String.format("%04d年%02d月", before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1)), 5_000);
        assertEquals(String.format("%04d年%02d月", before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1), title.getText().toString());
    }

    private void dragCorner(com.teltator.guardian.view.CropImageView view, int corner, float dx, float dy) {
        // Crop points are in image coordinates; mapping them through the image matrix gives the
        // view position where the touch must land.
        android.graphics.Point point = view.getCropPoints()[corner];
        float[] at = {point.x, point.y};
        view.getImageMatrix().mapPoints(at);
        long time = SystemClock.uptimeMillis();
        // A DOWN, one MOVE by dx and dy at 30 ms and an UP at 60 ms drag the corner's handle.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_MOVE, at[0] + dx, at[1] + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy, 0));
    }

    @Test
    public void cropsAPageByItsCornersAndDeletesAnAnswerPhoto() {
        Activity main = openWorkTab("13800001010");
        UnCommitWorkDetailsActivity work = openTodaysWork(main);
        CameraPreviewActivity preview = photograph(work, "page2.png", Color.rgb(240, 244, 250));
        tap(preview, R.id.civPictureOriginal);
        CameraCropActivity crop = next(CameraCropActivity.class);

        // The parent drags the top left and bottom right corners inwards, then crops and saves.
        com.teltator.guardian.view.CropImageView corners = crop.findViewById(R.id.civPictureOriginal);
        dragCorner(corners, 0, 30, 40);
        dragCorner(corners, 2, -30, -40);
        assertTrue(corners.getCropPoints()[0].x > 0);
        tap(crop, R.id.ivSaveOk);
        // The first save crops and shows the result in pvPicture; the second save stores it and
        // moves to the answers screen.
        boolean cropped = host.waitFor(() -> crop.findViewById(R.id.pvPicture).getVisibility() == View.VISIBLE, 5_000);
        assertTrue(cropped);
        tap(crop, R.id.ivSaveOk);
        UnCommitWorkAnswersActivity answers = next(UnCommitWorkAnswersActivity.class);
        File[] saved = new File(Global.getWorkPictureFolderPath(3L, 1001L)).listFiles();
        assertEquals(1, saved.length);
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read; after the corners move inward, the
        // height must be below the source's 1200.
        android.graphics.BitmapFactory.decodeFile(saved[0].getPath(), size);
        assertTrue(size.outHeight + "", size.outHeight < 1200);

        android.widget.GridView photos = answers.findViewById(R.id.gvPictures);
        tap(photos.getChildAt(0).findViewById(R.id.photo));
        PicturesBrowseActivity browse = next(PicturesBrowseActivity.class);
        tap(browse, R.id.llOk);
        // Confirming the delete dialog removes the only photo, which leaves the folder empty.
        tap(dialog().findViewById(R.id.tvOK));
        assertEquals(0, new File(Global.getWorkPictureFolderPath(3L, 1001L)).listFiles().length);
        host.leaveAndReturn(answers, () -> { });
        // With no photos left, the button shown after leaving and returning carries no count.
        assertEquals("提交", ((TextView) answers.findViewById(R.id.tvOK)).getText().toString());
        CameraView.setPictureSource(null);
    }
}
