// Stand-in for the app's backend (see StubServer): its state in memory, seeded from stubserver/seed.json,
// and the work of every endpoint of the app's ApiService, done from that state. Calendar marks and the
// home charts are computed by the app's own basemodule rules (StudentWorkCalendarDTO, GuardianIndexDTO and
// the DTOs beside them). SMS stands in for the gateway: each code is random, logged, and kept for smsCode.
package stubserver;

import com.dorvito.flashcorrect.basemodule.dto.AppVersionDTO;
import com.dorvito.flashcorrect.basemodule.dto.CalendarDTO;
import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingListDTO;
import com.dorvito.flashcorrect.basemodule.dto.FileDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianIndexDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianIndexDaySubmitDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianIndexWorkScoreDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianLoginDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianStudentAssociationDTO;
import com.dorvito.flashcorrect.basemodule.dto.MyClassesDTO;
import com.dorvito.flashcorrect.basemodule.dto.ClassDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentClassDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentGuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentSubjectDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCalendarDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPageDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkForStudent;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkPageDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkSubmitStatQueryDTO;
import com.dorvito.flashcorrect.basemodule.dto.UploadFileResultDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkDTO;
import com.dorvito.flashcorrect.basemodule.global.TokenInfo;
import com.dorvito.flashcorrect.basemodule.request.RequestFeedbackCreate;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianBindingChild;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianBindingChildOptional;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianBindingChildVerify;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianLoginByCode;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianLoginByPassword;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianPrimaryTransfer;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianRegister;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianStudentWorkList;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianUpdateStudent;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianUserRegisterStudent;
import com.dorvito.flashcorrect.basemodule.request.RequestRefreshPassword;
import com.dorvito.flashcorrect.basemodule.request.RequestSetPassword;
import com.dorvito.flashcorrect.basemodule.request.RequestStudentNewGuardian;
import com.dorvito.flashcorrect.basemodule.request.RequestStudentUnbindGuardianV2;
import com.dorvito.flashcorrect.basemodule.request.RequestStudentWorkCommitV2;
import com.dorvito.flashcorrect.basemodule.request.RequestUserChangeMobile;
import com.dorvito.flashcorrect.basemodule.request.RequestUserResetPassword;
import com.dorvito.flashcorrect.basemodule.request.RequestWorkReferenceAnswer;
import com.dorvito.flashcorrect.basemodule.request.WorkReferenceAnswerDTO;
import com.dorvito.flashcorrect.basemodule.response.ResponseMessage;
import com.dorvito.flashcorrect.basemodule.response.ResponsePageMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * Keeps the backend's tables in memory: maps by id, per-student work records under a
 * studentId/workId key, and login tokens pointing at guardian ids. seeded() builds the store and
 * registerRoutes binds each endpoint; most handlers run inside synced and so take the store's
 * monitor one at a time, and a refused request throws Failure with its code. Seeded times are
 * counts of days before today, turned into dates when the store is built, so seeded works move
 * with the day the server starts.
 */
public class Store {
    /** An answer with an error code; the server sends it in the envelope. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }

        public byte[] bytes() {
            return bytes;
        }
    }

    static final class Guardian {
        long id;
        String mobile;
        String password;
        String name;
        String avatarUrl;
        String registrationId;
        String machineCode;
    }

    static final class Student {
        long id;
        String account;
        String password;
        String name;
        String avatarUrl;
        Date registerTime;
        int registeredDaysAgo;
        List<Long> classes = new ArrayList<>();
        Map<Long, Date> joined = new LinkedHashMap<>();
        Long pendingClassId;
    }

    static final class Association {
        long id;
        long guardianId;
        long studentId;
        String relationship;
        boolean primary;
        byte boundStatus;
    }

    static final class SchoolClass {
        long id;
        long classCode;
        String name;
        long schoolId;
        String schoolName;
        byte type;
        List<String> subjects;
        boolean review;
        boolean askToForce;
    }

    static final class Work {
        long classId;
        int assignedDaysAgo;
        int assignHour;
        int endDaysAgo;
        float totalScore;
        WorkDTO work;
        List<StudentWorkCoachingPageDTO> coaching = new ArrayList<>();
        Map<String, ExampleQuestionCoachingListDTO> questionCoaching = new HashMap<>();
        List<WorkReferenceAnswerDTO> referenceAnswers = new ArrayList<>();
    }

    static final class Record {
        long studentId;
        long workId;
        byte status;
        int commitHour;
        int commitMinute;
        Date commitTime;
        Float score;
        Integer rightNum;
        boolean rejected;
        String rejectedReason;
        boolean read;
        List<String> pages = new ArrayList<>();
        List<Long> pageIds = new ArrayList<>();
        List<StudentWorkPageDTO> corrected = new ArrayList<>();
    }

    static final class Seed {
        Map<String, String> otherInfo = new HashMap<>();
        AppVersionDTO appVersion;
        List<SchoolClass> classes = new ArrayList<>();
        List<Student> students = new ArrayList<>();
        List<Guardian> guardians = new ArrayList<>();
        List<Association> associations = new ArrayList<>();
        List<Work> works = new ArrayList<>();
        List<Record> records = new ArrayList<>();
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Seed seed;
    private final Map<Long, Guardian> guardians = new LinkedHashMap<>();
    private final Map<Long, Student> students = new LinkedHashMap<>();
    private final List<Association> associations = new ArrayList<>();
    private final Map<Long, SchoolClass> classes = new LinkedHashMap<>();
    private final Map<Long, Work> works = new LinkedHashMap<>();
    private final Map<String, Record> records = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, StoredFile> uploads = new HashMap<>();
    private final List<RequestFeedbackCreate> feedbacks = new ArrayList<>();
    /**
     * Shared counter for associations, new guardians, new students and uploads; seeded guardian
     * and student ids are kept as given, so new ones stay distinct from them only while those are
     * at most 10000.
     */
    private final AtomicLong ids = new AtomicLong(10000);

