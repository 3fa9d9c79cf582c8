/*
 * Declares the guardian app's HTTP endpoints as a Retrofit service interface. Each method pairs an
 * HTTP verb annotation with a path built from the string constants above it. Each returns an
 * unexecuted Call whose body is wrapped in ResponseMessage or, for the paged lists,
 * ResponsePageMessage. Every method takes the header map as its first argument, so callers pass
 * the same request headers into each call. Placeholders in braces are filled from @Path arguments
 * matched by name, and @Query arguments are appended to the URL. Nothing is sent until the caller
 * executes or enqueues the returned Call, and a Retrofit Call can be run only once.
 */
package com.teltator.guardian.httpservice;

import com.dorvito.flashcorrect.basemodule.dto.AppVersionDTO;
import com.dorvito.flashcorrect.basemodule.dto.ClassDTO;
import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingListDTO;
import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianIndexDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianLoginDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentGuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentSubjectDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCalendarDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPageDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkForStudent;
import com.dorvito.flashcorrect.basemodule.dto.UploadFileResultDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkDTO;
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
import com.dorvito.flashcorrect.basemodule.request.RequestStudentExampleList;
import com.dorvito.flashcorrect.basemodule.request.RequestStudentExitClass;
import com.dorvito.flashcorrect.basemodule.request.RequestStudentJoinClass;
import com.dorvito.flashcorrect.basemodule.request.RequestStudentNewGuardian;
import com.dorvito.flashcorrect.basemodule.request.RequestStudentReleasedWorkList;
import com.dorvito.flashcorrect.basemodule.request.RequestStudentUnbindGuardianV2;
import com.dorvito.flashcorrect.basemodule.request.RequestStudentWorkCommitV2;
import com.dorvito.flashcorrect.basemodule.request.RequestUserChangeMobile;
import com.dorvito.flashcorrect.basemodule.request.RequestUserResetPassword;
import com.dorvito.flashcorrect.basemodule.request.RequestWorkReferenceAnswer;
import com.dorvito.flashcorrect.basemodule.request.WorkReferenceAnswerDTO;
import com.dorvito.flashcorrect.basemodule.response.ResponseMessage;
import com.dorvito.flashcorrect.basemodule.response.ResponsePageMessage;
import com.teltator.guardian.module.TableOtherInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 请求接口
 *
 */
public interface ApiService {

    /**
     * Interface fields are implicitly public static final, so these strings are compile-time
     * constants and can be concatenated inside the annotations below; for example appVersion
     * resolves to /api/file/app-version/0.
     */
    String CJFC_URL_APP_VERSION = "/app-version/0";
    /**
     * Shared prefix for the version check and both upload endpoints, giving /api/file/upload/v2
     * for fileworkUpload and /api/file/upload for fileUpload.
     */
    String CJFC_URL_COMMON_FILE_BASE = "/api/file";
    String CJFC_URL_COMMON_FILE_WORK_UPDATE = "/upload/v2";
    String CJFC_URL_COMMON_JPUSH_BASE = "/api/jpush";
    String CJFC_URL_JPUSH_REGISTRATION_ID = "/update-registration-id";
    /**
     * Student class prefix used by getClassByCode and by the body-based joinClass and exitClass,
     * which append /{class-code}, /join-class and /exit-class.
     */
    String CJFC_URL_STUDENT_CLASS_BASE = "/api/student/class";
    String CJFC_URL_CLASS_CLASS_CODE = "/{class-code}";
    /**
     * With the next constant, smsSend requests /api/sms/code/{mobile}, so the phone number goes
     * into the path rather than into a query parameter.
     */
    String CJFC_URL_COMMON_SMS_BASE = "/api/sms";
    String CJFC_URL_SMS_COD_SEND = "/code/{mobile}";
    /**
     * Prefix for the binding, unbinding, new-guardian and guardian-list calls; the absolute
     * constants further down, such as CHANGERELATIONSHIP, spell this prefix out in full, so
     * changing it here does not move them.
     */
    String CJFC_URL_STUDENT_GUARDIAN_ASSOCIATION_BASE = "/api/guardian/student/association";
    String CJFC_URL_GET_BINDING_CHILD = "/get-binding-child";
    String CJFC_URL_GET_BINDING_CHILD_BY_QR = "/get-binding-child/{qrCodeInfo}";
    /**
     * bindingChild posts to /binding-child, and bindingChildProcessing appends a literal
     * /processing to this same value, so renaming this segment moves both endpoints.
     */
    String CJFC_URL_BINDING_CHILD = "/binding-child";
    String CJFC_URL_BINDING_CHILD_PROCESSING = "/binding-child/processing";
    String CJFC_URL_NEW_GUARDIAN = "/new-guardian";
    String CJFC_URL_GUARDIAN = "/guardians";
    /**
     * Guardian user prefix shared by the profile, login, registration, password, avatar, mobile,
     * feedback and logout calls; loginPrepare appends only /{mobile}, so its URL is this prefix
     * followed directly by the phone number.
     */
    String CJFC_URL_STUDENT_USER_BASE = "/api/guardian/user";
    /**
     * Appended to the association prefix rather than the user prefix, so unbindGuardian posts to
     * /api/guardian/student/association/unbind-guardian.
     */
    String CJFC_URL_UNBIND_GUARDIAN = "/unbind-guardian";
    String CJFC_URL_USER_GET_GUARDIAN_DATA = "";
    /**
     * getStudentDTO requests /api/guardian/user/get-student-data and sends no student id, only the
     * header map.
     */
    String CJFC_URL_USER_GET_STUDENT_DATA = "/get-student-data";

