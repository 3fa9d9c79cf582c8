/*
 * A ViewPager adapter that builds one CommitedDetailsWorkView per page of a StudentWorkForStudent.
 * When the student work status is 1 or 2, each page is an original image url shown plain.
 * Otherwise each page comes from getPages, and its handwriting is parsed from JSON and drawn over
 * the student page, the example question's page, or the processed image with question signs. Views
 * that have been created are kept by position, so bitmaps can be released and the statistics flag
 * pushed to live pages. Question selections on any page are relayed to a single
 * PageQuestionLisenter.
 */
package com.teltator.guardian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.viewpager.widget.PagerAdapter;

import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionDTO;
import com.dorvito.flashcorrect.basemodule.dto.QuestionSignDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkForStudent;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkPageDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.view.CommitedDetailsWorkView;
import com.google.gson.Gson;

import java.util.List;

public class CommitedWorkDetailsAdapter extends PagerAdapter {
    private Context context;
    private StudentWorkForStudent workDTO;
    /**
     * The array is sized once in the constructor from getCount. Each slot holds the live view for
     * that index and is null when the page is not instantiated.
     */
    private CommitedDetailsWorkView[] commitedWorkViews;
    private ExampleQuestionDTO exampleQuestionDTO=null;
    private PageQuestionLisenter pageQuestionLisenter;
    /**
     * The number of getItemPosition calls that will still answer POSITION_NONE after the last
     * notifyDataSetChanged.
     */
    private int childCount=0;
    private boolean showStastics;

    public CommitedWorkDetailsAdapter(Context context, StudentWorkForStudent workDTO, ExampleQuestionDTO exampleQuestionDTO, boolean showStastics){
        this.context = context;
        this.workDTO = workDTO;
        this.exampleQuestionDTO=exampleQuestionDTO;
        this.showStastics = showStastics;
        // getCount reads workDTO, so workDTO must be assigned before this line.
        commitedWorkViews = new CommitedDetailsWorkView[getCount()];
    }

    public void setPageQuestionLisenter(PageQuestionLisenter pageQuestionLisenter) {
        this.pageQuestionLisenter = pageQuestionLisenter;
    }

    /**
     * Null slots belong to pages that are not currently instantiated and are skipped.
     */
    public void releaseOriginBitmap() {
        for(CommitedDetailsWorkView commitedDetailsWorkView : commitedWorkViews) {
            if (commitedDetailsWorkView != null) {
                commitedDetailsWorkView.releaseBitmap();
            }
        }
    }

    /**
     * The flag is stored for pages created later and applied at once to pages that already exist.
     */
    public void setShowStastics(boolean showStastics) {
        this.showStastics = showStastics;
        for(CommitedDetailsWorkView commitedDetailsWorkView : commitedWorkViews) {
            if (commitedDetailsWorkView != null) {
                commitedDetailsWorkView.showStastics(showStastics);
            }
        }
    }

