/*
 * Unit tests of the shared DTOs' pure rules: how a calendar day counts works, how a day's submit
 * rank picks a colour, a remark and hourly buckets, how submit days are listed and merged, how
 * score deviation is computed and clamped, how equal scores share a rank, and how classes split by
 * type. Each test builds inputs with the small factory helpers and checks the result of a static
 * transform, build or ranking call; the tests share no state.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.global.Constants;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the shared module that the calendar, the home charts and the rankings rest on.
 */
public class BasemoduleRulesTest {

    /**
     * Parses in the JVM's default time zone; text that doesn't match the pattern throws
     * ParseException, which fails the calling test.
     */
    private static Date at(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
    }

    /**
     * Status codes are narrowed to bytes; score, total and the class's summed score stay null
     * where null is passed, and the deviation test divides studentsTotal by submitNum to get the
     * class average.
     */
    private static StudentWorkDTO work(int workStatus, int correctStatus, Float score, Float total, Float studentsTotal, int submitNum) {
        StudentWorkDTO dto = new StudentWorkDTO();
        dto.setWorkStatus((byte) workStatus);
        dto.setCorrectStatus((byte) correctStatus);
        dto.setWorkScore(score);
        dto.setWorkTotalScore(total);
        dto.setStudentTotalScore(studentsTotal);
        dto.setSubmitNum(submitNum);
        return dto;
    }

    /**
     * The day is the first ten characters of commitTime, so the text must begin yyyy-MM-dd; the
     * same text is also parsed into the commit time.
     */
    private static StudentWorkSubmitStatQueryDTO stat(long studentId, String commitTime, boolean all) throws Exception {
        StudentWorkSubmitStatQueryDTO dto = new StudentWorkSubmitStatQueryDTO();
        dto.setStudentId(studentId);
        dto.setDay(commitTime.substring(0, 10));
        dto.setCommitTime(at(commitTime));
        dto.setSubmittedAllWorks(all);
        return dto;
    }

    @Test
    public void calendarDayMarksCountSubmittedCorrectedAndAboveAverageWorks() {
        CalendarDTO day = new CalendarDTO();
        day.setDay("2026-12-01");

        // With no works the day has no work, yet counts as fully submitted, with zero finished.
        StudentWorkCalendarDTO empty = StudentWorkCalendarDTO.transform(day, Collections.emptyList());
        assertFalse(empty.getHasWork());
        assertTrue(empty.getSubmitAllWork());
        assertEquals(0, empty.getFinishWorkNum().intValue());

        // Status 3 with correct status 1 counts as finished; against an average of 80, only the 95
        // of the two finished works is above, and the pending status 1 work makes the day not
        // fully submitted.
        StudentWorkDTO above = work(3, 1, 95f, 100f, null, 1);
        above.setStudentAvgScore(80);
        StudentWorkDTO below = work(3, 1, 60f, 100f, null, 1);
        below.setStudentAvgScore(80);
        StudentWorkDTO pending = work(1, 0, null, 100f, null, 0);
        StudentWorkCalendarDTO marks = StudentWorkCalendarDTO.transform(day, Arrays.asList(above, below, pending));
        assertEquals("2026-12-01", marks.getDay());
        assertTrue(marks.getHasWork());
        assertFalse(marks.getSubmitAllWork());
        assertEquals(2, marks.getFinishWorkNum().intValue());
        assertEquals(1, marks.getAchieveAvgWorkNum().intValue());
    }

    @Test
    public void daySubmitRankDecidesColourAndRemark() throws Exception {
        // Four students ordered by commit time; the fourth has not submitted all its works.
        List<StudentWorkSubmitStatQueryDTO> day = Arrays.asList(
                stat(1, "2026-12-01 17:00:00", true),
                stat(2, "2026-12-01 19:30:00", true),
                stat(3, "2026-12-01 21:00:00", true),
                stat(4, "2026-12-01 22:10:00", false));

        GuardianIndexDaySubmitDTO early = GuardianIndexDaySubmitDTO.transform(1, day).get("2026-12-01");
        assertEquals(Constants.GUARDIAN_INDEX_COLOR_TYPE_NORMAL, early.getColorType());
        assertTrue(early.getRemark().startsWith("第1名"));

        // Student 3 is third of four, behind half the class, so the warning colour and the
        // behind-half remark.
        GuardianIndexDaySubmitDTO late = GuardianIndexDaySubmitDTO.transform(3, day).get("2026-12-01");
        assertEquals(Constants.GUARDIAN_INDEX_COLOR_TYPE_WARNING, late.getColorType());
        assertEquals("比一半的学生晚，还需加快速度！", late.getRemark());

        // An unfinished day takes the warning colour and the unfinished remark, rather than a rank
        // remark for last place.
        GuardianIndexDaySubmitDTO unfinished = GuardianIndexDaySubmitDTO.transform(4, day).get("2026-12-01");
        assertEquals(Constants.GUARDIAN_INDEX_COLOR_TYPE_WARNING, unfinished.getColorType());
        assertEquals("当天作业未全部提交，请加强监督！", unfinished.getRemark());

        // Seven hour buckets: before 18:00, then one an hour up to midnight.
        List<GuardianIndexDaySubmitDetailDTO> hours = early.getByHours();
        assertEquals(7, hours.size());
        assertEquals("<18:00", hours.get(0).getRemark());
        // Only student 1 committed before 18:00, so the first bucket holds one and is the owner's;
        // student 2's 19:30 falls in the third bucket, which student 1 doesn't own.
        assertEquals(1, hours.get(0).getNum());
        assertTrue(hours.get(0).getHasOwner());
        assertEquals("19:00-20:00", hours.get(2).getStage());
        assertEquals(1, hours.get(2).getNum());
        assertFalse(hours.get(2).getHasOwner());
    }

