/*
 * Central set of shared constants: key names such as machineCode and userId, JPush action codes,
 * SMS template IDs, Spring profile names, device labels, and small numeric codes for statuses,
 * types and flags, plus one method that turns a user-type code into its Chinese display name.
 * Primitive static final fields with literal initializers are compile-time constants, so other
 * classes inline their values and must be recompiled when one changes; the boxed Byte fields are
 * not, and cannot be switch case labels. Many groups reuse the numbers 0 to 5, so a code only has
 * meaning together with the field that stores it.
 */
package com.dorvito.flashcorrect.basemodule.global;

/**
 * 常量
 */
public class Constants {

    /* 应用名称（命名规则：小写） */
    public static final String APP_ENGLISH_NAME = "chuanerxi";

    /* 管理员默认密码 */
    public static final String ADMIN_DEFAULT_PASSWORD = "000000";
    /* 用户默认密码 */
    public static final String DEFAULT_PASSWORD = "123456";

    /* 机器码（机器标识码） */
    public static final String MACHINE_CODE = "machineCode";
    /* 用户ID */
    public static final String USER_ID = "userId";
    /* 用户类型 */
    public static final String USER_TYPE = "userType";
    /* 登录账号 */
    public static final String ACCOUNT = "account";
    /* 用户 AGENT */
    public static final String USER_AGENT = "userAgent";
    /* 服务端令牌 */
    public static final String SERVICE_TOKEN = "serviceToken";
    /* 管理端令牌 */
    public static final String ADMIN_TOKEN = "adminToken";

    /// JPush
    /* 推送动作：发布、已批改 */
    public static final int JPUSH_ACTION_PUBLISH = 0;
    /**
     * Action codes are int, unlike the byte status codes below, so comparing one with a byte value
     * widens the byte to int.
     */
    public static final int JPUSH_ACTION_MARKED = 1;

    /// 短信模板 ID
    /* 验证码模板 */
    public static final String MESSAGE_TEMPLATE_CODE_VERIFY_CODE = "SMS_168340808";
    /* 邀请码模板 */
    public static final String MESSAGE_TEMPLATE_CODE_INVITE = "SMS_172742805";
    /* 资源违规模板-作业 */
    public static final String MESSAGE_TEMPLATE_CODE_RESOURCE_VIOLATION_WORK = "SMS_187120136";
    /* 资源违规模板-辅导资料 */
    public static final String MESSAGE_TEMPLATE_CODE_RESOURCE_VIOLATION_COACHING = "SMS_187120140";

    /// 其它
    /* Spring 环境配置名 */
    public static final String SPRING_PROFILES_ACTIVE_DEV = "dev";
    /**
     * Spring matches profile names as exact strings, so each value, including the hyphen in
     * dev-local, has to equal the profile name it is checked against.
     */
    public static final String SPRING_PROFILES_ACTIVE_DEV_LOCAL = "dev-local";
    public static final String SPRING_PROFILES_ACTIVE_TEST = "test";
    public static final String SPRING_PROFILES_ACTIVE_UAT = "uat";
    public static final String SPRING_PROFILES_ACTIVE_PROD = "prod";

    /**
     * Platform-specific labels sit beside the generic Phone and Pad; string comparison with equals
     * is case-sensitive, so spelling and underscores must match exactly.
     */
    public static final String DEVICE_IPHONE = "iPhone";
    public static final String DEVICE_IPAD = "iPad";
    public static final String DEVICE_ANDROID_PHONE = "Android_Phone";
    public static final String DEVICE_ANDROID_PAD = "Android_Pad";
    public static final String DEVICE_PHONE = "Phone";
    public static final String DEVICE_PAD = "Pad";

    /// 全局状态
    /* 全局常用的状态 */
    public static final Byte GLOBAL_STATUS_NORMAL = 0;
    /**
     * These are boxed Byte rather than byte, so equals works against nullable Byte fields, but
     * they are not compile-time constants and a switch cannot use them as case labels.
     */
    public static final Byte GLOBAL_STATUS_DISABLE = 1;
    public static final Byte GLOBAL_STATUS_DELETE = 2;

    /* 全局有效性 */
    public static final byte GLOBAL_EFFECTIVE_STATUS_FALSE = 0;
    /**
     * The effective flag is 0 for false and 1 for true, and the image-redress,
     * student-page-correct and assemble flags below use the same 0/1 encoding.
     */
    public static final byte GLOBAL_EFFECTIVE_STATUS_TRUE = 1;

    /* 图片纠错状态 */
    public static final byte IMAGE_REDRESS_STATUS_FALSE = 0;
    public static final byte IMAGE_REDRESS_STATUS_TRUE = 1;

    /* 是否使用学生作业页批改 */
    public static final byte USE_STUDENT_PAGE_CORRECT_FALSE = 0;
    public static final byte USE_STUDENT_PAGE_CORRECT_TRUE = 1;