    String CJFC_URL_STUDENT_WORK_BASE = "/api/guardian/student/{studentId}/work";
    /**
     * Month and date values are inserted into the path exactly as the caller formats them, because
     * this interface does no date formatting of its own.
     */
    String CJFC_URL_WORK_CALENDAR = "/calendar/{month}";
    /**
     * The after and before variants take a String date and return ResponseMessage<Date>, so
     * turning the response value into a Date is left to the converter configured on the Retrofit
     * instance.
     */
    String CJFC_URL_WORK_CALENDAR_AFTER = "/calendar/{date}/after";
    String CJFC_URL_WORK_CALENDAR_BEFORE = "/calendar/{date}/before";
    /**
     * This suffix is used with the index prefix, not the work prefix: getChildChartData with
     * studentId 7 and classId 3 requests /api/guardian/student/7/index/3.
     */
    String CJFC_URL_WORK_CHART_DATA = "/{classId}";

    /**
     * Error-book prefix; its /subjects suffix has the same value as CJFC_URL_WORK_SUBJECTS, so
     * only the base tells the two subject lists apart.
     */
    String CJFC_URL_STUDENT_EXAMPLE_BASE = "/api/guardian/student/{studentId}/error-book";
    String CJFC_URL_EXAMPLE_SUBJECTS = "/subjects";
    String CJFC_URL_EXAMPLE_LIST = "/list";

    String CJFC_URL_WORK_SUBJECTS = "/subjects";
    /**
     * workList posts its filter criteria in the body to /list/v2 and gets a ResponsePageMessage,
     * while releasedList posts to /released-list on the same base.
     */
    String CJFC_URL_WORK_LIST  = "/list/v2";
    /**
     * studentWork fetches /{workId}/detail, studentFinishWork fetches /{workId}/student/v2 and
     * studentWorkFinish fetches /{workId}/student/v3; all three share the work prefix and differ
     * only in suffix and return type.
     */
    String CJFC_URL_WORK_STUDENT = "/{workId}/detail";
    String CJFC_URL_WORK_FINISHSTUDENT  = "/{workId}/student/v2";
    /**
     * A separate index prefix, also keyed by studentId, which the interface combines only with
     * CJFC_URL_WORK_CHART_DATA.
     */
    String CJFC_URL_STUDENT_WORK_INDEX_BASE = "/api/guardian/student/{studentId}/index";
    /**
     * refreshPassword sends a PUT to /api/guardian/user/refresh-password, whereas updatePassword
     * uses /update-password with a different request type.
     */
    String CJFC_URL_USER_REFRESH_PASSWORD = "/refresh-password";

