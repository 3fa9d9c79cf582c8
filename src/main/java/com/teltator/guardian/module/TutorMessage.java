package com.teltator.guardian.module;

import androidx.constraintlayout.solver.widgets.Rectangle;

import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingListDTO;

import java.util.List;

/**
 * What the coaching screens of one question show: its coaching media, the page image and the
 * question's frames on it.
 */
public class TutorMessage {
    private ExampleQuestionCoachingListDTO exampleQuestionCoachingListDTO;
    private String url;
    private List<Rectangle> list;

    public TutorMessage(ExampleQuestionCoachingListDTO exampleQuestionCoachingListDTO, String url, List<Rectangle> list) {
        this.exampleQuestionCoachingListDTO = exampleQuestionCoachingListDTO;
        this.url = url;
        this.list = list;
    }

    public ExampleQuestionCoachingListDTO getExampleQuestionCoachingListDTO() {
        return exampleQuestionCoachingListDTO;
    }

    public String getUrl() {
        return url;
    }

    public List<Rectangle> getList() {
        return list;
    }
}
