/*
 * Holds the app's shared state and helpers as static members: the signed-in guardian, the selected
 * student, the token, the server base URLs and the work currently on screen. initUrlBase fills the
 * base URLs from manifest meta-data, and every URL builder here joins onto those strings, so it
 * has to run before them. The update* methods write each profile both to memory and to
 * PreferencesUtils, and updateUserData refreshes them from HttpService, then keeps, replaces or
 * clears the current student and may open the child chooser. Logout and screen refreshes go out as
 * EventBus events that carry the simple class names of the target screens. Local files sit in
 * folders under external storage, and each getter creates its folder chain on demand.
 */
package com.teltator.guardian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.constraintlayout.solver.widgets.Rectangle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorvito.flashcorrect.basemodule.dto.ClassDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.MyClassesDTO;
import com.dorvito.flashcorrect.basemodule.dto.QuestionSignDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentClassDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkForStudent;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkPageDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkDTO;
import com.dorvito.flashcorrect.basemodule.global.TokenInfo;
import com.teltator.guardian.activity.AccountSettingActivity;
import com.teltator.guardian.activity.AddGuardianActivity;
import com.teltator.guardian.activity.BindingChildAccountActivity;
import com.teltator.guardian.activity.BindingChildInfoActivity;
import com.teltator.guardian.activity.BindingChildRelationshipActivity;
import com.teltator.guardian.activity.BindingMethodChooseActivity;
import com.teltator.guardian.activity.CameraActivity;
import com.teltator.guardian.activity.CameraBarcodeActivity;
import com.teltator.guardian.activity.ChangeMobileActivity;
import com.teltator.guardian.activity.ChangePasswordActivity;
import com.teltator.guardian.activity.ChooseChildActivity;
import com.teltator.guardian.activity.CommitedWorkDetailsActivity;
import com.teltator.guardian.activity.FamilyManagerActivity;
import com.teltator.guardian.activity.FeedbackActivity;
import com.teltator.guardian.activity.GuardianApprovalActivity;
import com.teltator.guardian.activity.LoginActivity;
import com.teltator.guardian.activity.MainActivity;
import com.teltator.guardian.activity.PasswordActivity;
import com.teltator.guardian.activity.PasswordSetActivity;
import com.teltator.guardian.activity.PicturesBrowseActivity;
import com.teltator.guardian.activity.SplashScreenActivity;
import com.teltator.guardian.activity.UnCommitWorkAnswersActivity;
import com.teltator.guardian.activity.UnCommitWorkDetailsActivity;
import com.teltator.guardian.activity.UserInfoActivity;
import com.teltator.guardian.activity.VerificationActivity;
import com.teltator.guardian.activity.VerifyPasswordActivity;
import com.teltator.guardian.activity.WebBrowserActivity;
import com.teltator.guardian.eventbus.FinishActivitiesEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.fragment.HomeFragment;
import com.teltator.guardian.fragment.MineFragment;
import com.teltator.guardian.fragment.WorkCalendarFragment;
import com.teltator.guardian.httpservice.CallbackFinishedInterface;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.module.TutorMessage;
import com.teltator.guardian.util.FileUtils;
import com.teltator.guardian.util.MachineUtil;
import com.teltator.guardian.util.PreferencesUtils;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * All fields and methods are static, so every caller reads and writes the same session state.
 */
public class Global {

    /**
     * Serves both as the top folder name under external storage and as the apk file name, so
     * changing it moves every local path built below.
     */
    public final static String APP_NAME = "cjfc";
    /**
     * Header names filled in by getHeaders: the token goes under Authorization and the device type
     * under Device.
     */
    public final static String CJFC_TOKEN_HEADER = "Authorization";     //token
    public final static String CJFC_DEVICE_HEADER = "Device";             //设备类型
    /**
     * Preference keys for the saved token, guardian and student. The update* methods write them
     * and clearUserInfo sets them to null.
     */
    public final static String KEY_TOKEN = "token";

    public final static String KEY_CANCLE_VERSION_CODE = "cancle_version_code";
    public final static String KEY_CURRENT_GUARDIAN = "current_guardian";
    public final static String KEY_CURRENT_STUDENT = "current_student";
    public static final String KEY_ROTATE_MODELS = "rotate_models";
    public final static int PAGE_LIST_SIZE = 20;
    public final static int PAGE_LIST_MAX_SIZE = 500;
    public static final int WORK_ANSWER_PICTURES_MAX = 20;

    private static final int IMG_MAX_SIZE = 5000;

    public final static int TAGET_IMAGE_MAX_WIDTH = 2321; //目标图片宽度
    public final static int TAGET_IMAGE_MAX_HEIGHT = 3096; //目标图片高度
    public final static int TEMP_IMAGE_MAX_WIDTH = 3000; //临时图片宽度
    public final static int TEMP_IMAGE_MAX_HEIGHT = 4000; //临时图片高度

    public final static String PICTURE_DELIMITER = "-";
    public final static String PICTURE_SUFFIX_TEMP = "TEMP";

    /**
     * Shows the loading image until the picture arrives and the failure image on error. The disk
     * cache keeps only the decoded resource and not the source data.
     */
    public final static RequestOptions glideOptions = new RequestOptions()
            .placeholder(R.mipmap.loading)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .error(R.mipmap.load_fail);

    /**
     * Same settings as glideOptions, kept separate so work-detail screens can be tuned on their
     * own.
     */
    public final static RequestOptions glideOptionsWorkDetails = new RequestOptions()
            .placeholder(R.mipmap.loading)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .error(R.mipmap.load_fail);

    /**
     * Turns off both the memory and the disk cache, so an image whose content changed under the
     * same URL is fetched again instead of coming from cache.
     */
    public final static RequestOptions glideOptionsNoCacheWorkDetails = new RequestOptions()
            .placeholder(R.mipmap.loading)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .error(R.mipmap.load_fail);