    /**
     * loginWithPassword, loginWithCode and register all return GuardianLoginDTO, and post to
     * /login-password, /login-code and /register under the user prefix.
     */
    String CJFC_URL_USER_LOGIN = "/login-password";
    String CJFC_URL_USER_LOGIN_PREPARE = "/{mobile}";
    String CJFC_URL_USER_LOGOUT = "/logout";
    /**
     * verifyPassword and verifySmsCode are GET requests, so their inputs travel as query
     * parameters in the URL rather than in a body.
     */
    String CJFC_URL_USER_VERIFY_PASSWORD = "/verify-password";
    String CJFC_URL_USER_UPDATE_PASSWORD = "/update-password";
    String CJFC_URL_USER_VERIFY_SMS_CODE = "/verify-sms-code";
    String CJFC_URL_USER_SET_PASSWORD = "/set-password";
    String CJFC_URL_USER_LOGIN_CODE = "/login-code";
    String CJFC_URL_USER_REGISTER = "/register";
    String CJFC_URL_USER_UPDATE_AVATAR = "/update-avatar";
    String CJFC_URL_FILE_UPLOAD = "/upload";
    String CJFC_URL_USER_UPDATE_MOBILE = "/update-mobile";
    /**
     * Coaching prefix for errorBookCoach; with studentId 7, workId 12 and questionId 40, the next
     * suffix yields /api/guardian/student/7/work-coaching/12/question/40.
     */
    String CJFC_URL_STUDENT_WORK_COAHC_BASE = "/api/guardian/student/{studentId}/work-coaching";
    String CJFC_URL_STUDENT_WORK_COAHC = "/{workId}/question/{questionId}";

    /**
     * Both suffixes go under the student class prefix; the path-based joinClass and exitClass
     * overloads at the bottom use the absolute JOINCLASS and EXITCLASS templates instead.
     */
    String CJFC_URL_CLASS_JOIN_CLASS = "/join-class";
    String CJFC_URL_CLASS_EXIT_CLASS = "/exit-class";

    /**
     * Feedback goes under the user prefix, while commit and the read marker below go under the
     * per-student work prefix.
     */
    String CJFC_URL_USER_FEEDBACK = "/feedback";
    String CJFC_URL_WORK_COMMIT = "/commit";
    /**
     * workClicked posts with no body to /api/guardian/student/{studentId}/work/{workId}/read and
     * expects a ResponseMessage<Object>, so its payload is left untyped.
     */
    String CJFC_URL_WORK_CLICKED = "/{workId}/read";

    /**
     * referenceAnswer posts to /reference-answer on the work prefix, but takes studentId as a
     * String rather than a Long.
     */
    String CJFC_URL_STUDENT_WORK_REFERENCE_ANSWER = "/reference-answer";
    String CJFC_URL_WORK_COACH = "/{workId}/student/v3";


    String CJFC_URL_WORK_RELEASED_LIST = "/released-list";//获取已经发布作业

    /**
     * The constants from here on are complete paths, each used alone in its annotation rather than
     * as a suffix to a prefix.
     */
    String UPDATECHILDNAME = "/api/guardian/student/association/update-child/name";  // 更新孩子名称
    String REGISTERCHILDNAME = "/api/guardian/student/association/register-child/account/{name}";   // 注册孩子账号
    String REGISTERCHILD = "/api/guardian/student/association/register-child";   // 注册孩子账号
    /**
     * The {type} segment is filled from an int, so servicephone with type 2 requests
     * /api/other-info/2 and returns a TableOtherInfo.
     */
    String SERVICEPHONE = "/api/other-info/{type}";   // 获取服务热线
    String CHANGERELATIONSHIP = "/api/guardian/student/association/relationship";//更改孩子的关系
    String TRANSFERPRIMARY = "/api/guardian/student/association/transfer-primary";// 转让主监护人
    String ZHUXIAO =  "/api/guardian/user";// 注销
    /**
     * Both placeholders must be supplied; workCoaching returns a plain list of
     * StudentWorkCoachingPageDTO inside ResponseMessage rather than a page wrapper.
     */
    String WORK_COACHING = "/api/guardian/student/{studentId}/work-coaching/{workId}";// 查询所有学生作业辅导
    String EXITCLASS = "/api/guardian/student/{studentId}/classes/{classId}";// 退出班级
    /**
     * Four placeholders, the last filled from a boolean; the matching joinClass overload shows a
     * worked URL.
     */
    String JOINCLASS="/api/guardian/student/{studentId}/classes/join-class/{classId}/{forceStatus}";
    String COLLECTBOOK_COACHING = "/api/student/mobile/work-coaching/{workId}/page/{pageSerialNumber}";
    /**
     * app版本获取
     */
    @GET(CJFC_URL_COMMON_FILE_BASE + CJFC_URL_APP_VERSION)
    Call<ResponseMessage<AppVersionDTO>> appVersion(@HeaderMap Map<String, String> header);