    private Store(Seed seed) {
        this.seed = seed;
        for (SchoolClass schoolClass : seed.classes) {
            classes.put(schoolClass.id, schoolClass);
        }
        for (Student student : seed.students) {
            // Seeded students count as having joined each of their classes on their registration
            // day, which worksOf uses to hide older works.
            student.registerTime = startOfDay(student.registeredDaysAgo);
            for (Long classId : student.classes) {
                student.joined.put(classId, student.registerTime);
            }
            students.put(student.id, student);
        }
        for (Guardian guardian : seed.guardians) {
            guardians.put(guardian.id, guardian);
        }
        for (Association association : seed.associations) {
            association.id = ids.incrementAndGet();
            associations.add(association);
        }
        for (Work work : seed.works) {
            // Assign time is the start of day assignedDaysAgo plus assignHour hours; end time is
            // 23:59:59 of day endDaysAgo, one second before the next midnight. Every seeded work's
            // classId must name a seeded class.
            work.work.setAssignTime(new Date(startOfDay(work.assignedDaysAgo).getTime() + work.assignHour * 3600_000L));
            work.work.setEndTime(new Date(startOfDay(work.endDaysAgo).getTime() + 86400_000L - 1000));
            SchoolClass schoolClass = classes.get(work.classId);
            work.work.setClassId(schoolClass.id);
            work.work.setClassName(schoolClass.name);
            work.work.setSchoolId(schoolClass.schoolId);
            work.work.setSchoolName(schoolClass.schoolName);
            works.put(work.work.getId(), work);
        }
        for (Record record : seed.records) {
            Work work = works.get(record.workId);
            // Only submitted records get a commit time, counted from the start of the work's end
            // day: commitHour 20 and commitMinute 30 give 20:30 that day.
            if (record.status != 0) {
                Date endDay = startOfDay(work.endDaysAgo);
                record.commitTime = new Date(endDay.getTime() + record.commitHour * 3600_000L + record.commitMinute * 60_000L);
            }
            records.put(key(record.studentId, record.workId), record);
        }
    }

    /** A store over the seed file stubserver/seed.json. */
    public static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            Seed seed = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            return new Store(seed);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- what a run can read ----

    /** The last SMS code sent to the mobile, as the gateway would have delivered it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized List<RequestFeedbackCreate> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The teacher deletes the work. */
    public synchronized void deleteWork(long workId) {
        // The work is marked status 2, not removed: worksOf still lists it, the calendar, index
        // and date lookups skip it, and liveWork answers code 19.
        works.get(workId).work.setStatus((byte) 2);
    }

    public synchronized String registrationId(String mobile) {
        return guardians.values().stream().filter(g -> mobile.equals(g.mobile)).map(g -> g.registrationId).findFirst().orElse(null);
    }

    // ---- routes ----

    void registerRoutes(StubServer server) {
        String s = "/api/guardian/student";
        String a = s + "/association";
        String u = "/api/guardian/user";
        String w = s + "/{studentId}/work";
        server.route("GET", "/api/file/app-version/0", r -> ok(seed.appVersion));
        server.route("GET", "/api/student/class/{code}", this::classByCode);
        server.route("GET", "/api/sms/code/{mobile}", this::sendSms);
        server.route("POST", "/api/jpush/update-registration-id", r -> synced(() -> {
            guardian(r).registrationId = r.query.get("registrationId");
            return ok(null);
        }));
        server.route("GET", w + "/calendar/{month}", this::calendar);
        server.route("POST", a + "/get-binding-child", this::bindingChildByAccount);
        server.route("GET", a + "/get-binding-child/{qr}", this::bindingChildByQr);
        server.route("POST", a + "/binding-child", this::bindChild);
        server.route("POST", a + "/binding-child/processing", this::processApplication);
        server.route("POST", a + "/new-guardian", this::newGuardian);
        server.route("POST", "/api/student/class/join-class", r -> {
            throw new Failure(400, "请选择班级");
        });
        server.route("POST", "/api/student/class/exit-class", r -> {
            throw new Failure(400, "请选择班级");
        });
        server.route("POST", a + "/unbind-guardian", this::unbindGuardian);
        server.route("GET", u, r -> synced(() -> ok(guardianDto(guardian(r)))));
        server.route("GET", u + "/get-student-data", r -> synced(() -> ok(boundStudents(guardian(r).id).stream()
                .findFirst().map(st -> studentDto(st, guardian(r).id)).orElse(null))));
        server.route("GET", a + "/guardians", this::familyOf);
        server.route("GET", s + "/{studentId}/index/{classId}", this::index);
        server.route("GET", s + "/{studentId}/error-book/subjects", r -> synced(() -> {
            ownStudent(r, r.pathLong("studentId"));
            return ok(new StudentSubjectDTO());
        }));
        server.route("POST", s + "/{studentId}/error-book/list", r -> synced(() -> {
            ownStudent(r, r.pathLong("studentId"));
            return new ResponsePageMessage<>(0, "", new ArrayList<>(), 0, 1, 20);
        }));
        server.route("GET", w + "/subjects", r -> synced(() -> {
            ownStudent(r, r.pathLong("studentId"));
            return ok(new StudentSubjectDTO());
        }));
        server.route("POST", w + "/list/v2", this::workList);
        server.route("POST", w + "/released-list", r -> synced(() -> {
            Student student = ownStudent(r, r.pathLong("studentId"));
            List<WorkDTO> list = worksOf(student).stream().map(work -> workDto(work, student)).collect(Collectors.toList());
            return new ResponsePageMessage<>(0, "", list, list.size(), 1, Math.max(list.size(), 1));
        }));
        server.route("GET", w + "/{workId}/detail", r -> synced(() -> {
            Student student = ownStudent(r, r.pathLong("studentId"));
            return ok(workDto(liveWork(student, r.pathLong("workId")), student));
        }));
        server.route("GET", w + "/calendar/{date}/after", r -> workDateBeside(r, true));
        server.route("GET", w + "/calendar/{date}/before", r -> workDateBeside(r, false));
        server.route("POST", u + "/feedback", r -> synced(() -> {
            guardian(r);
            feedbacks.add(r.body(RequestFeedbackCreate.class));
            return ok(null, "感谢您的反馈");
        }));
        server.route("PUT", u + "/refresh-password", this::refreshPassword);
        server.route("POST", u + "/login-password", this::loginWithPassword);
        server.route("POST", u + "/login-code", this::loginWithCode);
        server.route("POST", u + "/register", this::register);
        server.route("POST", u + "/logout", r -> synced(() -> {
            if (r.token != null) {
                tokens.remove(r.token);
            }
            return ok(null);
        }));
        server.route("PUT", u + "/update-password", this::updatePassword);
        server.route("POST", u + "/set-password", this::setPassword);
        server.route("PUT", u + "/update-avatar", r -> synced(() -> {
            guardian(r).avatarUrl = r.query.get("url");
            return ok(null);
        }));
        server.route("PUT", u + "/update-mobile", this::updateMobile);
        server.route("GET", u + "/verify-password", r -> synced(() -> {
            if (!Objects.equals(guardian(r).password, r.query.get("password"))) {
                throw new Failure(1, "密码错误");
            }
            return ok(null);
        }));
        server.route("GET", u + "/verify-sms-code", r -> synced(() -> {
            checkSms(r.query.get("mobile"), r.query.get("verificationCode"));
            return ok(null);
        }));
        server.route("GET", u + "/{mobile}", this::loginPrepare);
        server.route("DELETE", u, this::deleteAccount);
        server.route("GET", s + "/{studentId}/work-coaching/{workId}/question/{questionId}", this::questionCoaching);
        server.route("GET", s + "/{studentId}/work-coaching/{workId}", r -> synced(() -> {
            Student student = ownStudent(r, r.pathLong("studentId"));
            return ok(liveWork(student, r.pathLong("workId")).coaching);
        }));
        server.route("POST", w + "/commit", this::commit);
        server.route("POST", w + "/{workId}/read", r -> synced(() -> {
            Student student = ownStudent(r, r.pathLong("studentId"));
            Work work = works.get(r.pathLong("workId"));
            if (work != null) {
                record(student, work).read = true;
            }
            return ok(null);
        }));
        server.route("POST", "/api/file/upload/v2", r -> upload(r, "works/"));
        server.route("POST", "/api/file/upload", r -> upload(r, "uploads/"));
        server.route("POST", w + "/reference-answer", this::referenceAnswer);
        server.route("GET", w + "/{workId}/student/v2", r -> synced(() -> {
            Student student = ownStudent(r, r.pathLong("studentId"));
            Work work = liveWork(student, r.pathLong("workId"));
            WorkDTO dto = workDto(work, student);
            dto.setStudentAnswers(record(student, work).corrected);
            return ok(dto);
        }));
        server.route("GET", w + "/{workId}/student/v3", this::finishedWork);
        server.route("PUT", a + "/relationship", r -> synced(() -> {
            RequestGuardianBindingChild body = r.body(RequestGuardianBindingChild.class);
            association(guardian(r).id, body.getStudentId(), (byte) 1).relationship = body.getRelationship();
            return ok(null, "修改成功");
        }));
        server.route("GET", a + "/register-child/account/{name}", this::proposeAccount);
        server.route("POST", a + "/register-child", this::registerChild);
        server.route("GET", "/api/other-info/{type}", r -> synced(() -> {
            guardian(r);
            Map<String, String> info = new HashMap<>();
            info.put("content", seed.otherInfo.get(r.path.get("type")));
            return ok(info);
        }));
        server.route("PUT", a + "/update-child/name", r -> synced(() -> {
            RequestGuardianUpdateStudent body = r.body(RequestGuardianUpdateStudent.class);
            ownStudent(r, body.getStudentId()).name = body.getName();
            return ok(null, "修改成功");
        }));
        server.route("PUT", a + "/transfer-primary", this::transferPrimary);
        server.route("DELETE", s + "/{studentId}/classes/{classId}", r -> synced(() -> {
            Student student = ownStudent(r, r.pathLong("studentId"));
            if (student.joined.remove(r.pathLong("classId")) == null) {
                throw new Failure(1, "不在该班级");
            }
            return ok(null, "已退出班级");
        }));
        server.route("POST", s + "/{studentId}/classes/join-class/{classId}/{force}", this::joinClass);
    }