    @Override
    public int getCount() {
        // Status 1 and 2 count the original image urls; every other status counts the processed
        // pages, as instantiateItem reads them.
        if (workDTO.getStudentWorkStatus() == 1 || workDTO.getStudentWorkStatus() == 2) {
            return workDTO.getOrignalUrl() == null ? 0 : workDTO.getOrignalUrl().size();
        } else {
            return workDTO.getPages() == null ? 0 : workDTO.getPages().size();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((CommitedDetailsWorkView) object).releaseBitmap();
        // Clearing the slot keeps releaseOriginBitmap and setShowStastics from reaching a view
        // that has been removed.
        commitedWorkViews[position] = null;
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Records the page count so that getItemPosition answers POSITION_NONE that many times,
        // which makes ViewPager rebuild each page. With 3 pages, the first 3 calls return
        // POSITION_NONE and later calls fall back to the default.
        childCount = getCount();
        super.notifyDataSetChanged();
    }

    public int getItemPosition(Object object){
        if(childCount > 0){
            childCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Object object = null;
        if (workDTO.getStudentWorkStatus() == 1 || workDTO.getStudentWorkStatus() == 2) {
            object = createUncommitWorkView(container, position);
        } else {
            object = createCommitedWorkView(container, position);
        }

        // The array length comes from the count at construction, so position must stay below that
        // count.
        commitedWorkViews[position] = (CommitedDetailsWorkView) object;

        // The relay checks pageQuestionLisenter when each event happens, so a listener set after
        // the page was built still receives events.
        commitedWorkViews[position].setQuestionLisenter(new CommitedDetailsWorkView.QuestionLisenter() {
            @Override
            public void onQuestionSelected(int position, QuestionSignDTO selectedSign, CommitedDetailsWorkView detailsWorkView, StudentWorkForStudent workDTO, List<QuestionSignDTO> allSigns, List<Rectangle> rectangles) {
                if (pageQuestionLisenter != null) {
                    pageQuestionLisenter.onQuestionSelected(position, selectedSign, detailsWorkView, workDTO, allSigns, rectangles);
                }
            }

            @Override
            public void onNoQuestionSelected() {
                if (pageQuestionLisenter != null) {
                    pageQuestionLisenter.onNoQuestionSelected();
                }
            }
        });

        return object;
    }

    public interface PageQuestionLisenter {
        void onQuestionSelected(int position, QuestionSignDTO selectedSign, CommitedDetailsWorkView detailsWorkView, StudentWorkForStudent workDTO, List<QuestionSignDTO> allSigns, List<Rectangle> rectangles);
        void onNoQuestionSelected();
    }

    private Object createUncommitWorkView(ViewGroup container, int position) {
        CommitedDetailsWorkView commitedDetailsWorkView = new CommitedDetailsWorkView(context);
        // position indexes the original url list, which matches what getCount counts for status 1
        // and 2.
        commitedDetailsWorkView.setAnswerImg(Global.getImgFullUrl(workDTO.getOrignalUrl().get(position)));
        container.addView(commitedDetailsWorkView);
        return commitedDetailsWorkView;
    }

    private Object createCommitedWorkView(ViewGroup container, int position) {
        CommitedDetailsWorkView commitedDetailsWorkView = new CommitedDetailsWorkView(context);

        StudentWorkPageDTO studentWorkPageDTO = workDTO.getPages().get(position);
        String handWriting = studentWorkPageDTO.getHandwriting();

        Gson gson = new Gson();
        // The handwriting is stored as a JSON string array, and Gson returns null for a null input
        // string.
        String[] handWritings = gson.fromJson(handWriting, String[].class);
        commitedDetailsWorkView.setCorrectedStatus(studentWorkPageDTO.getCorrectedStatus());
        // The display is chosen in this order: the student-page flag first, then the example
        // question, then the processed image with question signs and statistics.
        if (studentWorkPageDTO.getUseStudentPage()) {
            commitedDetailsWorkView.setAnswerImgWithHandWriting(Global.getImgFullUrl(studentWorkPageDTO.getUrl()), handWritings);
        } else {
            String style = studentWorkPageDTO.getProcessedUrl();
            if (style == null)// 没有 processedUrl 时使用原图
                style = studentWorkPageDTO.getUrl();
            String imgUrl = Global.getImgFullUrl(style);
            if (exampleQuestionDTO != null) {
                // Only the page whose index matches the example's page number gets the example
                // image with its sign rectangle; every other page shows handwriting alone.
                if (position == Global.getIndexByPageNo(exampleQuestionDTO.getPageNo())) {
                    commitedDetailsWorkView.setExampleImg(imgUrl, handWritings, Global.getSignRect(exampleQuestionDTO.getQuestionSignJson()));
                } else {
                    commitedDetailsWorkView.setAnswerImgWithHandWriting(imgUrl, handWritings);
                }
            } else {
                List<QuestionSignDTO> questionSigns = studentWorkPageDTO.getQuestionSigns();
                commitedDetailsWorkView.setAnswerImgWithHandWritingAndCoach(showStastics, imgUrl, handWritings, questionSigns, studentWorkPageDTO.getSerialNumber(), workDTO);
            }
        }
        container.addView(commitedDetailsWorkView);
        return commitedDetailsWorkView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is the view itself, because instantiateItem returns the view it adds.
        return view == object;
    }
}