    /**
     * 通过班级编号获取班级实体。
     * @param classCode 班级编号（班级UID）
     * @return 班级Call。
     */
    @GET(CJFC_URL_STUDENT_CLASS_BASE + CJFC_URL_CLASS_CLASS_CODE)
    Call<ResponseMessage<ClassDTO>> getClassByCode(@HeaderMap Map<String, String> header, @Path("class-code") Long classCode);

    /**
     * 发送手机验证码。
     * @param mobile 手机号
     */
    @GET(CJFC_URL_COMMON_SMS_BASE + CJFC_URL_SMS_COD_SEND)
    Call<ResponseMessage<String>> smsSend(@HeaderMap Map<String, String> header, @Path("mobile") String mobile);

    /**
     * The registration id is sent as the registrationId query parameter even though the Java
     * parameter is named id; the raw ResponseMessage carries no typed payload.
     */
    @POST(CJFC_URL_COMMON_JPUSH_BASE + CJFC_URL_JPUSH_REGISTRATION_ID)
    Call<ResponseMessage> updateRegistrationId(@HeaderMap Map<String, String> header, @Query("registrationId") String id);

    /**
     * 获取学生某一个月的作业日历。
     * @param studentId 学生ID
     * @param month 月份
     * @return 作业日历Call。
     */
    @GET(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_WORK_CALENDAR)
    Call<ResponseMessage<List<StudentWorkCalendarDTO>>> calendar(@HeaderMap Map<String, String> header,
                                                                              @Path("studentId") Long studentId,
                                                                              @Path("month") String month);
    /**
     * 获取待绑定的孩子账号。
     * @param request 请求实体。
     * @return 孩子对应的账号。
     */
    @POST(CJFC_URL_STUDENT_GUARDIAN_ASSOCIATION_BASE + CJFC_URL_GET_BINDING_CHILD)
    Call<ResponseMessage<StudentDTO>> getBindingChild(@HeaderMap Map<String, String> header,
                                                      @Body RequestGuardianBindingChildVerify request);

    /**
     * The literal suffix makes this path the same as CJFC_URL_GET_BINDING_CHILD_BY_QR; unlike
     * getBindingChild this is a GET, so the QR content travels in the URL path instead of a
     * request body.
     */
    @GET(CJFC_URL_STUDENT_GUARDIAN_ASSOCIATION_BASE + CJFC_URL_GET_BINDING_CHILD + "/{qrCodeInfo}")
    Call<ResponseMessage<StudentDTO>> getBindingChildByQR(@HeaderMap Map<String, String> header,
                                                          @Path("qrCodeInfo") String qrCodeInfo);
    /**
     * 绑定孩子。
     * @param request 请求实体。
     * @return 响应消息。
     */
    @POST(CJFC_URL_STUDENT_GUARDIAN_ASSOCIATION_BASE + CJFC_URL_BINDING_CHILD)
    Call<ResponseMessage> bindingChild(@HeaderMap Map<String, String> header, @Body RequestGuardianBindingChild request);

    /**
     * 绑定孩子处理。
     * @param request 请求实体。
     * @return 响应消息。
     */
    @POST(CJFC_URL_STUDENT_GUARDIAN_ASSOCIATION_BASE + CJFC_URL_BINDING_CHILD + "/processing")
    Call<ResponseMessage> bindingChildProcessing(@HeaderMap Map<String, String> header, @Body RequestGuardianBindingChildOptional request);

