/*
 * Wraps each guardian-app server call in a method that builds request headers, enqueues a Retrofit
 * call through one shared ApiService, and turns the result into AccessCallback or
 * AccessPageCallback events. The static Gson, OkHttpClient and Retrofit.Builder are built once at
 * class load. The constructor binds the builder to Global.HttpServerBaseUrl and creates the
 * ApiService proxy, and getInstance hands out one lazily created instance. Most endpoint methods
 * first read the stored TokenInfo and pass its token to Global.getHeaders, while the login,
 * registration, SMS, version, class-lookup and upload calls pass null instead. Each request then
 * flows through createRetrofitCallback or createRetrofitPageCallback, which map a body, a missing
 * body or a transport failure to success or failure and then call accessFinally.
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
import com.teltator.guardian.Global;
import com.teltator.guardian.module.TableOtherInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpService {

    /**
     * Failure text used when Retrofit delivers a response whose body is null. That includes every
     * non-2xx HTTP status, because Retrofit puts those bodies in errorBody instead of body.
     */
    private static final String RESPONSE_PAYLOAD_IS_NULL = "服务器无数据返回";
    /**
     * Failure text used only when the Response object itself is null.
     */
    private static final String RESPONSE_OBJECT_IS_NULL = "服务器返回数据错误";
    /**
     * Failure text sent on every onFailure, so timeouts, unreachable hosts and unconvertible
     * bodies all show this same text.
     */
    private static final String ACCESS_SERVER_FAILURE = "网络不给力";

    /**
     * Shared by the Retrofit converter and returned by getGsonFormat. Code that reads or writes
     * Date values outside Retrofit should use this instance so it applies the same date pattern as
     * the network layer.
     */
    private static final Gson gsonFormat = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS")
            .create();

    /**
     * Connect, read and write each have their own 10 second limit. For example, a server that
     * accepts the connection but sends nothing for 10 seconds makes the read time out. That
     * reaches onFailure and yields the network failure text.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Kept as a builder without a base URL so the constructor can supply one. Every instance
     * shares this builder and the one client above.
     */
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gsonFormat));

    /**
     * Set by getInstance on its first call. The constructor is public, so other instances can
     * still be created directly.
     */
    private static HttpService instance;
    public static Gson getGsonFormat() { return gsonFormat; }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpService getInstance() {
        if (instance == null) {
            instance = new HttpService();
        }
        return instance;
    }

    /**
     * Retrofit proxy whose methods each describe one HTTP endpoint. Every public request method
     * below either returns early or enqueues exactly one call on it.
     */
    private ApiService apiService;

    public HttpService() {
        // The base URL is read at construction. Changing Global.HttpServerBaseUrl later does not
        // redirect this instance, but because baseUrl updates the shared builder, a newly
        // constructed instance picks up the current value.
        apiService = retrofitBuilder.baseUrl(Global.HttpServerBaseUrl).build().create(ApiService.class);
    }

    /**
     * Adapts a caller's AccessCallback to Retrofit. The server's own code and message are passed
     * through accessSuccess untouched. An HTTP 200 whose body carries an error code therefore
     * still arrives as success, and the caller must inspect the code.
     */
    private <T> Callback<ResponseMessage<T>> createRetrofitCallback(final AccessCallback<T> accessCallback) {
        return new Callback<ResponseMessage<T>>() {
            @Override
            public void onResponse(Call<ResponseMessage<T>> call, Response<ResponseMessage<T>> response) {
                // Retrofit reports non-2xx statuses through onResponse as well. For those, body()
                // is null, so a 500 reaches the caller as the no-payload failure text and the
                // server's error body is not read.
                if (response != null) {
                    ResponseMessage<T> responseBody = response.body();
                    if (responseBody != null) {
                        accessCallback.accessSuccess(
                                responseBody.getCode(),
                                responseBody.getMessage(),
                                responseBody.getData()
                        );
                    } else {
                        accessCallback.accessFailure(RESPONSE_PAYLOAD_IS_NULL);
                    }
                } else {
                    accessCallback.accessFailure(RESPONSE_OBJECT_IS_NULL);
                }
                // Runs after either the success or the failure branch, so each completed request
                // triggers accessFinally once.
                accessCallback.accessFinally();
            }

            @Override
            public void onFailure(Call<ResponseMessage<T>> call, Throwable t) {
                // Called for transport problems such as timeouts or no connection, and for bodies
                // the Gson converter cannot parse. The Throwable is not passed on; the caller gets
                // only the fixed text, followed by accessFinally.
                accessCallback.accessFailure(ACCESS_SERVER_FAILURE);
                accessCallback.accessFinally();
            }
        };
    }

    /**
     * Same flow as createRetrofitCallback, for list endpoints. On success the caller also receives
     * the server's paging fields in this order: total, page, page size and page count.
     */
    private <T> Callback<ResponsePageMessage<T>> createRetrofitPageCallback(final AccessPageCallback<T> accessCallback) {
        return new Callback<ResponsePageMessage<T>>() {
            @Override
            public void onResponse(Call<ResponsePageMessage<T>> call, Response<ResponsePageMessage<T>> response) {
                if (response != null) {
                    ResponsePageMessage<T> responseBody = response.body();
                    if (responseBody != null) {
                        accessCallback.accessSuccess(
                                responseBody.getCode(),
                                responseBody.getMessage(),
                                responseBody.getData(),
                                responseBody.getTotal(),
                                responseBody.getPage(),
                                responseBody.getPageSize(),
                                responseBody.getPageCount()
                        );
                    } else {
                        accessCallback.accessFailure(RESPONSE_PAYLOAD_IS_NULL);
                    }
                } else {
                    accessCallback.accessFailure(RESPONSE_OBJECT_IS_NULL);
                }
                // Reached once per response, after the success or the failure branch.
                accessCallback.accessFinally();
            }

            @Override
            public void onFailure(Call<ResponsePageMessage<T>> call, Throwable t) {
                // Every failure path ends in accessFinally, so a caller's cleanup also runs when a
                // page request fails.
                accessCallback.accessFailure(ACCESS_SERVER_FAILURE);
                accessCallback.accessFinally();
            }
        };
    }

    /**
     * 一、登录相关
     */
    public void loginPrepare(String mobile, AccessCallback<GuardianDTO> accessCallback) {
        // No token is read, so this call can run before login; null goes to Global.getHeaders in
        // place of a token. enqueue returns at once, and the callback fires when the call
        // completes.
        apiService.loginPrepare(Global.getHeaders(null), mobile).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * Sent without a token; the data delivered on success is typed as a String.
     */
    public void smsSend(String mobile, AccessCallback<String> accessCallback) {
        apiService.smsSend(Global.getHeaders(null), mobile).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * Password login is sent without a token and is answered with a GuardianLoginDTO, the same
     * type as loginWithCode and register.
     */
    public void loginWithPassword(RequestGuardianLoginByPassword request , AccessCallback<GuardianLoginDTO> accessCallback) {
        apiService.loginWithPassword(Global.getHeaders(null), request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void getGuardianDTO(AccessCallback<GuardianDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        // Pattern shared by most calls below: when Global.getTokenInfo() returns null, nothing is
        // sent and no callback method runs, so accessFinally does not fire for that call.
        if (tokeninfo == null) { return; }
        apiService.getGuardianDTO(Global.getHeaders(tokeninfo.getToken())).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * Uses a raw AccessCallback, so the data type is not checked at compile time. Like the other
     * guarded calls, it returns silently when no token is stored.
     */
    public void feedback(RequestFeedbackCreate request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.feedback(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void getStudentDTO(AccessCallback<StudentDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.getStudentDTO(Global.getHeaders(tokeninfo.getToken())).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * The version check needs no login, so it can run before any token exists.
     */
    public void appVersion(AccessCallback<AppVersionDTO> accessCallback) {
        apiService.appVersion(Global.getHeaders(null)).enqueue(createRetrofitCallback(accessCallback));
    }

    public void updateAvatar(String avatar, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.updateAvatar(Global.getHeaders(tokeninfo.getToken()), avatar).enqueue(createRetrofitCallback(accessCallback));
    }

    public void updateRegistrationId(String registrationId, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        // Unlike most token-guarded calls, this one calls accessFinally when no token is stored,
        // so the caller's cleanup still runs even though no request is sent.
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        apiService.updateRegistrationId(Global.getHeaders(tokeninfo.getToken()), registrationId).enqueue(createRetrofitCallback(accessCallback));
    }

    public void updatePassword(RequestUserResetPassword request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.updatePassword(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void updateMobile(RequestUserChangeMobile request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.updateMobile(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * The password is sent with the stored token, and the server's verdict arrives as code and
     * message through accessSuccess.
     */
    public void verifyPassword(String password, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.verifyPassword(Global.getHeaders(tokeninfo.getToken()), password).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * Sends the mobile number and code without a token, so it works while logged out.
     */
    public void verifySmsCode(String mobile, String code, AccessCallback accessCallback) {
        apiService.verifySmsCode(Global.getHeaders(null), mobile, code).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * Needs a stored token. With none, logout sends nothing and reports nothing to the callback.
     */
    public void logout(AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.logout(Global.getHeaders(tokeninfo.getToken())).enqueue(createRetrofitCallback(accessCallback));
    }

    public void loginWithCode(RequestGuardianLoginByCode request, AccessCallback<GuardianLoginDTO> accessCallback) {
        apiService.loginWithCode(Global.getHeaders(null), request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void register(RequestGuardianRegister request, AccessCallback<GuardianLoginDTO> accessCallback) {
        apiService.register(Global.getHeaders(null), request).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * Needs the stored token, whereas refreshPassword below is sent without one.
     */
    public void setPassword(RequestSetPassword request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.setPassword(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * Sent with null in place of a token, so it can run while logged out.
     */
    public void refreshPassword(RequestRefreshPassword request, AccessCallback accessCallback) {
        apiService.refreshPassword(Global.getHeaders(null), request).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * 二、作业分析相关
     */
    public void errorBookList(Long studentId, RequestStudentExampleList request , AccessPageCallback<ExampleQuestionDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Paged call: it goes through createRetrofitPageCallback, so the caller also receives
        // total, page, pageSize and pageCount with the list.
        apiService.errorBookList(Global.getHeaders(tokeninfo.getToken()), studentId, request).enqueue(createRetrofitPageCallback(accessCallback));
    }

    public void getStudentErrorBookSubjects(Long studentId, AccessCallback<StudentSubjectDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // studentId is passed to the server as given; the response carries a StudentSubjectDTO.
        apiService.getStudentErrorBookSubjects(Global.getHeaders(tokeninfo.getToken()), studentId).enqueue(createRetrofitCallback(accessCallback));
    }

    public void fileUpload(MultipartBody.Part fileContent, AccessCallback<UploadFileResultDTO> accessCallback) {
        // The upload sends no token, unlike most calls here. The caller builds the
        // MultipartBody.Part, including its form field name and media type.
        apiService.fileUpload(Global.getHeaders(null), fileContent).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * 三、作业相关
     */
    public void workList(Long studentId, RequestGuardianStudentWorkList request , AccessPageCallback<WorkDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Paged the same way as errorBookList, but yields WorkDTO items for the given student.
        apiService.workList(Global.getHeaders(tokeninfo.getToken()), studentId, request).enqueue(createRetrofitPageCallback(accessCallback));
    }

    public void getWorkCoachingInfo(Long studentId, Long workId, AccessCallback<List<StudentWorkCoachingPageDTO>> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        // Returns a list of coaching pages. When no token is stored, it calls accessFinally
        // without sending anything.
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        apiService.workCoaching(Global.getHeaders(tokeninfo.getToken()), studentId, workId).enqueue(createRetrofitCallback(accessCallback));
    }

    public void studentWork(Long studentId, Long workId, AccessCallback<WorkDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.studentWork(Global.getHeaders(tokeninfo.getToken()), studentId, workId).enqueue(createRetrofitCallback(accessCallback));
    }

    public void commit(Long studentId, RequestStudentWorkCommitV2 request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Raw callback type, so only code and message are useful to the caller without a cast.
        // studentId and the request body are sent together.
        apiService.commit(Global.getHeaders(tokeninfo.getToken()), studentId, request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void releasedList(Long studentId, RequestStudentReleasedWorkList request , AccessPageCallback<WorkDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Third paged endpoint, again routed through the page callback.
        apiService.releasedList(Global.getHeaders(tokeninfo.getToken()), studentId, request).enqueue(createRetrofitPageCallback(accessCallback));
    }

    public void getWorkDateBefore(Long studentId, String date, AccessCallback<Date> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // date travels as a caller-formatted String, while the Date that comes back is parsed by
        // the converter using gsonFormat's pattern.
        apiService.getWorkDateBefore(Global.getHeaders(tokeninfo.getToken()), studentId, date).enqueue(createRetrofitCallback(accessCallback));
    }

    public void getWorkDateAfter(Long studentId, String date, AccessCallback<Date> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Same shape as getWorkDateBefore, sent to the separate after-date endpoint.
        apiService.getWorkDateAfter(Global.getHeaders(tokeninfo.getToken()), studentId, date).enqueue(createRetrofitCallback(accessCallback));
    }

    public void getStudentWorkSubjects(Long studentId, AccessCallback<StudentSubjectDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Separate from getStudentErrorBookSubjects: this one hits the work-subjects endpoint,
        // although both return StudentSubjectDTO.
        apiService.getStudentWorkSubjects(Global.getHeaders(tokeninfo.getToken()), studentId).enqueue(createRetrofitCallback(accessCallback));
    }

    public void studentWorkFinish(Long studentId, Long workId, AccessCallback<StudentWorkForStudent> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // This call and studentFinishWork below go to different ApiService methods and return
        // different types: StudentWorkForStudent here, WorkDTO below.
        apiService.studentWorkFinish(Global.getHeaders(tokeninfo.getToken()), studentId, workId).enqueue(createRetrofitCallback(accessCallback));
    }

    public void studentFinishWork(Long studentId, Long workId, AccessCallback<WorkDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.studentFinishWork(Global.getHeaders(tokeninfo.getToken()), studentId, workId).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * 四、日历相关
     */
    public void calendar(Long studentId, String date, AccessCallback<List<StudentWorkCalendarDTO>> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Returns a list of StudentWorkCalendarDTO for studentId and the date string as given;
        // with no token, nothing is sent and the callback is silent.
        apiService.calendar(Global.getHeaders(tokeninfo.getToken()), studentId, date).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * 五、首页相关
     */
    public void getChildChartData(Long studentId, Long subjectId, AccessCallback<GuardianIndexDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Both ids go to the server as given, and the result is a single GuardianIndexDTO.
        apiService.getChildChartData(Global.getHeaders(tokeninfo.getToken()), studentId, subjectId).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * 六、孩子信息相关
     */
    public void registerchildName(String name, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        // Calls accessFinally without a request when no token is stored, so the caller's loading
        // state still ends.
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        apiService.registerchildName(Global.getHeaders(tokeninfo.getToken()), name).enqueue(createRetrofitCallback(accessCallback));
    }

    public void bindingChildProcessing(RequestGuardianBindingChildOptional request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Raw callback, and a silent return when no token is stored.
        apiService.bindingChildProcessing(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void getClassByCode(Long classCode, AccessCallback<ClassDTO> accessCallback) {
        // Sent without a token, so a class can be looked up before login.
        apiService.getClassByCode(Global.getHeaders(null), classCode).enqueue(createRetrofitCallback(accessCallback));
    }

    public void bindingChild(RequestGuardianBindingChild request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // changerelationship below posts the same RequestGuardianBindingChild type to a different
        // endpoint.
        apiService.bindingChild(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void zhuxiao(String validationCode, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        // Sends the validation code with the token. When no token is stored, it calls
        // accessFinally and sends nothing.
        apiService.zhuxiao(Global.getHeaders(tokeninfo.getToken()), validationCode).enqueue(createRetrofitCallback(accessCallback));
    }

    public void changerelationship(RequestGuardianBindingChild child, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        // Calls accessFinally when no token is stored; otherwise the request object is sent
        // unchanged.
        apiService.changerelationship(Global.getHeaders(tokeninfo.getToken()), child).enqueue(createRetrofitCallback(accessCallback));
    }

    public void getBindingChild(RequestGuardianBindingChildVerify request, AccessCallback<StudentDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Returns the matched StudentDTO for the verify request; with no token, the callback is
        // silent.
        apiService.getBindingChild(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void unbindGuardian(RequestStudentUnbindGuardianV2 request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Raw callback; nothing is sent and nothing is reported when no token is stored.
        apiService.unbindGuardian(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void getBindingChildByQR(String studentCode, AccessCallback<StudentDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // The code string is sent as given and answered with a StudentDTO, like getBindingChild.
        apiService.getBindingChildByQR(Global.getHeaders(tokeninfo.getToken()), studentCode).enqueue(createRetrofitCallback(accessCallback));
    }

    public void updatechildname(RequestGuardianUpdateStudent request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        // Calls accessFinally when no token is stored, so the caller's cleanup runs either way.
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        apiService.updatechildname(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void registerchild(RequestGuardianUserRegisterStudent request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        // Same no-token handling as updatechildname: accessFinally runs and no request is made.
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        apiService.registerchild(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * workId is a primitive long, so it cannot be null, unlike studentId. The callback is typed
     * Object because no DTO is expected.
     */
    public void workClicked(Long studentId, long workId, AccessCallback<Object> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        apiService.workClicked(Global.getHeaders(tokeninfo.getToken()), studentId, workId).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * 七、班级相关
     */
    public void exitClass(RequestStudentExitClass request, AccessCallback<StudentDTO> accessCallback) {
        // First of two exitClass overloads. This one sends a request object and expects a
        // StudentDTO; the next sends raw ids and uses a raw callback. Both need the token.
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.exitClass(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void exitClass(long studentId, long classId, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Sends studentId and classId directly to the matching ApiService overload.
        apiService.exitClass(Global.getHeaders(tokeninfo.getToken()), studentId, classId).enqueue(createRetrofitCallback(accessCallback));
    }

    public void joinClass(RequestStudentJoinClass request, AccessCallback<StudentDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // First joinClass overload, which sends a request object.
        apiService.joinClass( Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    public void joinClass(Long classCode, long studentId, boolean force, AccessCallback<StudentDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // force is sent along with the class code and student id to the matching ApiService
        // overload.
        apiService.joinClass( Global.getHeaders(tokeninfo.getToken()), classCode , studentId, force).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * 八、服务器信息获取
     */
    public void servicephone(int type, AccessCallback<TableOtherInfo> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        // type is sent as given and answered with a TableOtherInfo; when no token is stored,
        // accessFinally runs and nothing is sent.
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        apiService.servicephone(Global.getHeaders(tokeninfo.getToken()), type).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * 十、家长身份变更
     */
    public void newGuardian(RequestStudentNewGuardian request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        // Raw callback; returns silently when no token is stored.
        apiService.newGuardian(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * Delegates to apiService.guardians and returns a StudentGuardianDTO for studentId.
     */
    public void guadians(Long studentId, AccessCallback<StudentGuardianDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { return; }
        apiService.guardians(Global.getHeaders(tokeninfo.getToken()), studentId).enqueue(createRetrofitCallback(accessCallback));
    }

    public void transferprimary(RequestGuardianPrimaryTransfer request, AccessCallback accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        // Calls accessFinally and sends nothing when no token is stored.
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        apiService.transferprimary(Global.getHeaders(tokeninfo.getToken()), request).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * All three string keys are sent as given. accessFinally runs without a request when no token
     * is stored.
     */
    public void errorBookCoach(String knowledgeId, String processCode, String sourceTag, AccessCallback<ExampleQuestionCoachingListDTO> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        apiService.errorBookCoach(Global.getHeaders(tokeninfo.getToken()), knowledgeId, processCode, sourceTag).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * Like fileUpload, it sends no token; workType, workId and subjectId are sent alongside the
     * file part.
     */
    public void fileWorkUpload(MultipartBody.Part file, int workType, long workId, long subjectId, AccessCallback<UploadFileResultDTO> accessCallback) {
        apiService.fileworkUpload(Global.getHeaders(null), file, workType, workId, subjectId).enqueue(createRetrofitCallback(accessCallback));
    }

    /**
     * knowledgeId is sent separately from the request body, and the result is a list of
     * WorkReferenceAnswerDTO. When no token is stored, it calls accessFinally and sends nothing.
     */
    public void referenceAnswer(String knowledgeId, RequestWorkReferenceAnswer request, AccessCallback<List<WorkReferenceAnswerDTO>> accessCallback) {
        TokenInfo tokeninfo = Global.getTokenInfo();
        if (tokeninfo == null) { accessCallback.accessFinally(); return; }
        apiService.referenceAnswer(Global.getHeaders(tokeninfo.getToken()), knowledgeId, request).enqueue(createRetrofitCallback(accessCallback));
    }
}