    /* 题目为组合类型 */
    public static final byte QUESTION_SIGN_ASSEMBLE_STATUS_FALSE = 0;
    public static final byte QUESTION_SIGN_ASSEMBLE_STATUS_TRUE = 1;

    /* 家长状态 */
    // 家长学生绑定申请审核状态
    public static final byte GUARDIAN_STUDENT_ASSOCIATION_BOUND_STATUS_ALLOW = 1;
    /**
     * Declared in the order allow, pending, refuse but numbered 1, 0, 2, so pending is 0; the
     * class join status later uses the same numbering for pending, joined and rejected.
     */
    public static final byte GUARDIAN_STUDENT_ASSOCIATION_BOUND_STATUS_PENDING = 0;
    public static final byte GUARDIAN_STUDENT_ASSOCIATION_BOUND_STATUS_REFUSE = 2;
    // 家长个人主页学生作业综合评价状态表示颜色
    public static final Byte GUARDIAN_INDEX_COLOR_TYPE_NORMAL = GLOBAL_STATUS_DISABLE;
    /**
     * The color types alias the global statuses, so normal is 1 and warning is 2, and both change
     * whenever GLOBAL_STATUS_DISABLE or GLOBAL_STATUS_DELETE changes; like their sources, they are
     * Byte.
     */
    public static final Byte GUARDIAN_INDEX_COLOR_TYPE_WARNING = GLOBAL_STATUS_DELETE;

    /// 文件
    /* 资源类型：图片、音频、视频 */
    public static final byte RESOURCE_TYPE_PICTURE = 0;
    /**
     * Resource types start at 0, while the upload file types below start at 1, so 0 is a picture
     * but not any upload type.
     */
    public static final byte RESOURCE_TYPE_VOICE = 1;
    public static final byte RESOURCE_TYPE_VIDEO = 2;
    /* 上传文件类型 */
    public static final byte UPLOAD_FILE_TYPE_TEACHER_RELEASE_WORK = 1;
    public static final byte UPLOAD_FILE_TYPE_STUDENT_COMMIT_WORK = 2;
    public static final byte UPLOAD_FILE_TYPE_MATCH_SERVER_PROCESSED = 3;
    public static final byte UPLOAD_FILE_TYPE_TEACHER_VOICE_REVIEW = 4;
    public static final byte UPLOAD_FILE_TYPE_TEACHER_UPDATE_WORK_VOICE = 5;

    /// 用户相关
    /* 用户类型 */
    public static final byte USER_TYPE_STUDENT = 0;
    /**
     * User types run from 0 to 5 with no gaps, and getUserTypeName has one case per value, so a
     * new type added here needs a case there or it reads as invalid.
     */
    public static final byte USER_TYPE_GUARDIAN = 1;
    public static final byte USER_TYPE_SERVICE = 2;
    public static final byte USER_TYPE_TEACHER = 3;
    public static final byte USER_TYPE_SUPER_ADMIN = 4;
    public static final byte USER_TYPE_ADMIN = 5;
    /* 班级类型 */
    public static final byte CLASS_TYPE_ADMINISTRATIVE = 0;
    public static final byte CLASS_TYPE_TEACHING = 1;
    /* 班级是否免费 */
    public static final byte CLASS_FREE_FALSE = 0;
    public static final byte CLASS_FREE_TRUE = 1;
    /* 学生加入班级申请审核状态 */
    public static final byte CLASS_JOIN_STATUS_PENDING = 0;
    public static final byte CLASS_JOIN_STATUS_JOINED = 1;
    public static final byte CLASS_JOIN_STATUS_REJECTED = 2;
    /* 用户反馈类型 */
    public static final byte FEEDBACK_TYPE_SUGGEST = 1;
    /**
     * Feedback types start at 1, so 0 is not a feedback type.
     */
    public static final byte FEEDBACK_TYPE_BOOK_MISSING = 2;
    /* 关系是否为主要联系人 */
    public static final byte RELATIONSHIP_PRIMARY_STATUS_FALSE = 0;
    public static final byte RELATIONSHIP_PRIMARY_STATUS_TRUE = 1;
    /* 用户操作须知阅读记录类型 */
    public static final byte OPERATING_GUIDE_READING_RECORD_TYPE_CORRECT_WORK = 1;