    /**
     * 新增监护人。
     * @param request 请求实体。
     * @return 响应消息。
     */
    @POST(CJFC_URL_STUDENT_GUARDIAN_ASSOCIATION_BASE + CJFC_URL_NEW_GUARDIAN)
    Call<ResponseMessage> newGuardian(@HeaderMap Map<String, String> header, @Body RequestStudentNewGuardian request);

    /**
     * 加入指定班级的请求。
     * @param request 请求实体。
     * @return 学生账号。
     */
    @POST(CJFC_URL_STUDENT_CLASS_BASE + CJFC_URL_CLASS_JOIN_CLASS)
    Call<ResponseMessage<StudentDTO>> joinClass(@HeaderMap Map<String, String> header, @Body RequestStudentJoinClass request);
    /**
     * exitClass is overloaded: this version posts a request body to /api/student/class/exit-class,
     * while the later DELETE version takes classId and studentId as path values.
     */
    @POST(CJFC_URL_STUDENT_CLASS_BASE + CJFC_URL_CLASS_EXIT_CLASS)
    Call<ResponseMessage<StudentDTO>> exitClass(@HeaderMap Map<String, String> header, @Body RequestStudentExitClass request);


    /**
     * 解除绑定。
     * @param request 请求实体。
     * @return 消息。
     */
    @POST(CJFC_URL_STUDENT_GUARDIAN_ASSOCIATION_BASE + CJFC_URL_UNBIND_GUARDIAN)
    Call<ResponseMessage> unbindGuardian(@HeaderMap Map<String, String> header, @Body RequestStudentUnbindGuardianV2 request);

    /**
     * 获取当前监护人信息。
     * @return 监护人账号。
     */
    @GET(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_GET_GUARDIAN_DATA)
    Call<ResponseMessage<GuardianDTO>> getGuardianDTO(@HeaderMap Map<String, String> header);

    /**
     * 获取学生信息。
     * @return 学生账号。
     */
    @GET(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_GET_STUDENT_DATA)
    Call<ResponseMessage<StudentDTO>> getStudentDTO(@HeaderMap Map<String, String> header);

    /**
     * 获取关联该学生关联所有监护人关系列表。
     * @param studentId 学生ID。
     * @return 最新关联关系。
     */
    @GET(CJFC_URL_STUDENT_GUARDIAN_ASSOCIATION_BASE + "/guardians")
    Call<ResponseMessage<StudentGuardianDTO>> guardians(@HeaderMap Map<String, String> header, @Query("studentId") Long studentId);

    /**
     * 图表数据信息。
     * @param studentId 学生ID。
     * @param classId 班级ID。
     * @return 图表数据信息。
     */
    @GET(CJFC_URL_STUDENT_WORK_INDEX_BASE + CJFC_URL_WORK_CHART_DATA)
    Call<ResponseMessage<GuardianIndexDTO>> getChildChartData(@HeaderMap Map<String, String> header,
                                                          @Path("studentId") Long studentId,
                                                          @Path("classId") Long classId);

    /**
     * 查询错题本可用科目信息。
     * @param studentId 学生ID。
     * @return 科目列表。
     */
    @GET(CJFC_URL_STUDENT_EXAMPLE_BASE + CJFC_URL_EXAMPLE_SUBJECTS)
    Call<ResponseMessage<StudentSubjectDTO>> getStudentErrorBookSubjects(@HeaderMap Map<String, String> header, @Path("studentId") Long studentId);

    /**
     * 查询错题本。
     * @param studentId 学生ID。
     * @param request 请求内容
     * @return 错题对象列表。
     */
    @POST(CJFC_URL_STUDENT_EXAMPLE_BASE + CJFC_URL_EXAMPLE_LIST)
    Call<ResponsePageMessage<ExampleQuestionDTO>> errorBookList(@HeaderMap Map<String, String> header,
                                                                @Path("studentId") Long studentId,
                                                                @Body RequestStudentExampleList request);

