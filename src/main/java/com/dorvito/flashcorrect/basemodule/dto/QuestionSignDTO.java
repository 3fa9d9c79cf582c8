/*
 * Describes a marked answer region on a template page: its box (left, top, width, height), its
 * score and order, per-question statistics, tutoring flags and an optional list of child regions.
 * mergeQuestions folds several regions into one combined record whose box spans them all. It
 * copies identity and, when asked, status fields from the first region and keeps the regions as
 * its children. fillStudentQuestion then attaches one student's answer record to a region and to
 * each of its children, so a combined record and its parts report the same answer.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;

@ApiModel(description = "题目标记信息")
public class QuestionSignDTO implements Serializable {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("作业Id")
    private Long workId;

    @ApiModelProperty("题目Id")
    private Long questionId;

    @ApiModelProperty(value = "模板页Id")
    private Long templatePageId;

    @ApiModelProperty(value = "序号")
    private Integer serialNumber;

    @ApiModelProperty(value = "分数")
    private Float score;

    @ApiModelProperty(value = "左坐标点")
    private Integer leftPoint;

    @ApiModelProperty(value = "顶部坐标点")
    private Integer topPoint;

    @ApiModelProperty(value = "区域宽度")
    private Integer width;

    @ApiModelProperty(value = "区域高度")
    private Integer height;

    @ApiModelProperty(value = "状态(0:正常 1:禁用 2:删除)")
    private Byte status;

    /**
     * mergeQuestions sets 1 on the combined record it creates and 0 on each region it puts in
     * children; a single region passed to it keeps whatever value it had.
     */
    @ApiModelProperty("是否组合框标记（0: 否, 1: 是）")
    private Byte assembleStatus;

    /**
     * Never copied by mergeQuestions, even with withStatus set, so a combined record leaves it
     * null.
     */
    @ApiModelProperty("批改人数，统计时用")
    private Integer correctedCount;

    @ApiModelProperty("答对人数，统计时用")
    private Integer rightCount;

    @ApiModelProperty("正确率")
    private Double rightRatio;

    @ApiModelProperty("学生题目作答情况")
    private QuestionStudentDTO questionStudentDTO;

    @ApiModelProperty("辅导状态")
    private Boolean coachingStatus;

    /**
     * Unlike coachingStatus and withoutCorrect, the three media flags start as false rather than
     * null, so a new record reports them as off until set; mergeQuestions without withStatus keeps
     * these defaults.
     */
    @ApiModelProperty("视频辅导状态")
    private Boolean videoStatus = false;

    @ApiModelProperty("图片辅导状态")
    private Boolean imageStatus = false;

    @ApiModelProperty("视频辅导状态")
    private Boolean voiceStatus = false;

    @ApiModelProperty("是否无需批改")
    private Boolean withoutCorrect;

    /**
     * Set by mergeQuestions to the very region objects it was given, in list order; stays null on
     * plain records, which fillStudentQuestion checks for.
     */
    private List<QuestionSignDTO> children;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Long getTemplatePageId() {
        return templatePageId;
    }

    public void setTemplatePageId(Long templatePageId) {
        this.templatePageId = templatePageId;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Integer getLeftPoint() {
        return leftPoint;
    }

    public void setLeftPoint(Integer leftPoint) {
        this.leftPoint = leftPoint;
    }

    public Integer getTopPoint() {
        return topPoint;
    }

    public void setTopPoint(Integer topPoint) {
        this.topPoint = topPoint;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Byte getAssembleStatus() {
        return assembleStatus;
    }

    public void setAssembleStatus(Byte assembleStatus) {
        this.assembleStatus = assembleStatus;
    }

    public Integer getCorrectedCount() {
        return correctedCount;
    }

    public void setCorrectedCount(Integer correctedCount) {
        this.correctedCount = correctedCount;
    }

    public Integer getRightCount() {
        return rightCount;
    }

    public void setRightCount(Integer rightCount) {
        this.rightCount = rightCount;
    }

    public Double getRightRatio() {
        return rightRatio;
    }

    public void setRightRatio(Double rightRatio) {
        this.rightRatio = rightRatio;
    }

    public QuestionStudentDTO getQuestionStudentDTO() {
        return questionStudentDTO;
    }

    public void setQuestionStudentDTO(QuestionStudentDTO questionStudentDTO) {
        this.questionStudentDTO = questionStudentDTO;
    }

    public List<QuestionSignDTO> getChildren() {
        return children;
    }

    public void setChildren(List<QuestionSignDTO> children) {
        this.children = children;
    }

    public Boolean getCoachingStatus() {
        return coachingStatus;
    }

    public void setCoachingStatus(Boolean coachingStatus) {
        this.coachingStatus = coachingStatus;
    }

    public Boolean getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(Boolean videoStatus) {
        this.videoStatus = videoStatus;
    }

    public Boolean getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(Boolean imageStatus) {
        this.imageStatus = imageStatus;
    }

    public Boolean getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(Boolean voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    @Override
    public String toString() {
        // Prints a subset of fields, leaving out workId, questionId, correctedCount, the tutoring
        // flags and withoutCorrect; the student record and each child are printed through their
        // own toString.
        return new StringJoiner(", ", QuestionSignDTO.class.getSimpleName() + "[", "]")
                .add("id=" + id)
                .add("templatePageId=" + templatePageId)
                .add("serialNumber=" + serialNumber)
                .add("score=" + score)
                .add("leftPoint=" + leftPoint)
                .add("topPoint=" + topPoint)
                .add("width=" + width)
                .add("height=" + height)
                .add("status=" + status)
                .add("assembleStatus=" + assembleStatus)
                .add("rightCount=" + rightCount)
                .add("rightRatio=" + rightRatio)
                .add("questionStudentDTO=" + questionStudentDTO)
                .add("children=" + children)
                .toString();
    }

    public Boolean getWithoutCorrect() {
        return withoutCorrect;
    }

    public void setWithoutCorrect(Boolean withoutCorrect) {
        this.withoutCorrect = withoutCorrect;
    }

    /**
     * The list must be non-empty, since get(0) throws on an empty list. A one-element list returns
     * that element itself, untouched, with no children and its own assembleStatus. Two or more
     * produce a new record, and the input regions are changed in place.
     */
    public static QuestionSignDTO mergeQuestions(List<QuestionSignDTO> questions, boolean withStatus) {
        if (questions.size() == 1) {
            return questions.get(0);
        }

        QuestionSignDTO dto = new QuestionSignDTO();

        // The first region supplies the question id, score, serial number and the starting box;
        // later regions only widen the box.
        QuestionSignDTO sign = questions.get(0);
        // With withStatus false the statistics and flags stay null, or false for the three media
        // flags; id, workId and correctedCount are never copied either way.
        if (withStatus) {
            dto.setTemplatePageId(sign.getTemplatePageId());
            dto.setStatus(sign.getStatus());
            dto.setRightCount(sign.getRightCount());
            dto.setRightRatio(sign.getRightRatio());
            dto.setCoachingStatus(sign.getCoachingStatus());
            dto.setVideoStatus(sign.getVideoStatus());
            dto.setImageStatus(sign.getImageStatus());
            dto.setVoiceStatus(sign.getVoiceStatus());
            dto.setWithoutCorrect(sign.getWithoutCorrect());
        }

        dto.setQuestionId(sign.getQuestionId());
        dto.setScore(sign.getScore());
        dto.setSerialNumber(sign.getSerialNumber());
        dto.setAssembleStatus((byte) 1);
        dto.setLeftPoint(sign.getLeftPoint());
        dto.setTopPoint(sign.getTopPoint());
        dto.setWidth(sign.getWidth());
        dto.setHeight(sign.getHeight());
        // Grow the merged area so that it covers every child area
        dto.setChildren(questions.stream()
                .peek(quest -> {
                    // Each region, the first included, is stamped as a plain child and widens the
                    // box; the first one leaves the box unchanged because the box already equals
                    // it.
                    quest.setAssembleStatus((byte) 0);
                    // Width and height must be computed before left and top move, because
                    // getWidthOrHeight needs the box's old origin. Example: a box at left 10 with
                    // width 20 spans 10..30, and a region at left 5 with width 10 spans 5..15.
                    // Width becomes max(30, 15) - min(10, 5) = 25 and left becomes 5, so the box
                    // spans 5..30.
                    dto.setWidth(getWidthOrHeight(dto.getLeftPoint(), quest.getLeftPoint(), dto.getWidth(), quest.getWidth()));
                    dto.setHeight(getWidthOrHeight(dto.getTopPoint(), quest.getTopPoint(), dto.getHeight(), quest.getHeight()));
                    dto.setLeftPoint(Math.min(dto.getLeftPoint(), quest.getLeftPoint()));
                    dto.setTopPoint(Math.min(dto.getTopPoint(), quest.getTopPoint()));
                })
                .collect(Collectors.toList()));

        return dto;
    }

    /**
     * Returns the length of the smallest span covering both [place1, place1 + width1] and [place2,
     * place2 + width2] on one axis. The int parameters unbox the Integer coordinates, so a null
     * coordinate on any region throws NullPointerException.
     */
    private static int getWidthOrHeight(int place1, int place2, int width1, int width2) {
        return Math.max(width1 + place1, width2 + place2) - Math.min(place1, place2);
    }

    /**
     * The same answer object is shared, not copied, by this record and every child, so a later
     * change to it shows through all of them; children of children are not visited.
     */
    public void fillStudentQuestion(QuestionStudentDTO questionStudentDTO) {
        this.setQuestionStudentDTO(questionStudentDTO);
        if (this.getChildren() != null) {
            this.getChildren().forEach(item -> item.setQuestionStudentDTO(questionStudentDTO));
        }
    }
}