    /// 作业相关
    /* 范例题类型 */
    public static final byte EXAMPLE_QUESTION_TYPE_WRONG = 0;
    public static final byte EXAMPLE_QUESTION_TYPE_COLLECTED = 1;
    public static final byte EXAMPLE_QUESTION_TYPE_COLLECTED_TEACHER = 2;
    public static final byte EXAMPLE_QUESTION_TYPE_IMPORTANT = 3;
    /* 题目得分比例最大值 */
    public static final int WORK_STUDENT_QUESTION_SCORE_RATIO_MAX = 10;
    /* 作业项类型 */
    public static final byte WORK_ITEM_TYPE_IMPORT = 1;
    public static final byte WORK_ITEM_TYPE_CUSTOM = 2;
    /* 作业整体状态 */
    public static final byte WORK_STATUS_RELEASED = 0;
    /**
     * Work status codes run from 0 to 3; the student work status below reuses 0 to 3 and adds 4
     * and 5, so the same number in the two fields need not name the same state, for example 1 is
     * template-doing here but committed there.
     */
    public static final byte WORK_STATUS_TEMPLATE_DOING = 1;
    public static final byte WORK_STATUS_TEMPLATE_MATCHED = 2;
    public static final byte WORK_STATUS_MARKED = 3;
    /* 作业来源状态 */
    public static final byte WORK_TEMPLATE_FROM_STATUS_SERVICE = 0;
    public static final byte WORK_TEMPLATE_FROM_STATUS_TEACHER = 1;
    /* 学生作业提交状态 */
    public static final byte STUDENT_WORK_STATUS_UNCOMMITTED = 0;
    public static final byte STUDENT_WORK_STATUS_COMMITTED = 1;
    public static final byte STUDENT_WORK_STATUS_MATCHED = 2;
    public static final byte STUDENT_WORK_STATUS_MARKED = 3;
    public static final byte STUDENT_WORK_STATUS_UNFINISHED_CORRECTED = 4;
    public static final byte STUDENT_WORK_STATUS_UNCORRECTED = 5;
    /* 学生作业提交页：批改完成状态 */
    public static final byte STUDENT_WORK_PAGE_CORRECTED_STATUS_UNMARKED = 0;
    /**
     * Here 1 is the matched value, while in the student work status 1 means committed and 2 means
     * matched.
     */
    public static final byte STUDENT_WORK_PAGE_CORRECTED_STATUS_MATCHED = 1;
    /* 学生作业匹配状态 */
    public static final byte STUDENT_WORK_MATCH_STATUS_FALSE = 0;
    public static final byte STUDENT_WORK_MATCH_STATUS_TRUE = 1;
    /* 学生作业题目判题结果 */
    public static final byte WORK_STUDENT_QUESTION_CORRECT_RESULT_FALSE = 0;
    public static final byte WORK_STUDENT_QUESTION_CORRECT_RESULT_TRUE = 1;
    /* 辅导资料发布状态 */
    public static final byte COACHING_RESOURCES_RELEASE_STATUS_FALSE = 0;
    public static final byte COACHING_RESOURCES_RELEASE_STATUS_TRUE = 1;
    /* 学生辅导资料状态 */
    public static final byte STUDENT_COACHING__STATUS_FALSE = 0;
    public static final byte STUDENT_COACHING__STATUS_TRUE = 1;

    /// 模板相关
    /* 模板册查看权限 */
    public static final byte TEMPLATE_BOOK_VIEW_ACL_ALL = 1;
    /**
     * View access codes start at 1, with 1 for everyone and 2 for the school.
     */
    public static final byte TEMPLATE_BOOK_VIEW_ACL_SCHOOL = 2;
    /* 模板册状态 */
    public static final byte TEMPLATE_BOOK_STATUS_DRAFT = 0;
    public static final byte TEMPLATE_BOOK_STATUS_RELEASE = 1;
    public static final byte TEMPLATE_BOOK_STATUS_OFF_SHELVES = 2;
    public static final byte TEMPLATE_BOOK_STATUS_UPDATE = 3;
    /* 模板页状态 */
    public static final byte TEMPLATE_PAGE_STATUS_UN_RELEASE = 0;
    public static final byte TEMPLATE_PAGE_STATUS_RELEASE = 1;
    /* 作业审核状态 */
    public static final byte WORK_REVIEW_STATUS_PENDING = 0;
    public static final byte WORK_REVIEW_STATUS_REVIEWING = 1;
    public static final byte WORK_REVIEW_STATUS_REVIEWED = 2;

    /**
     * 作用： 这个方法将用户类型代码（byte 类型）转换为对应的文字表示。
     * 描述： 函数使用 switch 语句根据用户类型代码的值进行匹配，然后返回相应的文字描述。如果类型代码不在已知范围内，则返回"无效"
     *
     * @param userTypeCode 用户类型代码
     * @return 用户类型名称
     */
    public static String getUserTypeName(byte userTypeCode) {
        // Case labels work because the USER_TYPE constants are compile-time byte constants; for
        // example, getUserTypeName((byte) 3) hits USER_TYPE_TEACHER and returns the teacher label.
        switch (userTypeCode) {
            case USER_TYPE_STUDENT:
                return "学生";
            case USER_TYPE_GUARDIAN:
                return "家长";
            case USER_TYPE_SERVICE:
                return "客服";
            case USER_TYPE_TEACHER:
                return "教师";
            case USER_TYPE_SUPER_ADMIN:
                return "超级管理员";
            case USER_TYPE_ADMIN:
                return "管理员";
            default:
                // Any byte outside 0 to 5, such as 6 or -1, falls here, so the method never
                // returns null.
                return "无效";
        }
    }

}