    /**
     * 查询科目信息。
     * @param studentId 学生ID。
     * @return 科目列表。
     */
    @GET(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_WORK_SUBJECTS)
    Call<ResponseMessage<StudentSubjectDTO>> getStudentWorkSubjects(@HeaderMap Map<String, String> header, @Path("studentId") Long studentId);

    /**
     * 查询作业列表。
     * @param studentId 学生ID。
     * @param request 请求内容
     * @return 作业对象列表。
     */
    @POST(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_WORK_LIST)
    Call<ResponsePageMessage<WorkDTO>> workList(@HeaderMap Map<String, String> header,
                                                @Path("studentId") Long studentId,
                                                @Body RequestGuardianStudentWorkList request);

    /**
     * 查询已发布作业列表。
     * @param studentId 学生ID。
     * @param request 请求内容
     * @return 作业对象列表。
     */
    @POST(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_WORK_RELEASED_LIST)
    Call<ResponsePageMessage<WorkDTO>> releasedList(@HeaderMap Map<String, String> header,
                                                @Path("studentId") Long studentId,
                                                @Body RequestStudentReleasedWorkList request);

    // 开始作业
    @GET(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_WORK_STUDENT)
    Call<ResponseMessage<WorkDTO>> studentWork(@HeaderMap Map<String, String> header,
                                               @Path("studentId") Long studentId,
                                               @Path("workId") Long  workId);

    /**
     * 获取指定日期之后有作业的日期。
     * @param date 日期。
     * @return 作业日期。
     */
    @GET(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_WORK_CALENDAR_AFTER)
    Call<ResponseMessage<Date>> getWorkDateAfter(@HeaderMap Map<String, String> header,
                                                 @Path("studentId") Long studentId,
                                                 @Path("date") String date);

    /**
     * 获取指定日期之前有作业的日期。
     * @param date 日期。
     * @return 作业日期。
     */
    @GET(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_WORK_CALENDAR_BEFORE)
    Call<ResponseMessage<Date>> getWorkDateBefore(@HeaderMap Map<String, String> header,
                                                  @Path("studentId") Long studentId,
                                                  @Path("date") String date);

    /**
     * Posts the RequestFeedbackCreate body to /api/guardian/user/feedback; the raw ResponseMessage
     * carries no typed result.
     */
    @POST(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_FEEDBACK)
    Call<ResponseMessage> feedback(@HeaderMap Map<String, String> header, @Body RequestFeedbackCreate request);

    /**
     * Uses PUT, unlike setPassword, which POSTs a RequestSetPassword to /set-password.
     */
    @PUT(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_REFRESH_PASSWORD)
    Call<ResponseMessage> refreshPassword(@HeaderMap Map<String, String> header, @Body RequestRefreshPassword request);



    @POST(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_LOGIN)
    Call<ResponseMessage<GuardianLoginDTO>> loginWithPassword(@HeaderMap Map<String, String> header, @Body RequestGuardianLoginByPassword user);

    @POST(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_LOGIN_CODE)
    Call<ResponseMessage<GuardianLoginDTO>> loginWithCode(@HeaderMap Map<String, String> header, @Body RequestGuardianLoginByCode user);

    @POST(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_REGISTER)
    Call<ResponseMessage<GuardianLoginDTO>> register(@HeaderMap Map<String, String> header, @Body RequestGuardianRegister user);

    /**
     * Posts with neither a body nor any parameters, so the header map is all the request carries.
     */
    @POST(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_LOGOUT)
    Call<ResponseMessage> logout(@HeaderMap Map<String, String> header);

    /**
     * A PUT with a RequestUserResetPassword body, which is a different request type from
     * refreshPassword's RequestRefreshPassword.
     */
    @PUT(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_UPDATE_PASSWORD)
    Call<ResponseMessage> updatePassword(@HeaderMap Map<String, String> header, @Body RequestUserResetPassword user);

    @POST(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_SET_PASSWORD)
    Call<ResponseMessage> setPassword(@HeaderMap Map<String, String> header, @Body RequestSetPassword user);