    /**
     * Uses the guardian avatar as both placeholder and error image and keeps Glide's default
     * caching.
     */
    public final static RequestOptions glideOptionsGuardian = new RequestOptions()
            .placeholder(R.mipmap.avatar_guardian)
            .error(R.mipmap.avatar_guardian);

    public final static RequestOptions glideOptionsStudent = new RequestOptions()
            .placeholder(R.mipmap.avatar)
            .error(R.mipmap.avatar);

    /**
     * For pictures on the device: no caching, so a file rewritten at the same path shows its new
     * content, and an empty-picture placeholder.
     */
    public final static RequestOptions glideOptionsLocal = new RequestOptions()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.mipmap.empty_picture)
            .error(R.mipmap.load_fail);

    /**
     * Work objects shared between screens. getIndexByPageNo reads currentErrorQuestionWorkDTO and
     * needs it set whenever it gets a non-null page number.
     */
    public static WorkDTO currentUncommitWorkDTO;       //当前作业最新数据(未提交)
    public static WorkDTO currentErrorQuestionWorkDTO;      //当前错题作业
    public static WorkDTO currentCorrectedWorkDTO;       // 当前作业最新数据(已批改)

    /**
     * A null value is what both updateUserData overloads test to send the user back to login.
     * clearUserInfo sets it to null.
     */
    public static TokenInfo tokenInfo;
    /**
     * Null until initUrlBase runs. Every API URL helper below joins onto it.
     */
    public static String HttpServerBaseUrl;
    public static String StudentAppDownloadUrl = "https://www.edu-app.example/#/android-download";//家长端分享出来的学生端下载地址
    public static String httpShareBaseUrl;//家长端分享url
    public static String httpShareStudentDownloadBaseUrl;//学生端下载地址
    /**
     * initUrlBase sets this to a value ending in a slash, so the image helpers append object paths
     * straight after it.
     */
    public static String OssServerBaseUrl;
    /**
     * A non-null value is what isGuardian treats as guardian mode.
     */
    public static GuardianDTO currentGuardianDTO;

    public static StudentDTO currentStudentDTO;

    public static String CaptureGuideUrl;
    public static String HelpUrl;
    public static String ProtocolUrl;

    public static TutorMessage tutorMessage;

    /**
     * Cached by getMachineCode after the first lookup.
     */
    private static String machineCode;
    public static String deviceHeader;
    public static StudentWorkForStudent studentWorkForStudent;

    public static String feedback = "";
    public static String registrationId ;
    public static final String KEY_JPUSH_REGISTRATION_ID = "registration_id";

    /**
     * Calls MachineUtil only on the first use and returns the cached string after that.
     * setMachineCode can replace the cached value directly.
     */
    public static String getMachineCode(Context context) {
        if (machineCode == null) {
            machineCode = MachineUtil.getMachineCode(context);
        }
        return machineCode;
    }

    public static void setMachineCode(String machineCode) {
        Global.machineCode = machineCode;
    }


    /**
     * Returns the shared token stored by setTokenInfo or updatTokenInfo.
     */
    public static TokenInfo getTokenInfo() {
        if (tokenInfo == null) {
            new TokenInfo();
        }
        return tokenInfo;
    }

    public static void setTokenInfo(TokenInfo tokenInfo) {
        Global.tokenInfo = tokenInfo;
    }

    /**
     * Works out the device type once, "Android_Pad" when MachineUtil reports a tablet and
     * "Android_Phone" otherwise, and caches it in the public deviceHeader field.
     */
    private static String getDeviceHeader(Context context) {
        if (deviceHeader == null) {

            deviceHeader = MachineUtil.isPad(context) ? "Android_Pad" : "Android_Phone";
        }
        return deviceHeader;
    }


    /**
     * Builds a new map on each call, so callers can add to it freely. Device is always present.
     * Authorization is added only for a non-null token, so passing null gives a map with the
     * device type alone.
     */
    public static Map<String, String> getHeaders(String token) {
        Map<String, String> header = new HashMap<>();
        header.put(CJFC_DEVICE_HEADER, Global.getDeviceHeader(App.getContext()));
        if (token != null) {
            header.put(CJFC_TOKEN_HEADER, token);
        }
        return header;
    }


    /**
     * Maps a subject label to its icon. Both politics labels share one icon, and any label not
     * listed gets subject_other. The subject must be non-null, because a switch on a null String
     * throws NullPointerException.
     */
    public static int getImageBySubject(String subject) {
        int iconId;
        switch (subject) {
            case "语文":
                iconId = R.drawable.subject_chinese;
                break;
            case "数学":
                iconId = R.drawable.subject_math;
                break;
            case "物理":
                iconId = R.drawable.subject_physics;
                break;
            case "化学":
                iconId = R.drawable.subject_chemistry;
                break;
            case "政治":
            case "政治思品":
                iconId = R.drawable.subject_politics;
                break;
            case "英语":
                iconId = R.drawable.subject_english;
                break;
            case "历史":
                iconId = R.drawable.subject_history;
                break;
            case "地理":
                iconId = R.drawable.subject_geography;
                break;
            case "生物":
                iconId = R.drawable.subject_biology;
                break;
            case "美术":
                iconId = R.drawable.subject_art;
                break;
            case "计算机":
                iconId = R.drawable.subject_computer;
                break;
            default:
                iconId = R.drawable.subject_other;
                break;
        }
        return iconId;
    }

    /**
     * Resolves works/<current student id>/<workId>, which needs currentStudentDTO to be set. For
     * example, student 7 and work 42 give <app folder>/works/7/42, with every missing level
     * created on the way.
     */
    public static String getWorkPictureFolderPath(Long workId) {
        String path = getWorStudentFolder() + File.separator + workId;
        checkFolder(path);
        return path;
    }

    /**
     * Same layout as the one-argument version, but for an explicit student instead of the current
     * one.
     */
    public static String getWorkPictureFolderPath(Long workId, Long studentId) {
        String path = getWorStudentFolder(studentId) + File.separator + workId;
        checkFolder(path);
        return path;
    }

    /**
     * The per-student level under works. cleanWorkFolder scans these folders and passes each to
     * cleanWorkStudentFolder.
     */
    public static String getWorStudentFolder(Long studentId) {
        String path = getWorkFolder() + File.separator + studentId;
        checkFolder(path);
        return path;
    }

    /**
     * Reads the id from currentStudentDTO, so it needs a student to be selected first.
     */
    public static String getWorStudentFolder() {
        String path = getWorkFolder() + File.separator + currentStudentDTO.getId();
        checkFolder(path);
        return path;
    }

    /**
     * Parent of all per-student work folders and the folder that cleanWorkFolder prunes.
     */
    public static String getWorkFolder() {
        String path = getAppFolder() + File.separator + "works";
        checkFolder(path);
        return path;
    }

    public static String getAvatarFolder() {
        String path = getAppFolder() + File.separator + "avatar";
        checkFolder(path);
        return path;
    }

    public static String getFeedBackFolder() {
        String path = getAppFolder() + File.separator +  "feedback";
        checkFolder(path);
        return path;
    }

    public static String getVideoFolder() {
        String path = getAppFolder() + File.separator +  "video";
        checkFolder(path);
        return path;
    }

    /**
     * Returns only a path. The avatar folder is created, but the file itself is not.
     */
    public static String getAvatarFile() {
        return getAvatarFolder() + File.separator + "small.jpg";
    }

    public static String getAvatarCaptureFile() {
        return getAvatarFolder() + File.separator + "icon.jpg";
    }

    public static String getApkFolder() {
        String path = getAppFolder() + File.separator + "apk";
        checkFolder(path);
        return path;
    }

    /**
     * The apk path is made from APP_NAME, so it sits at apk/cjfc.apk under the app folder.
     */
    public static String getApkFile() {
        return getApkFolder() + File.separator + APP_NAME + ".apk";
    }

    /**
     * Root of all local storage, <external storage>/cjfc. Every folder getter goes through here,
     * so each call checks or creates the whole chain again.
     */
    public static String getAppFolder() {
        String root = Environment.getExternalStorageDirectory().getPath();
        String path = root + File.separator + APP_NAME;
        checkFolder(path);
        return path;
    }

    /**
     * mkdirs also creates missing parent folders. A failure is only logged, so callers still get
     * the path back, and later file writes into it can fail.
     */
    private static void checkFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e("TAG", "文件夹创建失败");
            } else {
                Log.e("TAG", "文件夹创建成功");
            }
        }
    }

    /**
     * Totals every file under the app folder, including works, avatar, apk and video, and formats
     * the size with FileUtils.
     */
    public static String getAppFolderSize() {
        long size = FileUtils.getFileSizes(new File(getAppFolder()));
        return FileUtils.convertFileSize(size);
    }

    /**
     * Walks works/<studentId> folders and skips plain files at that level. A null result from
     * listFiles, for an unreadable or missing folder, is treated as empty.
     */
    public static void cleanWorkFolder() {
        String folderPath = getWorkFolder();
        File folder = new File(folderPath);
        File[] rootFiles = folder.listFiles();
        if (rootFiles != null && rootFiles.length > 0) {
            for (File rootFile : rootFiles) {
                if (rootFile.isDirectory()) {
                    cleanWorkStudentFolder(rootFile);
                }
            }
        }
    }

    /**
     * Deletes each work folder whose last-modified time is older than 90 days. Plain files in the
     * student folder are left alone.
     */
    public static void cleanWorkStudentFolder(File rootFile) {
        File[] workFolders = rootFile.listFiles();
        if (workFolders != null && workFolders.length > 0) {
            for (File workFolder : workFolders) {
                if (workFolder.isDirectory()) {
                    long lastModifyTime = workFolder.lastModified();
                    long current = System.currentTimeMillis();
                    // The last factor is a long, so the product is computed in long: 90*24*60*60 =
                    // 7,776,000, times 1000 gives 7,776,000,000 ms, which is above the int maximum
                    // of 2,147,483,647.
                    long saveTime = 90 * 24 * 60 * 60 * 1000L;          //90天
                    if (current > lastModifyTime + saveTime) {
                        FileUtils.deleteDirectory(workFolder.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * getVideoFolder creates the folder if it is missing, and then the whole folder, including the
     * folder itself, is deleted. The next getVideoFolder call creates it again.
     */
    public static void cleanVideoFolder() {
        FileUtils.deleteDirectory(getVideoFolder());
    }

    /**
     * Adds a resize-to-fit query. Height is passed before width to match the h_ then w_ order. For
     * example, path "a/b.jpg" with width 200 and height 300 ends in
     * "a/b.jpg?x-oss-process=image/resize,m_lfit,h_300,w_200".
     */
    public static String getImgThumbFullUrl(String imgPath, int width, int height) {
        String imgFullUrl = String.format("%s%s?x-oss-process=image/resize,m_lfit,h_%d,w_%d", OssServerBaseUrl, imgPath, height, width);
        return imgFullUrl;
    }

    /**
     * Adds a crop query. x, y, width and height go into the string in the same order as the
     * parameters.
     */
    public static String getImgCropFullUrl(String imgPath, int x, int y, int width, int height) {
        String imgFullUrl = String.format("%s%s?x-oss-process=image/crop,x_%d,y_%d,w_%d,h_%d", OssServerBaseUrl, imgPath, x, y, width, height);
        return imgFullUrl;
    }

    public static String getImgFullUrl(String imgPath) {
        // Asks the image server for quality 80 converted to jpg. It does not resize.
        String imgFullUrl = OssServerBaseUrl + imgPath + "?x-oss-process=image/quality,q_80/format,jpg";
        return imgFullUrl;
    }

    public static String getWorkImgFullUrl(String imgPath) {
        // Fits work pages inside a fixed box 1140 wide and 1749 high and converts them to jpg,
        // whatever the original size.
        String imgFullUrl = String.format("%s%s?x-oss-process=image/resize,m_lfit,h_%d,w_%d/format,jpg", OssServerBaseUrl, imgPath, 1749, 1140);
        return imgFullUrl;
    }

    /**
     * Gives the stored object without any processing query, at full resolution.
     */
    public static String getWorkImgFullUrlNoResize(String imgPath) {
        String imgFullUrl = String.format("%s%s", OssServerBaseUrl, imgPath);
        return imgFullUrl;
    }

    public static String getApkFullUrl(String apkUrl) {
        String apkFullUrl = OssServerBaseUrl + apkUrl;
        return apkFullUrl;

    }

    public static String getVoiceFullUrl(String apkUrl) {
        String voiceFullUrl = OssServerBaseUrl + apkUrl;
        return voiceFullUrl;
    }

    /**
     * The second parameter is a student id, not a DTO. It is formatted with %s, so a null id shows
     * up as the text "null" in the URL.
     */
    public static String getBarcodeInfoFullUrl(String name, Long currentStudentDTO) {
        String barcodUrl = String.format("%s/barcode.html?name=%s&id=%s", Global.HttpServerBaseUrl, name, currentStudentDTO);
        return barcodUrl;
    }

    public static String getLogoFullUrl() {
        String logoUrl = HttpServerBaseUrl + "/images/logo_guardian.png";
        return logoUrl;
    }

    /**
     * One timestamp shared by all callers, so a tap anywhere in the app within 500 ms of the last
     * accepted tap is treated as a repeat.
     */
    private static long lastClickTime;
    public final static int CLICK_DELAY_TIME = 500;

    /**
     * lastClickTime is updated only when the click is accepted, so a burst is measured from its
     * first accepted tap. Accepted at 1000, a call at 1300 returns true (300 < 500), and a call at
     * 1600 returns false (600) and resets the time to 1600. The first call ever is accepted, since
     * lastClickTime starts at 0.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Only checks the name ending, and the check is case-sensitive, so ".JPG" or ".jpeg" files do
     * not count.
     */
    public static boolean isAnwserPicture(File f) {
        String title = f.getName();
        if (title.endsWith(".jpg")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Merges the subjects of all the current student's classes through a HashSet, so duplicates go
     * away and the order is not fixed. It returns an empty list when there is no student or no
     * classes, and each class's subject list must be non-null for addAll.
     */
    public static List<String> getCurrentSubjects() {
        Set<String> subjects = new HashSet<>();
        if (Global.currentStudentDTO != null && Global.currentStudentDTO.getClasses() != null && Global.currentStudentDTO.getClasses().size() > 0) {
            for (ClassDTO classDTO : Global.currentStudentDTO.getClasses()) {
                subjects.addAll(classDTO.getSubjects());
            }
        }
        return new ArrayList<>(subjects);
    }

    public static String getCurrentClassNames() {
        return getStudentClassNames(currentStudentDTO);
    }

    /**
     * Lists administrative classes first and then teaching classes, joined by "、". The builder's
     * length decides whether to add a separator. Once myClasses is present, both lists must be
     * non-null for the for-each loops. When nothing is appended, it returns the placeholder
     * "暂无班级".
     */
    public static String getStudentClassNames(StudentDTO studentDTO) {
        StringBuilder classNamesb = new StringBuilder();
        if (studentDTO != null && studentDTO.getMyClasses() != null) {
            //先行政班后教学班
            MyClassesDTO myClassesDTO = studentDTO.getMyClasses();
            for (ClassDTO classDTO : myClassesDTO.getAdministrativeClasses()) {
                if (classNamesb.length() == 0) {
                    classNamesb.append(classDTO.getName());
                } else {
                    classNamesb.append("、").append(classDTO.getName());
                }
            }
            for (ClassDTO classDTO : myClassesDTO.getTeachingClasses()) {
                if (classNamesb.length() == 0) {
                    classNamesb.append(classDTO.getName());
                } else {
                    classNamesb.append("、").append(classDTO.getName());
                }
            }
        }
        if (TextUtils.isEmpty(classNamesb.toString())) {
            return "暂无班级";
        } else {
            return classNamesb.toString();
        }
    }

    /**
     * 需求: 自动获取唯一的班级名称, 如果有行政班, 则取行政班的班级名称, 如果没有, 取教学班的
     */
    public static String getCurrentOnlyClassname(StudentDTO studentDTO) {
        // Starts from the same placeholder as getStudentClassNames. Unlike that method, it
        // null-checks each list and takes only the first entry.
        String className = "暂无班级";
        if (studentDTO != null && studentDTO.getMyClasses() != null) {
            MyClassesDTO myClassesDTO = studentDTO.getMyClasses();

            List<StudentClassDTO> administrativeClasses = myClassesDTO.getAdministrativeClasses();
            if (administrativeClasses != null && administrativeClasses.size() > 0) {
                className = administrativeClasses.get(0).getName();
            } else {
                List<StudentClassDTO> teachingClasses = myClassesDTO.getTeachingClasses();
                if (teachingClasses != null && teachingClasses.size() > 0) {
                    className = teachingClasses.get(0).getName();
                }
            }
        }
        return className;
    }

    /**
     * Picks the school from the same class that getCurrentOnlyClassname would choose. It returns
     * an empty string rather than a placeholder when there is none.
     */
    public static String getCurrentOnlySchoolname(StudentDTO studentDTO) {
        String schoolName = "";
        if (studentDTO != null && studentDTO.getMyClasses() != null) {
            MyClassesDTO myClassesDTO = studentDTO.getMyClasses();

            List<StudentClassDTO> administrativeClasses = myClassesDTO.getAdministrativeClasses();
            if (administrativeClasses != null && administrativeClasses.size() > 0) {
                schoolName = administrativeClasses.get(0).getSchoolName();
            } else {
                List<StudentClassDTO> teachingClasses = myClassesDTO.getTeachingClasses();
                if (teachingClasses != null && teachingClasses.size() > 0) {
                    schoolName = teachingClasses.get(0).getSchoolName();
                }
            }
        }
        return schoolName;
    }

    /**
     * Same order and separator as getStudentClassNames, but each entry is "school class". For
     * example, an administrative class C1 and a teaching class C2, both at school S, give "S C1、S
     * C2".
     */
    public static String getStudentClassNamesWhitSchoolName(StudentDTO studentDTO) {
        StringBuilder classNamesb = new StringBuilder();
        if (studentDTO != null && studentDTO.getMyClasses() != null) {
            //先行政班后教学班
            MyClassesDTO myClassesDTO = studentDTO.getMyClasses();
            for (ClassDTO classDTO : myClassesDTO.getAdministrativeClasses()) {
                if (classNamesb.length() == 0) {
                    classNamesb.append(String.format("%s %s", classDTO.getSchoolName(), classDTO.getName()));
                } else {
                    classNamesb.append("、").append(String.format("%s %s", classDTO.getSchoolName(), classDTO.getName()));
                }
            }
            for (ClassDTO classDTO : myClassesDTO.getTeachingClasses()) {
                if (classNamesb.length() == 0) {
                    classNamesb.append(String.format("%s %s", classDTO.getSchoolName(), classDTO.getName()));
                } else {
                    classNamesb.append("、").append(String.format("%s %s", classDTO.getSchoolName(), classDTO.getName()));
                }
            }
        }
        if (TextUtils.isEmpty(classNamesb.toString())) {
            return "暂无班级";
        } else {
            return classNamesb.toString();
        }
    }

    /**
     * Reads this app's own versionCode and returns 0 if the package lookup fails.
     */
    public static Integer getAppVersion(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if(packageInfo == null) {
                return 0;
            }
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only a 401 clears the session and sends the user to login with the message. Every other code
     * just shows an error toast. errorCode must be non-null, because the comparison unboxes it.
     */
    public static void showToastErrorCodeMessage(Activity activity, Integer errorCode, String msg) {
        if (errorCode == 401) {
            //需要重新登录
            clearUserInfo(activity);
            reLogin(activity, msg);
        } else {
            ToastUtils.error(activity, msg);
        }
    }

    /**
     * Posts the close-all event before starting LoginActivity with the message, which may be null.
     */
    public static void reLogin(Activity activity, String msg) {
        finishAllActivities();
        LoginActivity.startMe(activity, msg);

    }

    /**
     * The logout request runs without waiting and its reply is ignored, so local data is cleared
     * right away whatever the server returns. Only the saved guardian, student and token and the
     * in-memory token are cleared. currentGuardianDTO and currentStudentDTO stay in memory.
     */
    public static void clearUserInfo(Activity activity) {
        //请求服务器退出
        HttpService.getInstance().logout(new LoadingCallBack(activity, true) {
            @Override
            public void accessSuccess(int code, String msg, Object body) {
            }
        });
        //清空本地参数
        PreferencesUtils.saveObject(activity, KEY_CURRENT_GUARDIAN, null);
        PreferencesUtils.saveObject(activity, KEY_CURRENT_STUDENT, null);
        tokenInfo = null;
        PreferencesUtils.saveObject(activity, KEY_TOKEN, null);

    }

    /**
     * Posts one event listing screens by simple class name. A screen class that is not in this
     * list is not named in the event.
     */
    public static void finishAllActivities() {
        EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(
                AccountSettingActivity.class.getSimpleName(),
                AddGuardianActivity.class.getSimpleName(),
                BindingChildAccountActivity.class.getSimpleName(),
                CameraBarcodeActivity.class.getSimpleName(),
                BindingChildInfoActivity.class.getSimpleName(),
                BindingChildRelationshipActivity.class.getSimpleName(),
                BindingMethodChooseActivity.class.getSimpleName(),
                CameraActivity.class.getSimpleName(),
                ChangeMobileActivity.class.getSimpleName(),
                ChangePasswordActivity.class.getSimpleName(),
                ChooseChildActivity.class.getSimpleName(),
                CommitedWorkDetailsActivity.class.getSimpleName(),
                FamilyManagerActivity.class.getSimpleName(),
                FeedbackActivity.class.getSimpleName(),
                GuardianApprovalActivity.class.getSimpleName(),
                LoginActivity.class.getSimpleName(),
                MainActivity.class.getSimpleName(),
                PasswordActivity.class.getSimpleName(),
                PasswordSetActivity.class.getSimpleName(),
                PicturesBrowseActivity.class.getSimpleName(),
                SplashScreenActivity.class.getSimpleName(),
                UnCommitWorkAnswersActivity.class.getSimpleName(),
                UnCommitWorkDetailsActivity.class.getSimpleName(),
                UserInfoActivity.class.getSimpleName(),
                VerificationActivity.class.getSimpleName(),
                VerifyPasswordActivity.class.getSimpleName(),
                WebBrowserActivity.class.getSimpleName())));
    }

    /**
     * Names only the binding-method screen, so the other binding screens are not in this event.
     */
    public static void finishBindChildActivities() {
        EventBus.getDefault().post(new FinishActivitiesEvent(Arrays.asList(
                BindingMethodChooseActivity.class.getSimpleName())));
    }


    /**
     * Sets the memory field and the saved copy together so they stay in step. Passing null clears
     * both.
     */
    public static void updateCurrentGuardianDTO(Context context, GuardianDTO guardianDTO) {
        currentGuardianDTO = guardianDTO;
        PreferencesUtils.saveObject(context, Global.KEY_CURRENT_GUARDIAN, guardianDTO);
    }

    /**
     * Like updateCurrentGuardianDTO, but for the selected student. Callers pass null when the
     * student is gone or none is bound.
     */
    public static void updateCurrenStudentDTO(Context context, StudentDTO studentDTO) {
        currentStudentDTO = studentDTO;
        PreferencesUtils.saveObject(context, Global.KEY_CURRENT_STUDENT, studentDTO);

    }

    /**
     * Stores the token in memory and in preferences. A null here is what later makes
     * updateUserData go to login.
     */
    public static void updatTokenInfo(Context context, TokenInfo tokenInfo) {
        Global.tokenInfo = tokenInfo;
        PreferencesUtils.saveObject(context, Global.KEY_TOKEN, tokenInfo);

    }

    /**
     * Compares formatted day strings, so any time on the same formatted date counts as today and
     * gets the "今日" prefix. Other days get the formatted date as the prefix.
     */
    public static String getWorNameWithDate(Date date, String workTypeLabel) {
        String title = StringUtils.formatChineseDate(date);
        String today = StringUtils.formatChineseDate(new Date());
        if (title.equals(today)) {
            return "今日" + workTypeLabel;
        } else {
            return title + workTypeLabel;
        }
    }

    /**
     * Refreshes the profile of whoever is signed in. It fetches the guardian when a guardian
     * profile is already in memory and the student otherwise, then calls the callback from
     * accessFinally.
     */
    public static void updateUserData(Activity activity, CallbackFinishedInterface callbackFinishedInterface) {
        // Returns before any request is made, so the callback is never called on this path.
        if(Global.tokenInfo==null){
            reLogin(activity,null);
            return;
        }
        if (Global.isGuardian()) {
            HttpService.getInstance().getGuardianDTO(new LoadingCallBack<GuardianDTO>(activity, true) {
                @Override
                public void accessSuccess(int code, String msg, GuardianDTO guardianDTO) {
                    // Only a code of 0 with a body changes any state. Other replies fall through
                    // to accessFinally with the stored data left as it was.
                    if (code == 0 && guardianDTO != null) {

                        Global.updateCurrentGuardianDTO(activity, guardianDTO);

                        //以学生为单位获取数据，否则判断当前用户是否有可用的孩子，选择一个可用的孩子，否则提示没有可用的孩子
                        List<StudentDTO> studentDTOS = guardianDTO.getStudents();
                        if (studentDTOS != null && studentDTOS.size() != 0) {
                            //当全局学生信息不存在时，需要初始化默认的学生信息，需要检查此学生信息当前状态是否可用，如果不可用时，需要重新选择
                            if (Global.currentStudentDTO == null) {
                                if (guardianDTO.getStudents().size() > 0) {
                                    ChooseChildActivity.startMe(activity, false);
                                }
                            } else {
                                boolean studentExist = false;
                                Long studentId = Global.currentStudentDTO.getId();
                                for (StudentDTO findStudentDTO : guardianDTO.getStudents()) {
                                    // Ids are Long objects, so they are compared with equals. Each
                                    // server student must have a non-null id.
                                    if (findStudentDTO.getId().equals(studentId)) {
                                        studentExist = true;
                                        // Replaces the stored student with the server's copy, so
                                        // changed fields such as classes are picked up.
                                        updateCurrenStudentDTO(activity, findStudentDTO);
                                        break;
                                    }
                                }
                                // The selected student is no longer bound, so it is cleared before
                                // the chooser opens.
                                if (!studentExist) {
                                    //绑定的学生被移除
                                    Global.updateCurrenStudentDTO(activity, null);
                                    ChooseChildActivity.startMe(activity, false);
                                }
                            }
                        } else {
                            //没有绑定学生
                            ToastUtils.error(activity, activity.getResources().getString(R.string.toast_no_binded_child_error));
                            Global.updateCurrenStudentDTO(activity, null);
                        }
                    }
                }

                @Override
                public void accessFinally() {
                    // The base class's accessFinally runs first, then the caller's callback.
                    super.accessFinally();
                    if(callbackFinishedInterface!=null){
                        callbackFinishedInterface.onCallbackFinished();
                    }
                }
            });
        } else {
            HttpService.getInstance().getStudentDTO(new LoadingCallBack<StudentDTO>(activity, true) {
                @Override
                public void accessSuccess(int code, String msg, StudentDTO studentDTO) {
                    if (code == 0 && studentDTO != null) {
                        Global.updateCurrenStudentDTO(activity, studentDTO);
                    }
                }

                @Override
                public void accessFinally() {
                    super.accessFinally();
                    if(callbackFinishedInterface!=null){
                        callbackFinishedInterface.onCallbackFinished();
                    }

                }
            });
        }
    }

    /**
     * Unlike the other overload, it always fetches the guardian profile. isActivity decides only
     * whether UI is shown, meaning the chooser and the toast. The stored state is updated either
     * way.
     */
    public static void updateUserData(Activity activity, boolean isActivity, CallbackFinishedInterface callbackFinishedInterface) {
        // 如果用户已经退出了登录或者登录的信息已经过期了
        if(Global.tokenInfo==null){
            reLogin(activity,null);
            return;
        }
        HttpService.getInstance().getGuardianDTO(new LoadingCallBack<GuardianDTO>(activity, true) {
            @Override
            public void accessSuccess(int code, String msg, GuardianDTO guardianDTO) {
                if (code == 0 && guardianDTO != null) {

                    Global.updateCurrentGuardianDTO(activity, guardianDTO);

                    //以学生为单位获取数据，否则判断当前用户是否有可用的孩子，选择一个可
                    // 用的孩子，否则提示没有可用的孩子
                    List<StudentDTO> studentDTOS = guardianDTO.getStudents();
                    if (studentDTOS != null && studentDTOS.size() != 0) {
                        //当全局学生信息不存在时，需要初始化默认的学生信息，需要检查此学生信息当前状态是否可用，如果不可用时，需要重新选择
                        if (Global.currentStudentDTO == null) {
                            // Exactly one student is selected automatically and the three main
                            // fragments are told to refresh. With two or more, the chooser opens
                            // only when isActivity is true, and otherwise no student is selected.
                            if (studentDTOS.size() == 1) {
                                //自动选择第一个
                                Global.updateCurrenStudentDTO(activity, studentDTOS.get(0));
                                //业务流程完毕, 发布通知
                                EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(
                                        HomeFragment.class.getSimpleName(),
                                        WorkCalendarFragment.class.getSimpleName(),
                                        MineFragment.class.getSimpleName())));
                            } else if (isActivity) {
                                //显示选择对话框
                                ChooseChildActivity.startMe(activity, false);
                            }
                        } else {
                            boolean studentExist = false;
                            Long studentId = Global.currentStudentDTO.getId();
                            for (StudentDTO findStudentDTO : guardianDTO.getStudents()) {
                                if (findStudentDTO.getId().equals(studentId)) {
                                    studentExist = true;
                                    updateCurrenStudentDTO(activity, findStudentDTO);
                                    break;
                                }
                            }
                            // The selected id is missing from the server list, so it is cleared.
                            // The chooser opens only in activity mode.
                            if (!studentExist) {
                                //绑定的学生被移除
                                Global.updateCurrenStudentDTO(activity, null);
                                if (isActivity) {
                                    ChooseChildActivity.startMe(activity, false);
                                }
                            }
                        }
                    } else {
                        //没有绑定学生
                        if (isActivity) {
                            ToastUtils.error(activity, activity.getResources().getString(R.string.toast_no_binded_child_error));
                        }
                        // Clears the student even when no toast is shown, so background callers
                        // still see that no child is bound.
                        Global.updateCurrenStudentDTO(activity, null);
                    }
                }
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                if(callbackFinishedInterface!=null){
                    callbackFinishedInterface.onCallbackFinished();
                }
            }
        });
    }


    /**
     * Falls back to the default guardian image, without calling Glide, when there is no guardian
     * or no avatar URL.
     */
    public static void updateUserAvatar(Context context, ImageView avatarIv) {
        if (currentGuardianDTO != null && !TextUtils.isEmpty(currentGuardianDTO.getAvatarUrl())) {
            String imgFullUrl = Global.getImgFullUrl(currentGuardianDTO.getAvatarUrl());
            Glide.with(context).applyDefaultRequestOptions(glideOptionsGuardian).load(imgFullUrl).into(avatarIv);
        } else {
            avatarIv.setImageResource(R.mipmap.avatar_guardian);
        }
    }

    /**
     * isStudent only chooses between the student and guardian defaults and Glide options. An empty
     * URL sets the drawable directly.
     */
    public static void updateUserAvatar(Context context, ImageView avatarIv, String avatarUrl, boolean isStudent) {
        if (isStudent) {
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarIv.setImageResource(R.mipmap.avatar);
            } else {
                String imgFullUrl = Global.getImgFullUrl(avatarUrl);
                Glide.with(context).applyDefaultRequestOptions(glideOptionsStudent).load(imgFullUrl).into(avatarIv);
            }
        } else {
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarIv.setImageResource(R.mipmap.avatar_guardian);
            } else {
                String imgFullUrl = Global.getImgFullUrl(avatarUrl);
                Glide.with(context).applyDefaultRequestOptions(glideOptionsGuardian).load(imgFullUrl).into(avatarIv);
            }
        }
    }

    /**
     * Maps left and top to the x and y position and keeps width and height. The getters are
     * unboxed, so all four must be non-null. validateSign checks this for the top-level sign but
     * not for its children.
     */
    private static Rectangle createRectangle(QuestionSignDTO questionSignDTO) {
        Rectangle rectangle = new Rectangle();
        rectangle.setBounds(questionSignDTO.getLeftPoint(), questionSignDTO.getTopPoint(),
                questionSignDTO.getWidth(), questionSignDTO.getHeight());
        return rectangle;
    }

    /**
     * Returns an empty list when the JSON does not validate. When assembleStatus is 1, it returns
     * one rectangle per child sign and leaves out the parent's own box. Otherwise it returns the
     * single outer box. assembleStatus must be non-null.
     */
    public static List<Rectangle> getSignRect(String signJson) {
        List<Rectangle> rectangles = new ArrayList<>();
        QuestionSignDTO questionSignDTO = validateSign(signJson);
        if (questionSignDTO != null) {
            if (questionSignDTO.getAssembleStatus().byteValue() == 1) {
                //获取所有子题签
                for (QuestionSignDTO child : questionSignDTO.getChildren()) {
                    rectangles.add(createRectangle(child));
                }

            } else {
                rectangles.add(createRectangle(questionSignDTO));
            }
        }
        return rectangles;
    }

    //获取外题签位置
    public static Rectangle getTopSignRect(String signJson) {
        // Returns a default box at 0,0, 100 wide and 40 high when parsing or validation fails, so
        // callers always get a rectangle back.
        QuestionSignDTO questionSignDTO = validateSign(signJson);
        Rectangle rectangle;
        if (questionSignDTO != null) {
            rectangle = createRectangle(questionSignDTO);
        } else {
            rectangle = new Rectangle();
            rectangle.setBounds(0, 0, 100, 40);
        }
        return rectangle;
    }

    /**
     * Any exception Gson throws is caught and turned into null. A result is returned only when all
     * four bounds are present, so callers can unbox them without further checks.
     */
    private static QuestionSignDTO validateSign(String json) {
        QuestionSignDTO questionSignDTO;
        try {
            questionSignDTO = new Gson().fromJson(json, QuestionSignDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (questionSignDTO == null) {
            return null;
        } else {
            Integer leftPoint = questionSignDTO.getLeftPoint();
            Integer topPoint = questionSignDTO.getTopPoint();
            Integer width = questionSignDTO.getWidth();
            Integer height = questionSignDTO.getHeight();
            if (leftPoint == null || topPoint == null || width == null || height == null) {
                return null;
            } else {
                return questionSignDTO;
            }
        }
    }

    /**
     * Turns the manifest's publishType meta-data into a number and then into a set of server URLs.
     * The manifest must define the key, because a switch on a null String throws
     * NullPointerException.
     */
    public static void initUrlBase(Context context) {
        String publishTypeStr = getAppMetaDataString(context, "publishType");

        int publishType;
        switch (publishTypeStr) {
            case "DEV":
                publishType = 0;
                break;

            case "DEV_HDB":
                publishType = 1;
                break;

            case "DEV_LJT":
                publishType = 2;
                break;

            case "DEMO":
                publishType = 3;
                break;

            case "PROD":
                publishType = 4;
                break;

            // An unknown label maps to -1. No case below matches it, so the base URLs keep
            // whatever values they had before.
            default:
                publishType = -1;
                break;

        }

        switch (publishType) {

            case 0:
                HttpServerBaseUrl = "https://devapi.edu-app.example";
                httpShareBaseUrl = "https://dev.edu-app.example/#/parentDownload";
                httpShareStudentDownloadBaseUrl = "https://dev.edu-app.example/#/android-download";
                OssServerBaseUrl = "https://dev-bucket.oss.example/";
                break;

            // This environment and the next set only the API and image bases. The two share URLs
            // keep their previous values, which are null unless set earlier.
            case 1:
                HttpServerBaseUrl = "http://203.0.113.88:9080";
                OssServerBaseUrl = "https://dev-bucket.oss.example/";
                break;
            case 2:
                HttpServerBaseUrl = "http://203.0.113.253:8080";
                OssServerBaseUrl = "https://dev-bucket.oss.example/";
                break;

            case 3:
                HttpServerBaseUrl = "https://demoapi.edu-app.example";
                httpShareBaseUrl = "https://demo.edu-app.example/#/parentDownload";
                httpShareStudentDownloadBaseUrl = "https://demo.edu-app.example/#/android-download";
                OssServerBaseUrl = "https://dev-bucket.oss.example/";
                break;

            case 4:
                HttpServerBaseUrl = "https://api.edu-app.example";
                httpShareBaseUrl = "https://www.edu-app.example/#/parentDownload";
                httpShareStudentDownloadBaseUrl = "https://www.edu-app.example/#/android-download";
                OssServerBaseUrl = "https://prod-bucket.oss.example/";

                break;
        }
        // Built after the switch, so these pages follow the chosen API server. If
        // HttpServerBaseUrl is still null, string joining turns it into the text "null".
        CaptureGuideUrl = HttpServerBaseUrl + "/capture_guide.html";
        HelpUrl = HttpServerBaseUrl + "/help_guardian.html";
        ProtocolUrl = HttpServerBaseUrl + "/protocol.html";
    }

    /**
     * Reads a string from this app's manifest meta-data. It returns an empty string when the
     * package lookup fails, and null when the key is absent, because that is what Bundle.getString
     * returns.
     */
    public static String getAppMetaDataString(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Posts the same three fragment names as updateAllStudentData, only in a different order.
     */
    public static void updateAllStudentListData() {
        // 触发以下页面刷新
        EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(
                MineFragment.class.getSimpleName(),
                HomeFragment.class.getSimpleName(),
                WorkCalendarFragment.class.getSimpleName())));
    }

    public static void updateAllStudentData() {
        // 触发以下页面刷新
        EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(
                MineFragment.class.getSimpleName(),
                HomeFragment.class.getSimpleName(),
                WorkCalendarFragment.class.getSimpleName())));
    }

    /**
     * Guardian mode depends only on whether a guardian profile is in memory, not on the token.
     */
    public static boolean isGuardian() {
        return currentGuardianDTO != null;
    }

    /**
     * Short-circuit evaluation keeps isPrimaryStatus from being called on a null guardian.
     */
    public static boolean isPrimaryGuardian() {
        return isGuardian() && currentGuardianDTO.isPrimaryStatus();
    }

    /**
     * Finds the list position of the answer page whose serial number equals pageNo, compared with
     * equals. For serial numbers [1, 2, 3], pageNo 2 returns 1. A null pageNo and a missing page
     * both return 0, so callers cannot tell "not found" from "first page".
     */
    public static int getIndexByPageNo(Integer pageNo) {
        if (pageNo == null) {
            return 0;
        } else {
            List<StudentWorkPageDTO> studentAnswers = currentErrorQuestionWorkDTO
                    .getStudentAnswers();
            for (int i = 0; i < studentAnswers.size(); i++) {
                if (pageNo.equals(studentAnswers.get(i).getSerialNumber())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Shows a chooser titled "请选择浏览器" only when some app can handle the VIEW intent. Otherwise it
     * shows a toast, and that path casts context to Activity, so the caller must pass an Activity.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtils.msg((Activity) context, "请下载浏览器");
        }
    }

    /**
     * Starts with "Unknown" and keeps it when the package lookup fails or returns no info.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo;
        String versionName = "Unknown";
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if(packageInfo == null) {
                return versionName;
            }
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
