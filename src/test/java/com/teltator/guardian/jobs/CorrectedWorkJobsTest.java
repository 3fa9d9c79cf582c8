/*
 * Opens a corrected piece of homework from a day in the Work tab's calendar and tests its detail
 * screen. That covers the marked pages shown in a ViewPager of PhotoViews, the answers and
 * statistics tabs, the choices dialog for each question, and the screens those choices lead to:
 * reference answer, voice review, coaching by video, voice or images, and the whole work's
 * coaching page. Questions are hit by mapping a point given in the picture's own pixels through
 * the PhotoView's image matrix. Marks and highlights are detected by comparing bitmap pixels
 * before and after. Every test logs in afresh through openCorrectedWork.
 */
package com.teltator.guardian.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.CommitedWorkDetailsActivity;
import com.teltator.guardian.activity.DetailsImageActivity;
import com.teltator.guardian.activity.DetailsPlayerActivity;
import com.teltator.guardian.activity.DetailsVoiceActivity;
import com.teltator.guardian.activity.HomeworkAnswerActivity;
import com.teltator.guardian.activity.PicturesBrowseActivity;
import com.teltator.guardian.activity.PlayerActivity;
import com.teltator.guardian.activity.TutorActivity;
import com.teltator.guardian.activity.TutorAudioActivity;
import com.teltator.guardian.activity.UnsubmittedWorkActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A corrected work: its marked pages, reference answers, voice reviews and coaching. */
public class CorrectedWorkJobsTest extends WorkScenario {

    /** The child's work of three days ago, corrected, opened from the Work tab. */
    private CommitedWorkDetailsActivity openCorrectedWork(String mobile, String childAccount) {
        // Inherited from WorkScenario: logs in and switches to the Work tab, whose calendar and
        // day list are used next.
        Activity main = openWorkTab(mobile, childAccount);
        tapDay(main.findViewById(R.id.cvCalendar), 3);
        RecyclerView works = dayWorks(main);
        // The row text joins the work's title and its status, so this waits for the corrected work
        // to be listed on that day.
        host.waitFor(() -> rows(works).contains("口算练习 批改完成"), 5_000);
        // Taps the last laid-out row, relying on the corrected work being the last one listed for
        // that day.
        tap(works.getChildAt(works.getChildCount() - 1));
        CommitedWorkDetailsActivity work = next(CommitedWorkDetailsActivity.class);
        // Gives the pages time to load and draw their marks before any pixel is read.
        host.settle(1_500);
        return work;
    }