    /**
     * The new avatar address goes in the url query parameter, so Retrofit URL-encodes it into the
     * query string instead of sending a body.
     */
    @PUT(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_UPDATE_AVATAR)
    Call<ResponseMessage> updateAvatar(@HeaderMap Map<String, String> header, @Query("url") String url);

    @PUT(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_UPDATE_MOBILE)
    Call<ResponseMessage> updateMobile(@HeaderMap Map<String, String> header, @Body RequestUserChangeMobile user);

    /**
     * Resolves to /api/guardian/user/{mobile} and returns a GuardianDTO for that number.
     */
    @GET(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_LOGIN_PREPARE)
    Call<ResponseMessage<GuardianDTO>> loginPrepare(@HeaderMap Map<String, String> header, @Path("mobile") String mobile);

    /**
     * The Java parameter is named code but is bound to the password query parameter, so the value
     * appears in the request URL.
     */
    @GET(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_VERIFY_PASSWORD)
    Call<ResponseMessage> verifyPassword(@HeaderMap Map<String, String> header, @Query("password") String code);

    /**
     * Sends two query parameters, mobile and verificationCode, and expects no typed result.
     */
    @GET(CJFC_URL_STUDENT_USER_BASE + CJFC_URL_USER_VERIFY_SMS_CODE)
    Call<ResponseMessage> verifySmsCode(@HeaderMap Map<String, String> header, @Query("mobile") String mobile, @Query("verificationCode") String verificationCode);

    /**
     * All three ids are Strings here, so callers holding numeric ids must convert them before
     * calling; CJFC_URL_STUDENT_WORK_COAHC_BASE shows the resulting URL worked out.
     */
    @GET(CJFC_URL_STUDENT_WORK_COAHC_BASE + CJFC_URL_STUDENT_WORK_COAHC)
    Call<ResponseMessage<ExampleQuestionCoachingListDTO>> errorBookCoach(
                                 @HeaderMap Map<String, String> header,
                                 @Path("studentId") String studentId,
                                 @Path("workId") String workId,
                                 @Path("questionId") String questionId);

    /**
     * 学生作业提交。
     * @param request 请求实体
     * @return 响应消息
     */
    @POST(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_WORK_COMMIT)
    Call<ResponseMessage> commit(@HeaderMap Map<String, String> header,
                                                 @Path("studentId") Long studentId,
                                                  @Body RequestStudentWorkCommitV2 request);

    /**
     * 作业点击。
     * @return 响应消息
     */
    @POST(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_WORK_CLICKED)
    Call<ResponseMessage<Object>> workClicked(@HeaderMap Map<String, String> header,
                         @Path("studentId") Long studentId,
                         @Path("workId") Long workId);

    /**
     * 作业文件提交接口。
     * @param file 传输文件对象
     * @param type 类型
     * @param userId 提交用户
     * @param workId 提交作业序号
     * @return 文件上传反馈对象
     */
    @Multipart
    @POST(CJFC_URL_COMMON_FILE_BASE + CJFC_URL_COMMON_FILE_WORK_UPDATE)
    Call<ResponseMessage<UploadFileResultDTO>> fileworkUpload(
            @HeaderMap Map<String, String> header, @Part MultipartBody.Part file,
            @Query("type") int type,
            @Query("userId") long userId,
            @Query("workId") long workId);

    /**
     * Unlike fileworkUpload, this upload sends only the multipart file, with no type, userId or
     * workId query values.
     */
    @Multipart
    @POST(CJFC_URL_COMMON_FILE_BASE + CJFC_URL_FILE_UPLOAD)
    Call<ResponseMessage<UploadFileResultDTO>> fileUpload(@HeaderMap Map<String, String> header, @Part MultipartBody.Part file);

    /**
     * 参考解析
     * @param request 请求实体
     * @return 响应消息
     */
    @POST(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_STUDENT_WORK_REFERENCE_ANSWER)
    Call<ResponseMessage<List<WorkReferenceAnswerDTO>>> referenceAnswer(@HeaderMap Map<String, String> header,
                          @Path("studentId") String studentId,
                          @Body RequestWorkReferenceAnswer request);

