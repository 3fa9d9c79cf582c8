package com.teltator.guardian.util;

import com.dorvito.flashcorrect.basemodule.dto.QuestionSignDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Question signs of a page: plain signs, and composite ones (assembleStatus 1) whose children are
 * the parts of one question.
 */
public class CommonUtils {

    /**
     * The composite sign among the page's signs that holds this sign as a part, or null.
     */
    public static QuestionSignDTO getParentQuestionSign(QuestionSignDTO sign, List<QuestionSignDTO> pageSigns) {
        if (pageSigns == null) {
            return null;
        }
        for (QuestionSignDTO candidate : pageSigns) {
            if (candidate.getAssembleStatus() != null && candidate.getAssembleStatus() == 1 && candidate.getChildren() != null) {
                for (QuestionSignDTO child : candidate.getChildren()) {
                    if (Objects.equals(child.getId(), sign.getId())) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The signs of the question this sign belongs to, in a new list: all the parts of its composite
     * question, or the sign alone.
     */
    public static List<QuestionSignDTO> getAllSameGradeQuestionSign(QuestionSignDTO sign, List<QuestionSignDTO> pageSigns) {
        QuestionSignDTO parent = getParentQuestionSign(sign, pageSigns);
        List<QuestionSignDTO> result = new ArrayList<>();
        if (parent != null) {
            result.addAll(parent.getChildren());
        } else {
            result.add(sign);
        }
        return result;
    }

    /**
     * The signs a coaching tag on this page sign marks, in a new list: a composite sign's parts, or
     * the signs of the question the sign belongs to.
     */
    public static List<QuestionSignDTO> getTagAllSameGradeQuestionSign(QuestionSignDTO sign, List<QuestionSignDTO> pageSigns) {
        if (sign.getAssembleStatus() != null && sign.getAssembleStatus() == 1 && sign.getChildren() != null) {
            return new ArrayList<>(sign.getChildren());
        }
        return getAllSameGradeQuestionSign(sign, pageSigns);
    }
}