    /**
     * A ViewPager keeps neighbouring pages as children, so child order does not tell which page is
     * on screen. The page whose left edge equals the pager's scrollX is the visible one, with the
     * first child as the fallback. Example: after setCurrentItem(1) on a pager 1080 wide, scrollX
     * is 1080 and the child laid out at left 1080 is chosen.
     */
    private PhotoView shownPage(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.vpMain);
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        return page.findViewById(R.id.pvImg);
    }

    /** Taps the page shown at a point of its picture, given in the picture's pixels. */
    private void tapPage(Activity screen, int x, int y) {
        PhotoView picture = shownPage(screen);
        float[] at = {x, y};
        // Turns picture pixels into view coordinates, including the fit scale and offset. Example:
        // a matrix scaling by 2 and translating by 10 maps (300, 300) to (610, 610). Without this
        // step, taps would miss the question once the picture is scaled.
        picture.getImageMatrix().mapPoints(at);
        tapAt(picture, at[0], at[1]);
    }

    private int pixel(Activity screen, int x, int y) {
        // Reads the bitmap itself in picture coordinates, so marks drawn into that bitmap are
        // visible here. It requires the drawable to be a BitmapDrawable, and the cast fails
        // otherwise.
        Bitmap drawn = ((BitmapDrawable) shownPage(screen).getDrawable()).getBitmap();
        return drawn.getPixel(x, y);
    }

    private Dialog tapQuestion(CommitedWorkDetailsActivity work, int x, int y) {
        tapPage(work, x, y);
        Dialog choices = dialog();
        // Fails with a readable message when the tap opened no dialog, instead of a null
        // dereference later.
        assertTrue("no choices for the question", choices != null);
        return choices;
    }

    /** Taps the question at the point and then one of the choices it offers. */
    private void choose(CommitedWorkDetailsActivity work, int x, int y, int choice) {
        tap(tapQuestion(work, x, y).findViewById(choice));
    }

    private int iconOf(ImageView view) {
        // Robolectric records the resource id a drawable was created from, which lets tests
        // compare icons by resource rather than by pixels.
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void assertQuestionShown(ImageView view) {
        // The picture loads asynchronously, so the check waits until a bitmap is in place.
        host.waitFor(() -> view.getDrawable() instanceof BitmapDrawable, 5_000);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Checks only the shape: 520 / 160 is 3.25, accepted within 0.1. A crop to the question
        // therefore passes at any scale.
        assertEquals(520f / 160, (float) shown.getWidth() / shown.getHeight(), 0.1f);
    }

    private void close(Activity screen) {
        screen.finish();
        // Lets the screen underneath resume before the next tap is sent to it.
        host.settle(500);
    }

    @Test
    public void aCorrectedWorkShowsItsMarksStatisticsAndAQuestionsChoices() {
        CommitedWorkDetailsActivity work = openCorrectedWork("13800001101", "xm1001");
        assertTrue(((TextView) work.findViewById(R.id.tvTopTitle)).getText().toString().endsWith("口算练习"));
        assertEquals(2, ((ViewPager) work.findViewById(R.id.vpMain)).getAdapter().getCount());
        // The frame of question 2 is drawn over the page, which the raw picture does not have.
        int page = pixel(work, 300, 240);
        assertNotEquals(page, pixel(work, 40, 300));

        // The answers and statistics tabs under the pages.
        android.view.ViewGroup tabs = work.findViewById(R.id.atBar);
        // The second tab switches the pages to statistics and shows the score panel.
        tap(tabs.getChildAt(1));
        assertEquals(View.VISIBLE, work.findViewById(R.id.llScore).getVisibility());
        assertTrue(((TextView) work.findViewById(R.id.tvMyScore)).getText().toString().contains("2"));
        // In statistics, a tap on a question offers nothing.
        tapPage(work, 300, 300);
        assertNull(dialog());

        // Back on the answers tab, a tap on a question does open its choices.
        tap(tabs.getChildAt(0));
        Dialog choices = tapQuestion(work, 300, 300);
        assertEquals(R.drawable.icon_bottom_mediareview_bg, iconOf(choices.findViewById(R.id.ivAudio)));
        assertEquals(R.mipmap.icon_bottom_tutor_bg, iconOf(choices.findViewById(R.id.ivTutor)));
        // The tapped question is filled in.
        assertNotEquals(page, pixel(work, 300, 300));
    }

    @Test
    public void aQuestionsReferenceAnswerOpensAndAQuestionWithoutOneSaysSo() {
        CommitedWorkDetailsActivity work = openCorrectedWork("13800001102", "xm1001");
        // Question 2 sits at (300, 300) in the picture and has a reference answer. The question at
        // (300, 100) has none.
        choose(work, 300, 300, R.id.ll_look_answer);
        HomeworkAnswerActivity answer = next(HomeworkAnswerActivity.class);
        // The answer screen receives its images as a single string extra named "list".
        assertTrue(answer.getIntent().getStringExtra("list").contains("reference_answer_2.png"));
        // The answer sheet is cut down to the question, 520 by 160 pixels.
        assertQuestionShown(answer.findViewById(R.id.iv_img));
        close(answer);

        choose(work, 300, 100, R.id.ll_look_answer);
        expectToast(work.getString(R.string.no_answer_yet));
    }

    @Test
    public void aQuestionsVoiceReviewPlaysOverTheQuestion() {
        CommitedWorkDetailsActivity work = openCorrectedWork("13800001103", "xm1001");
        // The question at (300, 100) has no voice review, so only a toast is shown.
        choose(work, 300, 100, R.id.ll_mediareview);
        expectToast("暂无语音点评");

        choose(work, 300, 300, R.id.ll_mediareview);
        TutorAudioActivity review = next(TutorAudioActivity.class);
        assertEquals("语音点评", ((TextView) review.findViewById(R.id.tvTopTitle)).getText().toString());
        // The play button switching to the stop icon marks that the review has started playing.
        host.waitFor(() -> iconOf(review.findViewById(R.id.ivPlayPort)) == R.mipmap.icon_play_stop, 5_000);
        assertEquals(R.mipmap.icon_play_stop, iconOf(review.findViewById(R.id.ivPlayPort)));
        // The page is cut down to the question, 520 by 160 pixels.
        assertQuestionShown(review.findViewById(R.id.pvImg));
    }

    @Test
    public void aQuestionsCoachingMovesBetweenVideoVoiceAndImages() {
        CommitedWorkDetailsActivity work = openCorrectedWork("13800001104", "xm1001");
        // The question at (300, 100) has no coaching either.
        choose(work, 300, 100, R.id.ll_look_tutor);
        expectToast("暂无辅导");

        choose(work, 300, 300, R.id.ll_look_tutor);
        // Question 2 has video coaching, so the video player opens first.
        DetailsPlayerActivity video = next(DetailsPlayerActivity.class);
        host.settle(1_000);
        // The coaching teacher's name appears in the player controller.
        assertTrue(((TextView) video.findViewById(R.id.cover_player_controller_name)).getText().toString().contains("王芳"));
        tap(video.findViewById(R.id.cover_player_controller_voice));
        DetailsVoiceActivity voice = next(DetailsVoiceActivity.class);
        // The question also has images, so the images button is shown as available.
        assertEquals(R.mipmap.icon_voice_image_details, iconOf(voice.findViewById(R.id.ivImage)));
        assertTrue(((TextView) voice.findViewById(R.id.tvAudioNamePort)).getText().toString().contains("王芳"));
        tap(voice, R.id.ivImage);
        DetailsImageActivity images = next(DetailsImageActivity.class);
        // Moving to images closes the voice screen, so back does not return to it.
        assertTrue(voice.isFinishing());
        assertTrue(((TextView) images.findViewById(R.id.tvTeacher)).getText().toString().contains("王芳"));
        close(images);

        // Question 3 has only voice coaching, which opens directly.
        choose(work, 300, 500, R.id.ll_look_tutor);
        DetailsVoiceActivity onlyVoice = next(DetailsVoiceActivity.class);
        assertEquals(R.mipmap.icon_voice_image_details_none, iconOf(onlyVoice.findViewById(R.id.ivImage)));
        // On a voice-only question, the video button gives a toast instead of opening a screen.
        tap(onlyVoice, R.id.ivVideo);
        expectToast("暂无视频辅导");
    }

    @Test
    public void aWholeWorksCoachingOpensEachKindFromItsTag() {
        CommitedWorkDetailsActivity work = openCorrectedWork("13800001105", "xm1001");
        tap(work, R.id.rl_more);
        TutorActivity coaching = next(TutorActivity.class);
        host.settle(1_500);

        // The tag at (480, 120) grows left to x 280; tapped, it is framed while its choices are open.
        int tag = pixel(coaching, 280, 120);
        // Taps inside the tag at x 400, well within its span from 280 to 480.
        tapPage(coaching, 400, 120);
        // The frame is drawn asynchronously after the tap, so the pixel at the tag's left end is
        // polled.
        host.waitFor(() -> pixel(coaching, 280, 120) != tag, 3_000);
        assertNotEquals(tag, pixel(coaching, 280, 120));
        tap(dialog().findViewById(R.id.ll_totur_video));
        PlayerActivity player = next(PlayerActivity.class);
        // The failure message includes the intent's data and extras, to show what was handed over.
        assertTrue(player.getIntent().getDataString() + player.getIntent().getExtras(),
                String.valueOf(player.getIntent().getExtras()).contains("video_1.mp4"));
        close(player);

        // Each choice closes the dialog, so the tag is tapped again before choosing the next kind.
        tapPage(coaching, 400, 120);
        tap(dialog().findViewById(R.id.ll_totur_img));
        PicturesBrowseActivity pictures = next(PicturesBrowseActivity.class);
        assertTrue(String.valueOf(pictures.getIntent().getExtras()).contains("coach_image_1.png"));
        close(pictures);

        tapPage(coaching, 400, 120);
        tap(dialog().findViewById(R.id.ll_totur_mp3));
        TutorAudioActivity audio = next(TutorAudioActivity.class);
        assertEquals("语音辅导", ((TextView) audio.findViewById(R.id.tvTopTitle)).getText().toString());
    }

    @Test
    public void aPartOfACompositeQuestionSelectsTheWholeQuestion() {
        CommitedWorkDetailsActivity work = openCorrectedWork("13800001106", "xm1001");
        ViewPager pager = work.findViewById(R.id.vpMain);
        // Jumps to the second page without animation, and settle lets it load before its pixels
        // are read.
        pager.setCurrentItem(1, false);
        host.settle(1_500);
        int blank = pixel(work, 300, 200);
        tapQuestion(work, 300, 500);
        // Both parts are filled, the untapped upper one too.
        assertNotEquals(blank, pixel(work, 300, 200));
        assertNotEquals(blank, pixel(work, 300, 500));
    }

    @Test
    public void aWorkThatNeedsNoCorrectionShowsItsPagesWithoutMarks() {
        CommitedWorkDetailsActivity work = openCorrectedWork("13800001107", "xl1004");
        // Two photos were handed in for one page of the work: the pages shown are the work's.
        assertEquals(1, ((ViewPager) work.findViewById(R.id.vpMain)).getAdapter().getCount());
        // A work without correction offers no choices for any point tapped.
        tapPage(work, 300, 300);
        assertNull(dialog());
        // The red point stays hidden for a work that was not corrected.
        assertEquals(View.INVISIBLE, work.findViewById(R.id.tv_red_point).getVisibility());
    }

    @Test
    public void theWorkContentButtonShowsThisWorksContent() {
        CommitedWorkDetailsActivity work = openCorrectedWork("13800001108", "xm1001");
        // The content button opens the unsubmitted-work screen showing this work, with its title
        // at the end of the top bar.
        tap(work, R.id.llWorkContent);
        UnsubmittedWorkActivity content = next(UnsubmittedWorkActivity.class);
        assertTrue(((TextView) content.findViewById(R.id.tvTopTitle)).getText().toString().endsWith("口算练习"));
    }
}