    /**
     * 查询学生已完成的作业。
     * @param studentId 学生ID。
     * @param workId 作业ID。
     * @return 作业信息。
     */
    @GET(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_WORK_FINISHSTUDENT)
    Call<ResponseMessage<WorkDTO>> studentFinishWork(@HeaderMap Map<String, String> header,
                                                   @Path("studentId") Long studentId,
                                                     @Path("workId") Long workId);

    /**
     * 查询学生作业完成详情。
     * @param studentId 学生ID。
     * @param workId 作业ID。
     * @return 学生作业信息。
     */
    @GET(CJFC_URL_STUDENT_WORK_BASE + CJFC_URL_WORK_COACH)
    Call<ResponseMessage<StudentWorkForStudent>> studentWorkFinish(@HeaderMap Map<String, String> header,
                                                     @Path("studentId") Long studentId,
                                                     @Path("workId") Long workId);



    /**
     * Reuses RequestGuardianBindingChild, the same body type that bindingChild posts, but sends it
     * with PUT to the relationship path.
     */
    @PUT(CHANGERELATIONSHIP)
    Call<ResponseMessage> changerelationship(@HeaderMap Map<String, String> header, @Body RequestGuardianBindingChild request);

    /**
     * A GET with the name in the path and no body; the raw ResponseMessage carries no typed
     * result.
     */
    @GET(REGISTERCHILDNAME)
    Call<ResponseMessage> registerchildName(@HeaderMap Map<String, String> header, @Path("name") String name);

    /**
     * Posts RequestGuardianUserRegisterStudent to the register-child path, which differs from
     * registerchildName's path by having no name segment.
     */
    @POST(REGISTERCHILD)
    Call<ResponseMessage> registerchild(@HeaderMap Map<String, String> header, @Body RequestGuardianUserRegisterStudent request);

    @GET(SERVICEPHONE)
    Call<ResponseMessage<TableOtherInfo>> servicephone(@HeaderMap Map<String, String> header, @Path("type") int type);

    @PUT(UPDATECHILDNAME)
    Call<ResponseMessage> updatechildname(@HeaderMap Map<String, String> header, @Body RequestGuardianUpdateStudent request);

    /**
     * A PUT with a RequestGuardianPrimaryTransfer body; nothing in the path identifies the student
     * or the guardian.
     */
    @PUT(TRANSFERPRIMARY)
    Call<ResponseMessage> transferprimary(@HeaderMap Map<String, String> header, @Body RequestGuardianPrimaryTransfer request);

    /**
     * A DELETE on the guardian user base path whose only argument besides the headers is the code
     * query parameter.
     */
    @DELETE(ZHUXIAO)
    Call<ResponseMessage> zhuxiao(@HeaderMap Map<String, String> header, @Query("code") String code);

    /**
     * Both ids are Long path values; with studentId 7 and workId 12 the URL is
     * /api/guardian/student/7/work-coaching/12.
     */
    @GET(WORK_COACHING)
    Call<ResponseMessage<List<StudentWorkCoachingPageDTO>>> workCoaching(@HeaderMap Map<String, String> header,
                                                                         @Path("studentId") Long studentId,
                                                                         @Path("workId") Long workId);

    /**
     * Retrofit binds path values by name, so declaring classId before studentId does not swap
     * them; studentId 7 and classId 3 give /api/guardian/student/7/classes/3.
     */
    @DELETE(EXITCLASS)
    Call<ResponseMessage> exitClass(@HeaderMap Map<String, String> header,
                                         @Path("classId") Long classId,
                                         @Path("studentId") Long studentId);

    /**
     * Overloads the body-based joinClass; Retrofit writes the boolean in its string form, so
     * studentId 7, classId 3 and forceStatus true give
     * /api/guardian/student/7/classes/join-class/3/true.
     */
    @POST(JOINCLASS)
    Call<ResponseMessage<StudentDTO>> joinClass(@HeaderMap Map<String, String> header,
                                              @Path("studentId") Long studentId,
                                              @Path("classId") Long classId,
                                                @Path("forceStatus") boolean forceStatus);




}