    // ---- helpers ----

    private static <T> ResponseMessage<T> ok(T data) {
        return new ResponseMessage<>(0, "", data);
    }

    private static <T> ResponseMessage<T> ok(T data, String message) {
        return new ResponseMessage<>(0, message, data);
    }

    private synchronized Object synced(java.util.function.Supplier<Object> work) {
        return work.get();
    }

    private static String key(long studentId, long workId) {
        return studentId + "/" + workId;
    }

    private static Date startOfDay(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return calendar.getTime();
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private Guardian guardian(StubServer.Request request) {
        Long id = request.token == null ? null : tokens.get(request.token);
        Guardian guardian = id == null ? null : guardians.get(id);
        if (guardian == null) {
            throw new Failure(401, "登录已失效，请重新登录");
        }
        return guardian;
    }

    /**
     * boundStatus 1 counts as bound and 0 is an application that processApplication later sets to
     * 1 or 2; bindChild first drops the guardian's status-2 row so they can apply again.
     */
    private Association association(long guardianId, long studentId, byte boundStatus) {
        return associations.stream()
                .filter(x -> x.guardianId == guardianId && x.studentId == studentId && x.boundStatus == boundStatus)
                .findFirst().orElseThrow(() -> new Failure(1, "未绑定该孩子"));
    }

    private Student ownStudent(StubServer.Request request, long studentId) {
        association(guardian(request).id, studentId, (byte) 1);
        return students.get(studentId);
    }

    private Association primaryOf(long studentId) {
        return associations.stream().filter(x -> x.studentId == studentId && x.boundStatus == 1 && x.primary)
                .findFirst().orElse(null);
    }

    private void requirePrimary(Guardian guardian, long studentId) {
        if (!association(guardian.id, studentId, (byte) 1).primary) {
            throw new Failure(1, "只有主监护人可以操作");
        }
    }

    private List<Student> boundStudents(long guardianId) {
        return associations.stream().filter(x -> x.guardianId == guardianId && x.boundStatus == 1)
                .map(x -> students.get(x.studentId)).collect(Collectors.toList());
    }

    private Guardian byMobile(String mobile) {
        return guardians.values().stream().filter(g -> Objects.equals(g.mobile, mobile)).findFirst().orElse(null);
    }

    private ClassDTO classDto(SchoolClass schoolClass, ClassDTO dto) {
        dto.setId(schoolClass.id);
        dto.setClassCode(schoolClass.classCode);
        dto.setName(schoolClass.name);
        dto.setSchoolId(schoolClass.schoolId);
        dto.setSchoolName(schoolClass.schoolName);
        dto.setType(schoolClass.type);
        dto.setSubjects(schoolClass.subjects);
        return dto;
    }

    private StudentDTO studentDto(Student student, Long guardianId) {
        StudentDTO dto = new StudentDTO();
        dto.setId(student.id);
        dto.setAccount(student.account);
        dto.setName(student.name);
        dto.setNickName(student.name);
        dto.setAvatarUrl(student.avatarUrl);
        dto.setRegisterTime(student.registerTime);
        dto.setUserType((byte) 0);
        dto.setStatus((byte) 0);
        if (guardianId != null) {
            associations.stream().filter(x -> x.guardianId == guardianId && x.studentId == student.id && x.boundStatus == 1)
                    .findFirst().ifPresent(x -> {
                        dto.setRelationship(x.relationship);
                        dto.setPrimaryStatus(x.primary);
                    });
        }
        List<StudentClassDTO> list = new ArrayList<>();
        student.joined.forEach((classId, joinDate) -> {
            StudentClassDTO studentClass = (StudentClassDTO) classDto(classes.get(classId), new StudentClassDTO());
            studentClass.setJoinDate(joinDate);
            list.add(studentClass);
        });
        dto.setClasses(list);
        dto.setMyClasses(MyClassesDTO.getInstance(list));
        dto.setWaitJoinClassRehear(student.pendingClassId != null);
        return dto;
    }

    private GuardianDTO guardianDto(Guardian guardian) {
        GuardianDTO dto = new GuardianDTO();
        dto.setId(guardian.id);
        dto.setName(guardian.name);
        dto.setNickName(guardian.name);
        dto.setMobile(guardian.mobile);
        dto.setAvatarUrl(guardian.avatarUrl);
        dto.setUserType((byte) 1);
        dto.setStatus((byte) 0);
        List<StudentDTO> children = boundStudents(guardian.id).stream().map(st -> studentDto(st, guardian.id))
                .collect(Collectors.toList());
        dto.setStudents(children);
        if (children.isEmpty()) {
            dto.setHasBindingStudentApplication(associations.stream()
                    .anyMatch(x -> x.guardianId == guardian.id && x.boundStatus == 0));
        }
        return dto;
    }

    private GuardianStudentAssociationDTO associationDto(Association association) {
        GuardianStudentAssociationDTO dto = new GuardianStudentAssociationDTO();
        Guardian guardian = guardians.get(association.guardianId);
        dto.setId(association.id);
        dto.setGuardianId(association.guardianId);
        dto.setStudentId(association.studentId);
        dto.setGuardianName(guardian.name);
        dto.setGuardianMobile(guardian.mobile);
        dto.setRelationship(association.relationship);
        dto.setPrimaryStatus(association.primary);
        dto.setBoundStatus(association.boundStatus);
        return dto;
    }

    private GuardianLoginDTO login(Guardian guardian, String machineCode) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, guardian.id);
        guardian.machineCode = machineCode;
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setToken(token);
        return new GuardianLoginDTO(tokenInfo, guardianDto(guardian));
    }

    private void checkSms(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            throw new Failure(2, "验证码错误");
        }
    }

    /** The works of the student's classes since joining, deleted ones too, newest first. */
    private List<Work> worksOf(Student student) {
        // A work shows when it ends no earlier than the student's join date for its class and is
        // already assigned: joining a class today hides every work that ended yesterday.
        return works.values().stream()
                .filter(work -> student.joined.containsKey(work.classId)
                        && !work.work.getEndTime().before(student.joined.get(work.classId))
                        && !work.work.getAssignTime().after(new Date()))
                .sorted(Comparator.comparing((Work work) -> work.work.getAssignTime()).reversed())
                .collect(Collectors.toList());
    }

    private Work liveWork(Student student, long workId) {
        Work work = works.get(workId);
        if (work == null || !worksOf(student).contains(work)) {
            throw new Failure(1, "作业不存在");
        }
        if (work.work.getStatus() != null && work.work.getStatus() == 2) {
            throw new Failure(19, "作业已删除");
        }
        return work;
    }

    /**
     * Missing records are created with status 0 and kept, so merely viewing or counting a work
     * adds a row for the student.
     */
    private Record record(Student student, Work work) {
        return records.computeIfAbsent(key(student.id, work.work.getId()), k -> {
            Record record = new Record();
            record.studentId = student.id;
            record.workId = work.work.getId();
            return record;
        });
    }

    private WorkDTO workDto(Work work, Student student) {
        // The stored WorkDTO goes through a Gson round trip so the per-student setters below
        // change a copy rather than the stored one.
        WorkDTO dto = StubServer.GSON.fromJson(StubServer.GSON.toJson(work.work), WorkDTO.class);
        Record record = record(student, work);
        dto.setStudentWorkStatus(record.status);
        dto.setWorkStatus(record.status == 3 ? (byte) 3 : (byte) 0);
        if (dto.getStatus() == null) {
            dto.setStatus((byte) 0);
        }
        dto.setCommitTime(record.commitTime);
        dto.setRejectedStatus(record.rejected);
        dto.setRejectedReason(record.rejectedReason);
        dto.setSadlStatus(false);
        dto.setCoachingStatus(!work.coaching.isEmpty() || !work.questionCoaching.isEmpty());
        dto.setCoachingUpdateStatus(!record.read && record.status == 3 && !work.coaching.isEmpty());
        List<FileDTO> pages = new ArrayList<>();
        for (int i = 0; i < record.pages.size(); i++) {
            FileDTO file = new FileDTO();
            file.setId(i < record.pageIds.size() ? record.pageIds.get(i) : null);
            file.setUrl(record.pages.get(i));
            pages.add(file);
        }
        dto.setStudentPages(pages);
        return dto;
    }

    /** The class average of the corrected scores of a work, as a whole-number percentage. */
    private List<Record> correctedRecords(Work work) {
        // Gathers every student's record of the work that has status 3 and a score; callers sum or
        // average them.
        return records.values().stream().filter(x -> x.workId == work.work.getId() && x.status == 3 && x.score != null)
                .collect(Collectors.toList());
    }

    private StudentWorkDTO studentWorkDto(Work work, Student student) {
        Record record = record(student, work);
        List<Record> corrected = correctedRecords(work);
        StudentWorkDTO dto = new StudentWorkDTO();
        dto.setWorkId(work.work.getId());
        dto.setStudentId(student.id);
        dto.setSubject(work.work.getSubject());
        dto.setAssignTime(work.work.getAssignTime());
        dto.setEndTime(work.work.getEndTime());
        dto.setCorrectStatus(record.status == 0 ? (byte) 0 : (byte) 1);
        dto.setWorkStatus(record.status == 3 ? (byte) 3 : (byte) 1);
        dto.setCommitTime(record.commitTime);
        dto.setWorkTotalScore(work.totalScore);
        dto.setSubmitNum(corrected.size());
        // This is the sum over all corrected records of the work, not only this student's: scores
        // 80 and 90 give 170 with a submitNum of 2.
        dto.setStudentTotalScore((float) corrected.stream().mapToDouble(x -> x.score).sum());
        dto.setWorkScore(record.status == 3 ? record.score : null);
        return dto;
    }

    // ---- endpoints ----

    private Object classByCode(StubServer.Request request) {
        return synced(() -> {
            long code;
            try {
                code = Long.parseLong(request.path.get("code"));
            } catch (NumberFormatException e) {
                throw new Failure(1, "班级码错误");
            }
            return classes.values().stream().filter(c -> c.classCode == code).findFirst()
                    .map(c -> ok(classDto(c, new ClassDTO())))
                    .orElseThrow(() -> new Failure(1, "班级码错误"));
        });
    }

    private Object sendSms(StubServer.Request request) {
        return synced(() -> {
            String mobile = request.path.get("mobile");
            // Four digits with leading zeros, 42 becoming 0042; a new code for the same mobile
            // replaces the last one.
            String code = String.format("%04d", RANDOM.nextInt(10000));
            smsCodes.put(mobile, code);
            System.out.println("[stub sms] " + mobile + ": " + code);
            return ok("验证码已发送至" + mobile, "验证码已发送");
        });
    }

    private Object calendar(StubServer.Request request) {
        return synced(() -> {
            Student student = ownStudent(request, request.pathLong("studentId"));
            String month = request.path.get("month");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
            } catch (java.text.ParseException e) {
                throw new Failure(1, "月份格式错误");
            }
            List<Work> own = worksOf(student);
            List<StudentWorkCalendarDTO> days = new ArrayList<>();
            int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= last; d++) {
                calendar.set(Calendar.DAY_OF_MONTH, d);
                String key = day(calendar.getTime());
                CalendarDTO day = CalendarDTO.newBuilder().withDay(key).withDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)).build();
                List<StudentWorkDTO> ofDay = own.stream()
                        .filter(work -> key.equals(day(work.work.getAssignTime())))
                        .filter(work -> work.work.getStatus() == null || work.work.getStatus() != 2)
                        .map(work -> studentWorkDto(work, student)).collect(Collectors.toList());
                for (StudentWorkDTO sw : ofDay) {
                    sw.calcAvgScore();
                    sw.calcStudentWorkScore();
                }
                days.add(StudentWorkCalendarDTO.transform(day, ofDay));
            }
            return ok(days);
        });
    }

    private Object bindingChildByAccount(StubServer.Request request) {
        return synced(() -> {
            guardian(request);
            RequestGuardianBindingChildVerify body = request.body(RequestGuardianBindingChildVerify.class);
            Student student = students.values().stream()
                    .filter(x -> Objects.equals(x.account, body.getAccount()) && Objects.equals(x.password, body.getPassword()))
                    .findFirst().orElseThrow(() -> new Failure(1, "账号或密码错误"));
            return ok(studentDto(student, null));
        });
    }

    private Object bindingChildByQr(StubServer.Request request) {
        return synced(() -> {
            guardian(request);
            String qr = request.path.get("qr");
            Student student = null;
            // A binding code is BIN followed by the student id, so BIN1001 names student 1001; any
            // other text is refused.
            if (qr.startsWith("BIN")) {
                try {
                    student = students.get(Long.parseLong(qr.substring(3)));
                } catch (NumberFormatException ignored) {
                    // not a binding code
                }
            }
            if (student == null) {
                throw new Failure(1, "无效的二维码");
            }
            // A child that already has a primary guardian is bound by its account and password.
            if (primaryOf(student.id) != null) {
                return new ResponseMessage<>(702, "该孩子已有监护人，请使用孩子账号绑定", studentDto(student, null));
            }
            return ok(studentDto(student, null));
        });
    }

    private Object bindChild(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = guardian(request);
            RequestGuardianBindingChild body = request.body(RequestGuardianBindingChild.class);
            if (!students.containsKey(body.getStudentId())) {
                throw new Failure(1, "孩子不存在");
            }
            associations.removeIf(x -> x.guardianId == guardian.id && x.studentId == body.getStudentId() && x.boundStatus == 2);
            if (associations.stream().anyMatch(x -> x.guardianId == guardian.id && x.studentId == body.getStudentId())) {
                throw new Failure(1, "已绑定或已申请绑定该孩子");
            }
            Association association = new Association();
            association.id = ids.incrementAndGet();
            association.guardianId = guardian.id;
            association.studentId = body.getStudentId();
            association.relationship = body.getRelationship();
            // The first guardian of a child becomes primary and bound at once; later ones are
            // stored as applications with status 0.
            boolean first = primaryOf(body.getStudentId()) == null;
            association.primary = first;
            association.boundStatus = first ? (byte) 1 : (byte) 0;
            associations.add(association);
            return ok(null, first ? "绑定成功" : "已提交申请，等待主监护人审核");
        });
    }

    private Object processApplication(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = guardian(request);
            RequestGuardianBindingChildOptional body = request.body(RequestGuardianBindingChildOptional.class);
            requirePrimary(guardian, body.getStudentId());
            if (body.getStatus() == null || (body.getStatus() != 1 && body.getStatus() != 2)) {
                throw new Failure(1, "审核结果错误");
            }
            Association application = association(body.getGuardianId(), body.getStudentId(), (byte) 0);
            application.boundStatus = body.getStatus();
            return ok(null, body.getStatus() == 1 ? "已同意" : "已拒绝");
        });
    }

    private Object newGuardian(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = guardian(request);
            RequestStudentNewGuardian body = request.body(RequestStudentNewGuardian.class);
            requirePrimary(guardian, body.getStudentId());
            Guardian added = byMobile(body.getMobile());
            if (added == null) {
                added = new Guardian();
                added.id = ids.incrementAndGet();
                added.mobile = body.getMobile();
                added.name = body.getMobile();
                guardians.put(added.id, added);
            }
            long addedId = added.id;
            associations.removeIf(x -> x.guardianId == addedId && x.studentId == body.getStudentId() && x.boundStatus != 1);
            if (associations.stream().anyMatch(x -> x.guardianId == addedId && x.studentId == body.getStudentId())) {
                throw new Failure(1, "该家长已绑定");
            }
            Association association = new Association();
            association.id = ids.incrementAndGet();
            association.guardianId = addedId;
            association.studentId = body.getStudentId();
            association.relationship = body.getRelationship();
            association.boundStatus = 1;
            associations.add(association);
            return ok(null, "添加成功");
        });
    }

    private Object unbindGuardian(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = guardian(request);
            RequestStudentUnbindGuardianV2 body = request.body(RequestStudentUnbindGuardianV2.class);
            Association own = association(guardian.id, body.getStudentId(), (byte) 1);
            // Any bound guardian may unbind themselves and the primary may unbind others, but a
            // primary is not removed while another guardian is still bound.
            if (body.getGuardianId() != guardian.id && !own.primary) {
                throw new Failure(1, "只有主监护人可以操作");
            }
            Association removed = association(body.getGuardianId(), body.getStudentId(), (byte) 1);
            boolean others = associations.stream().anyMatch(x -> x.studentId == removed.studentId && x.boundStatus == 1 && x != removed);
            if (removed.primary && others) {
                throw new Failure(1, "请先将主监护人转让给其他家长");
            }
            unbind(removed);
            return ok(null, "解绑成功");
        });
    }

    /** Removes a binding; a primary guardian's role passes to the longest bound of the others. */
    private void unbind(Association removed) {
        associations.remove(removed);
        if (removed.primary) {
            // The successor is the bound guardian with the smallest association id, the earliest
            // created, since ids only grow. Through unbindGuardian a primary is removed only when
            // alone, so this promotion acts for deleteAccount.
            associations.stream().filter(x -> x.studentId == removed.studentId && x.boundStatus == 1)
                    .min(Comparator.comparingLong(x -> x.id)).ifPresent(x -> x.primary = true);
        }
    }

    private Object familyOf(StubServer.Request request) {
        return synced(() -> {
            long studentId = Long.parseLong(request.query.get("studentId"));
            ownStudent(request, studentId);
            List<GuardianStudentAssociationDTO> bound = new ArrayList<>();
            List<GuardianStudentAssociationDTO> unbound = new ArrayList<>();
            for (Association association : associations) {
                if (association.studentId == studentId) {
                    (association.boundStatus == 1 ? bound : unbound).add(associationDto(association));
                }
            }
            return ok(StudentGuardianDTO.newBuilder().withBoundGuardians(bound).withUnBoundGuardians(unbound).build());
        });
    }

    private Object index(StubServer.Request request) {
        return synced(() -> {
            Student student = ownStudent(request, request.pathLong("studentId"));
            long classId = request.pathLong("classId");
            if (!student.joined.containsKey(classId)) {
                throw new Failure(1, "不在该班级");
            }
            Date now = new Date();
            List<Work> due = works.values().stream()
                    .filter(work -> work.classId == classId && (work.work.getStatus() == null || work.work.getStatus() != 2))
                    .filter(work -> !work.work.getAssignTime().after(now))
                    .collect(Collectors.toList());
            // Days are end dates as yyyy-MM-dd strings, whose text order is date order, so reverse
            // sorting lists the newest first.
            List<String> days = due.stream().map(work -> day(work.work.getEndTime())).distinct()
                    .sorted(Comparator.reverseOrder()).collect(Collectors.toList());
            List<Student> classmates = students.values().stream().filter(x -> x.joined.containsKey(classId))
                    .collect(Collectors.toList());
            List<StudentWorkSubmitStatQueryDTO> stats = new ArrayList<>();
            for (String day : days) {
                List<Work> ofDay = due.stream().filter(work -> day.equals(day(work.work.getEndTime()))).collect(Collectors.toList());
                for (Student mate : classmates) {
                    // A classmate has submitted all of a day's works when none of their records
                    // has status 0; calling record here creates missing rows for every classmate.
                    List<Record> done = ofDay.stream().map(work -> record(mate, work)).collect(Collectors.toList());
                    StudentWorkSubmitStatQueryDTO stat = new StudentWorkSubmitStatQueryDTO();
                    stat.setDay(day);
                    stat.setStudentId(mate.id);
                    stat.setSubmittedAllWorks(done.stream().allMatch(x -> x.status != 0));
                    stat.setCommitTime(done.stream().map(x -> x.commitTime).filter(Objects::nonNull)
                            .max(Comparator.naturalOrder()).orElse(null));
                    stats.add(stat);
                }
            }
            List<StudentWorkDTO> scores = due.stream().map(work -> studentWorkDto(work, student)).collect(Collectors.toList());
            Map<String, GuardianIndexDaySubmitDTO> submitMap = GuardianIndexDaySubmitDTO.transform(student.id, stats);
            Map<String, GuardianIndexWorkScoreDTO> scoreMap = GuardianIndexWorkScoreDTO.transform(scores);
            return ok(GuardianIndexDTO.build(days, submitMap, scoreMap));
        });
    }

    private Object workList(StubServer.Request request) {
        return synced(() -> {
            Student student = ownStudent(request, request.pathLong("studentId"));
            RequestGuardianStudentWorkList body = request.body(RequestGuardianStudentWorkList.class);
            // Date and month filter by assign day; correctStatus 0 keeps works still at status 0
            // and not deleted, any other value keeps the rest.
            List<WorkDTO> all = worksOf(student).stream()
                    .filter(work -> body.getWorkDate() == null || body.getWorkDate().equals(day(work.work.getAssignTime())))
                    .filter(work -> body.getWorkMonth() == null || day(work.work.getAssignTime()).startsWith(body.getWorkMonth()))
                    .map(work -> workDto(work, student))
                    .filter(dto -> body.getCorrectStatus() == null
                            || (body.getCorrectStatus() == 0) == (dto.getStudentWorkStatus() == 0 && dto.getStatus() != 2))
                    .collect(Collectors.toList());
            // A limit of 0 or less means 20; the page number is skip / limit + 1, so skip 40 with
            // limit 20 gives page 3.
            int limit = body.getLimit() > 0 ? body.getLimit() : 20;
            int skip = Math.max(0, body.getSkip());
            List<WorkDTO> page = all.subList(Math.min(skip, all.size()), Math.min(skip + limit, all.size()));
            return new ResponsePageMessage<>(0, "", new ArrayList<>(page), all.size(), skip / limit + 1, limit);
        });
    }

    private Object workDateBeside(StubServer.Request request, boolean after) {
        return synced(() -> {
            Student student = ownStudent(request, request.pathLong("studentId"));
            String date = request.path.get("date");
            // The nearest non-deleted assign day strictly beside the given one, or null: with
            // assign days 3, 7 and 12 and date day 7, after gives 12 and before gives 3.
            Optional<String> found = worksOf(student).stream()
                    .filter(work -> work.work.getStatus() == null || work.work.getStatus() != 2)
                    .map(work -> day(work.work.getAssignTime()))
                    .filter(d -> after ? d.compareTo(date) > 0 : d.compareTo(date) < 0)
                    .min(after ? Comparator.<String>naturalOrder() : Comparator.<String>reverseOrder());
            try {
                return ok(found.isPresent() ? new SimpleDateFormat("yyyy-MM-dd").parse(found.get()) : null);
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private Object refreshPassword(StubServer.Request request) {
        return synced(() -> {
            RequestRefreshPassword body = request.body(RequestRefreshPassword.class);
            Guardian guardian = body.getUserId() == null ? null : guardians.get(body.getUserId());
            if (guardian == null) {
                throw new Failure(1, "用户不存在");
            }
            checkSms(guardian.mobile, body.getCode());
            guardian.password = body.getPassword();
            smsCodes.remove(guardian.mobile);
            return ok(null, "密码已重置");
        });
    }

    private Object loginWithPassword(StubServer.Request request) {
        return synced(() -> {
            RequestGuardianLoginByPassword body = request.body(RequestGuardianLoginByPassword.class);
            Guardian guardian = byMobile(body.getMobile());
            // A guardian with no password, such as one added by newGuardian, can only log in by
            // code.
            if (guardian == null || guardian.password == null || !guardian.password.equals(body.getPassword())) {
                throw new Failure(1, "手机号或密码错误");
            }
            return ok(login(guardian, body.getMachineCode()));
        });
    }

    private Object loginWithCode(StubServer.Request request) {
        return synced(() -> {
            RequestGuardianLoginByCode body = request.body(RequestGuardianLoginByCode.class);
            checkSms(body.getMobile(), body.getCode());
            Guardian guardian = byMobile(body.getMobile());
            if (guardian == null) {
                throw new Failure(1, "该手机号未注册");
            }
            smsCodes.remove(body.getMobile());
            return ok(login(guardian, body.getMachineCode()));
        });
    }

    private Object register(StubServer.Request request) {
        return synced(() -> {
            RequestGuardianRegister body = request.body(RequestGuardianRegister.class);
            checkSms(body.getMobile(), body.getCode());
            if (byMobile(body.getMobile()) != null) {
                throw new Failure(1, "该手机号已注册");
            }
            Guardian guardian = new Guardian();
            guardian.id = ids.incrementAndGet();
            guardian.mobile = body.getMobile();
            guardian.password = body.getPassword();
            guardian.name = body.getMobile();
            guardians.put(guardian.id, guardian);
            smsCodes.remove(body.getMobile());
            return ok(login(guardian, body.getMachineCode()));
        });
    }

    private Object updatePassword(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = guardian(request);
            RequestUserResetPassword body = request.body(RequestUserResetPassword.class);
            if (!Objects.equals(guardian.password, body.getOldPassword())) {
                throw new Failure(1, "原密码错误");
            }
            guardian.password = body.getNewPassword();
            return ok(null, "密码修改成功");
        });
    }

    private Object setPassword(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = guardian(request);
            RequestSetPassword body = request.body(RequestSetPassword.class);
            checkSms(guardian.mobile, body.getCode());
            guardian.password = body.getPassword();
            return ok(null, "密码设置成功");
        });
    }

    private Object updateMobile(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = guardian(request);
            RequestUserChangeMobile body = request.body(RequestUserChangeMobile.class);
            // The code must have been sent to the new mobile, not the current one.
            checkSms(body.getMobile(), body.getVerificationCode());
            if (byMobile(body.getMobile()) != null) {
                throw new Failure(1, "该手机号已被使用");
            }
            guardian.mobile = body.getMobile();
            smsCodes.remove(body.getMobile());
            return ok(null, "手机号修改成功");
        });
    }

    private Object loginPrepare(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = byMobile(request.path.get("mobile"));
            if (guardian == null) {
                return ok(null, "该手机号未注册");
            }
            GuardianDTO dto = new GuardianDTO();
            dto.setId(guardian.id);
            dto.setMobile(guardian.mobile);
            dto.setName(guardian.name);
            // Status 0 means no password is set, 1 that one is; an unknown mobile is still a
            // success with null data.
            dto.setStatus(guardian.password == null ? (byte) 0 : (byte) 1);
            return ok(dto);
        });
    }

    private Object deleteAccount(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = guardian(request);
            checkSms(guardian.mobile, request.query.get("code"));
            // Iterates over a copy because unbind removes from associations; each of the
            // guardian's rows goes through unbind, so a primary role passes on.
            for (Association association : new ArrayList<>(associations)) {
                if (association.guardianId == guardian.id) {
                    unbind(association);
                }
            }
            guardians.remove(guardian.id);
            tokens.values().removeIf(id -> id == guardian.id);
            smsCodes.remove(guardian.mobile);
            return ok(null, "账号已注销");
        });
    }

    private Object questionCoaching(StubServer.Request request) {
        return synced(() -> {
            Student student = ownStudent(request, request.pathLong("studentId"));
            Work work = liveWork(student, request.pathLong("workId"));
            ExampleQuestionCoachingListDTO coaching = work.questionCoaching.get(request.path.get("questionId"));
            if (coaching == null) {
                coaching = new ExampleQuestionCoachingListDTO();
                coaching.setVoices(new ArrayList<>());
                coaching.setVideo(new ArrayList<>());
                coaching.setImages(new ArrayList<>());
            }
            return ok(coaching);
        });
    }

    private Object commit(StubServer.Request request) {
        return synced(() -> {
            Student student = ownStudent(request, request.pathLong("studentId"));
            RequestStudentWorkCommitV2 body = request.body(RequestStudentWorkCommitV2.class);
            Work work = liveWork(student, body.getWorkId());
            if (body.getAnswerFileIds() == null || body.getAnswerFileIds().isEmpty()) {
                throw new Failure(1, "请先拍摄作业");
            }
            Record record = record(student, work);
            // A submitted work may be sent again only after it was rejected.
            if (record.status != 0 && !record.rejected) {
                throw new Failure(1, "作业已提交");
            }
            List<String> pages = new ArrayList<>();
            for (Long id : body.getAnswerFileIds()) {
                // Each id must match an upload stored under works/ by upload/v2, for example 10005
                // matches works/10005.jpg.
                String path = uploads.keySet().stream().filter(p -> p.startsWith("works/" + id + ".")).findFirst()
                        .orElseThrow(() -> new Failure(1, "答案图片不存在"));
                pages.add(path);
            }
            record.pages = pages;
            record.pageIds = new ArrayList<>(body.getAnswerFileIds());
            record.status = 1;
            record.rejected = false;
            record.rejectedReason = null;
            record.commitTime = new Date();
            return ok(null, "提交成功");
        });
    }

    private Object upload(StubServer.Request request, String folder) {
        return synced(() -> {
            Multipart.Part part = Multipart.firstFile(request.contentType, request.body);
            if (part == null) {
                throw new Failure(1, "没有文件");
            }
            long id = ids.incrementAndGet();
            String name = part.fileName == null ? "" : part.fileName;
            // The extension is taken from the last dot, a.b.png giving .png; a name without one
            // gets .jpg.
            String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = folder + id + extension;
            String type = part.contentType != null ? part.contentType : "application/octet-stream";
            uploads.put(path, new StoredFile(part.bytes, type));
            return ok(new UploadFileResultDTO(id, part.bytes.length, path, type, null));
        });
    }

    private Object referenceAnswer(StubServer.Request request) {
        return synced(() -> {
            Student student = ownStudent(request, request.pathLong("studentId"));
            RequestWorkReferenceAnswer body = request.body(RequestWorkReferenceAnswer.class);
            Work work = liveWork(student, body.getWorkId());
            List<WorkReferenceAnswerDTO> answers = work.referenceAnswers.stream()
                    .filter(x -> Objects.equals(x.getPageSerialNumber(), body.getPageSerialNumber())
                            && Objects.equals(x.getQuestionSerialNumber(), body.getQuestionSerialNumber()))
                    .map(x -> {
                        WorkReferenceAnswerDTO dto = StubServer.GSON.fromJson(StubServer.GSON.toJson(x), WorkReferenceAnswerDTO.class);
                        dto.setWorkId(work.work.getId());
                        dto.setStudentId(student.id);
                        dto.setStudentName(student.name);
                        return dto;
                    }).collect(Collectors.toList());
            return ok(answers);
        });
    }

    private Object finishedWork(StubServer.Request request) {
        return synced(() -> {
            Student student = ownStudent(request, request.pathLong("studentId"));
            Work work = liveWork(student, request.pathLong("workId"));
            Record record = record(student, work);
            List<Record> corrected = correctedRecords(work);
            StudentWorkForStudent dto = new StudentWorkForStudent();
            dto.setWorkId(work.work.getId());
            dto.setStudentId(student.id);
            dto.setName(work.work.getName());
            dto.setAssignTime(work.work.getAssignTime());
            dto.setWorkStatus(record.status == 3 ? (byte) 3 : (byte) 1);
            dto.setStudentWorkStatus(record.status);
            dto.setCommitTime(record.commitTime);
            dto.setCoachingStatus(!work.coaching.isEmpty() || !work.questionCoaching.isEmpty());
            dto.setCoachingUpdateStatus(!record.read && record.status == 3 && !work.coaching.isEmpty());
            dto.setRightNum(record.rightNum);
            int totalRight = corrected.stream().mapToInt(x -> x.rightNum == null ? 0 : x.rightNum).sum();
            dto.setCommitNum(corrected.size());
            dto.setTotalRightNum(totalRight);
            // Rounded mean of right answers: a total of 7 over 2 corrected records gives 3.5,
            // rounded to 4.
            dto.setAvgRightNum(corrected.isEmpty() ? 0 : Math.round((float) totalRight / corrected.size()));
            dto.setOrignalUrl(new ArrayList<>(record.pages));
            dto.setPages(record.corrected);
            return ok(dto);
        });
    }

    private Object proposeAccount(StubServer.Request request) {
        return synced(() -> {
            guardian(request);
            String account;
            do {
                // xs plus a six-digit number from 100000 to 999999, drawn again until no student
                // has it.
                account = "xs" + (100000 + RANDOM.nextInt(900000));
            } while (accountTaken(account));
            return ok(account);
        });
    }

    private boolean accountTaken(String account) {
        return students.values().stream().anyMatch(x -> account.equals(x.account));
    }

    private Object registerChild(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = guardian(request);
            RequestGuardianUserRegisterStudent body = request.body(RequestGuardianUserRegisterStudent.class);
            if (body.getAccount() == null || accountTaken(body.getAccount())) {
                throw new Failure(1, "该账号已被使用");
            }
            Student student = new Student();
            student.id = ids.incrementAndGet();
            student.account = body.getAccount();
            student.password = body.getPassword();
            student.name = body.getName();
            student.registerTime = new Date();
            students.put(student.id, student);
            Association association = new Association();
            association.id = ids.incrementAndGet();
            association.guardianId = guardian.id;
            association.studentId = student.id;
            association.relationship = body.getRelationship();
            association.primary = true;
            association.boundStatus = 1;
            associations.add(association);
            Map<String, String> data = new HashMap<>();
            data.put("id", String.valueOf(student.id));
            return ok(data, "注册成功");
        });
    }

    private Object transferPrimary(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = guardian(request);
            RequestGuardianPrimaryTransfer body = request.body(RequestGuardianPrimaryTransfer.class);
            Association own = association(guardian.id, body.getStudentId(), (byte) 1);
            if (!own.primary) {
                throw new Failure(1, "只有主监护人可以操作");
            }
            Association receiver = association(body.getReceiveUserId(), body.getStudentId(), (byte) 1);
            own.primary = false;
            receiver.primary = true;
            return ok(null, "转让成功");
        });
    }

    private Object joinClass(StubServer.Request request) {
        return synced(() -> {
            Guardian guardian = guardian(request);
            Student student = ownStudent(request, request.pathLong("studentId"));
            SchoolClass schoolClass = classes.get(request.pathLong("classId"));
            // Anything but true, in any case, counts as false. A class with askToForce answers
            // code 701 until force is true, and a class under review records only one pending
            // class, replacing any earlier one.
            boolean force = Boolean.parseBoolean(request.path.get("force"));
            if (schoolClass == null) {
                throw new Failure(1, "班级不存在");
            }
            if (student.joined.containsKey(schoolClass.id)) {
                throw new Failure(1, "已在该班级中");
            }
            if (schoolClass.askToForce && !force) {
                throw new Failure(701, "该班级已有同名学生，确定继续加入吗？");
            }
            if (schoolClass.review) {
                student.pendingClassId = schoolClass.id;
                return ok(null, "已提交申请，等待老师审核");
            }
            student.joined.put(schoolClass.id, new Date());
            return ok(studentDto(student, guardian.id), "加入成功");
        });
    }

    // ---- files ----

    /** A file of the store: an upload, or a seed file shipped beside this class. */
    public synchronized StoredFile file(String path) {
        StoredFile upload = uploads.get(path);
        // Uploads win over seed files of the same path, which are read from /stubserver/files/.
        return upload != null ? upload : resource("/stubserver/files/" + path);
    }

    StoredFile staticFile(String path) {
        return resource("/stubserver/static" + path);
    }

    private static StoredFile resource(String name) {
        // Paths with .. are refused so a request cannot climb out of the resource folders.
        if (name.contains("..")) {
            return null;
        }
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new StoredFile(out.toByteArray(), contentType(name));
        } catch (IOException e) {
            return null;
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".html")) return "text/html; charset=utf-8";
        if (lower.endsWith(".wav")) return "audio/wav";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
