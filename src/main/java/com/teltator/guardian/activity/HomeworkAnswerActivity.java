/*
 * Reads the reference answers and the question's frames from the intent's "list" and "point" JSON
 * extras, and pages through them in a ViewPager with ShowImageAnswerAdapter. Both image listeners
 * call browse, which opens the full-screen browser at the page now shown, with every answer's full
 * url.
 */
package com.teltator.guardian.activity;

import android.widget.LinearLayout;

import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.viewpager.widget.ViewPager;

import com.dorvito.flashcorrect.basemodule.request.WorkReferenceAnswerDTO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.ShowImageAnswerAdapter;
import com.teltator.guardian.eventbus.UpdateDataEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A question's reference answers, one image a page, framed to the question; a tap shows the
 * answers full screen.
 */
public class HomeworkAnswerActivity extends BaseActivity {
    private LinearLayout llBack;
    private ViewPager vpMain;
    private List<WorkReferenceAnswerDTO> answers;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_answer;
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        vpMain = findViewById(R.id.vpMain);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void initDatas() {
        Gson gson = new Gson();
        answers = gson.fromJson(getIntent().getStringExtra("list"), new TypeToken<List<WorkReferenceAnswerDTO>>() {
        }.getType());
        // A missing "point" extra gives null, and an empty list is passed in its place, so the
        // adapter is never given a null frame list.
        List<Rectangle> points = gson.fromJson(getIntent().getStringExtra("point"), new TypeToken<List<Rectangle>>() {
        }.getType());
        ShowImageAnswerAdapter adapter = new ShowImageAnswerAdapter(this, answers, points == null ? new ArrayList<>() : points);
        adapter.setOnImageListener((view, x, y) -> browse());
        adapter.setOnCommitedWorkViewImageListener((view, x, y) -> browse());
        vpMain.setAdapter(adapter);
    }

    /**
     * The urls are built in page order, so the current page index opens the same answer; for
     * example, page 2 opens the third url.
     */
    private void browse() {
        List<String> urls = new ArrayList<>();
        for (WorkReferenceAnswerDTO answer : answers) {
            urls.add(Global.getImgFullUrl(answer.getAnswerUrl()));
        }
        PicturesBrowseActivity.startMe(this, vpMain.getCurrentItem(), urls, false);
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }
}