    @Test
    public void submitDaysAreNewestFirstAndOlderDaysMerge() throws Exception {
        List<StudentWorkSubmitStatQueryDTO> stats = new ArrayList<>();
        // Nine days with one commit each at 20:00; only the first day's is student 5's.
        for (int d = 1; d <= 9; d++) {
            stats.add(stat(d == 1 ? 5 : 6, String.format("2026-12-%02d 20:00:00", d), true));
        }
        List<GuardianIndexDaySubmitDetailDTO> days = GuardianIndexDaySubmitDetailDTO.buildByDays(5, stats);
        // Seven entries newest first: six single days from the 9th down to the 4th, then the 1st
        // to the 3rd merged under the 3rd's label, holding three commits including student 5's, so
        // it is owned.
        assertEquals(7, days.size());
        assertEquals("2026-12-09", days.get(0).getStage());
        assertEquals("12-09", days.get(0).getRemark());
        GuardianIndexDaySubmitDetailDTO merged = days.get(6);
        assertEquals("2026-12-03前", merged.getStage());
        assertEquals("12-03前", merged.getRemark());
        assertEquals(3, merged.getNum());
        assertTrue(merged.getHasOwner());
    }

    @Test
    public void scoreDeviationComparesWithClassAverageAndIsClamped() {
        StudentWorkDTO better = work(3, 1, 45f, 60f, 225f, 5);
        GuardianIndexWorkScoreSubjectDTO subject = GuardianIndexWorkScoreSubjectDTO.transform(
                new AbstractMap.SimpleEntry<>("数学", new ArrayList<>(Collections.singletonList(better))));
        // 45 of 60 is 75; the class average 225 / 5 of 60 is 75: no deviation.
        assertEquals("数学", subject.getSubject());
        assertEquals(0f, subject.getDeviationRate(), 0.0001f);

        // Full marks against a class average of 15 / 5 = 3 out of 60 lies far above it, and the
        // expected rate is clamped to 1.
        StudentWorkDTO far = work(3, 1, 60f, 60f, 15f, 5);
        GuardianIndexWorkScoreSubjectDTO clamped = GuardianIndexWorkScoreSubjectDTO.transform(
                new AbstractMap.SimpleEntry<>("语文", new ArrayList<>(Collections.singletonList(far))));
        assertEquals(1f, clamped.getDeviationRate(), 0.0001f);

        // A subject whose only work is uncorrected and unscored yields null rather than a zero
        // rate.
        StudentWorkDTO uncorrected = work(1, 0, null, 60f, null, 0);
        assertNull(GuardianIndexWorkScoreSubjectDTO.transform(
                new AbstractMap.SimpleEntry<>("英语", new ArrayList<>(Collections.singletonList(uncorrected)))));
    }

    @Test
    public void indexHasOneEntryPerDayEvenWithoutData() throws Exception {
        Map<String, GuardianIndexDaySubmitDTO> submits = GuardianIndexDaySubmitDTO.transform(1,
                Collections.singletonList(stat(1, "2026-12-02 18:30:00", true)));
        // Every listed day gets an entry in list order; a day missing from the submit map keeps a
        // null submit situation instead of being dropped.
        GuardianIndexDTO index = GuardianIndexDTO.build(Arrays.asList("2026-12-01", "2026-12-02"), submits,
                Collections.emptyMap());
        assertEquals(2, index.getDays().size());
        assertNull(index.getDays().get(0).getSubmitSituation());
        assertEquals(submits.get("2026-12-02"), index.getDays().get(1).getSubmitSituation());
    }

    @Test
    public void equalScoresShareARank() {
        List<StudentIntegralDTO> students = new ArrayList<>();
        String[] names = {"甲", "乙", "丙", "丁"};
        // Scores 70, 85, 90, 85: sorted descending, both 85s take rank 2 and the 70 takes rank 4,
        // skipping 3.
        int[] scores = {70, 85, 90, 85};
        for (int i = 0; i < names.length; i++) {
            students.add(StudentIntegralDTO.newBuilder().withStudentId((long) i).withStudentName(names[i])
                    .withScore(scores[i]).build());
        }
        List<StudentIntegralDTO> ranked = RankingSubjectListDTO.ranking(students);
        assertEquals("丙", ranked.get(0).getStudentName());
        assertEquals(1, ranked.get(0).getRanking().intValue());
        assertEquals(2, ranked.get(1).getRanking().intValue());
        assertEquals(2, ranked.get(2).getRanking().intValue());
        assertEquals(4, ranked.get(3).getRanking().intValue());
    }

    @Test
    public void classesSplitByTypeWithTheLatestJoinFirst() throws Exception {
        StudentClassDTO older = new StudentClassDTO();
        older.setType((byte) 0);
        older.setJoinDate(at("2026-09-01 08:00:00"));
        StudentClassDTO newer = new StudentClassDTO();
        newer.setType((byte) 0);
        newer.setJoinDate(at("2026-10-01 08:00:00"));
        StudentClassDTO teaching = new StudentClassDTO();
        teaching.setType((byte) 1);
        teaching.setJoinDate(at("2026-09-15 08:00:00"));
        // Administrative classes (type 0) come back newest join first; the type 1 class goes to
        // its own list.
        MyClassesDTO classes = MyClassesDTO.getInstance(Arrays.asList(older, teaching, newer));
        assertEquals(Arrays.asList(newer, older), classes.getAdministrativeClasses());
        assertEquals(Collections.singletonList(teaching), classes.getTeachingClasses());
    }
}
