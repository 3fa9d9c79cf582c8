/*
 * Directory-name segments for cloud file storage: two name the owner of the work (teacher,
 * student) and five the kind of file (original, processed, template, handwriting, voice), all as
 * lowercase literals.
 */
package com.dorvito.flashcorrect.basemodule.global;

public class OssConstants {
    /// 云文件目录
    /* 作业类型子目录 */
    public static final String WORK_DIR_TEACHER = "teacher";
    public static final String WORK_DIR_STUDENT = "student";
    /* 文件类型子目录 */
    public static final String FILE_TYPE_DIR_ORIGINAL = "original";
    public static final String FILE_TYPE_DIR_PROCESSED = "processed";
    public static final String FILE_TYPE_DIR_TEMPLATE = "template";
    public static final String FILE_TYPE_DIR_HANDWRITING = "handwriting";
    public static final String FILE_TYPE_DIR_VOICE = "voice";
}
