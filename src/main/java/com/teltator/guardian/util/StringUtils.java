/*
 * String helpers shared by the app: regex checks for phone, account, password and name, padding
 * and splitting, number parsing with a 0 fallback, URL fragment extraction, and Chinese date
 * labels. isNullOrEmpty and isNullOrBlank back trim and splitToList, while many other methods
 * throw on null input. Each date method builds a new SimpleDateFormat per call in the default
 * locale and time zone.
 */
package com.teltator.guardian.util;

import android.text.TextUtils;

import com.dorvito.flashcorrect.basemodule.global.RegExps;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 手机号验证规则
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        Pattern p = Pattern.compile(RegExps.PHONE_NUMBER);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isLetterAccount(String acount) {
        boolean tag = false;
        // This accepts 1 to 20 ASCII letters or digits that are not all digits. For example, ab12
        // passes, 1234 fails the lookahead, and ab_1 fails the character class.
        final String pattern1 = "^(?!\\d+$)[0-9a-zA-Z]{1,20}$";
        int i = 0;
        while (i < acount.length()) {
            if (Character.isLetter(acount.charAt(i))) {
                tag = true;
            }
            i++;
        }
        if (tag && acount.matches(pattern1)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isPassword(String password) {
        // This allows any 6 to 20 characters, but '.' skips line terminators, so a newline fails.
        String pattern = "^.{6,20}$";
        return password.matches(pattern);
    }

    /**
     * 判断名字格式（纯中文或纯英文或中文+英文）
     */
    public static boolean isName(String name) {
        // The lookahead rejects names that are all digits, 1 to 3 ASCII letters, or one CJK
        // character with at most one ASCII letter after it. What remains must be 3 to 20 mixed CJK
        // and ASCII letters, 2 to 30 CJK characters, or 4 to 20 ASCII letters. For example, Tom
        // fails, Tomy passes, two CJK characters pass, and a space fails.
        String pattern   = "^(?!(\\d+|[a-zA-Z]{1,3}|[\\u4e00-\\u9fa5][a-zA-Z]?)$)([\\u4e00-\\u9fa5a-zA-Z]{3,20}|[\\u4e00-\\u9fa5]{2,30}|[a-zA-Z]{4,20})$";
        return name.matches(pattern);
    }
    /**
     * 前补全，尾部对齐
     *
     * @param src
     * @param length
     * @param ch
     * @return
     */
    public static String padLeft(String src, char ch, int length) {
        // A src already at or past length comes back unchanged and is never truncated. For
        // example, padLeft("7", '0', 3) gives "007".
        int diff = length - src.length();
        if (diff <= 0) {
            return src;
        }
        char[] charr = new char[diff];
        for (int i = 0; i < diff; i++) {
            charr[i] = ch;
        }
        return new String(charr) + src;
    }

    public static String trim(String source) {
        // Null, empty or whitespace-only input gives null, not an empty string.
        if (isNullOrBlank(source)) {
            return null;
        }
        return source.trim();
    }

    /**
     * 后补全，首部对齐
     *
     * @param src
     * @param length
     * @param ch
     * @return
     */
    public static String padRight(String src, char ch, int length) {
        // For example, padRight("ab", '-', 4) gives "ab--".
        int diff = length - src.length();
        if (diff <= 0) {
            return src;
        }
        char[] charr = new char[diff];
        for (int i = 0; i < diff; i++) {
            charr[i] = ch;
        }
        return src + new String(charr);
    }

    /**
     * 判断是否为空
     *
     * @param value
     * @return
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * 判断是否为空或者空字符串
     *
     * @param value
     * @return
     */
    public static boolean isNullOrBlank(String value) {
        return isNullOrEmpty(value) || "".equals(value.trim());
    }


    /**
     * 判断是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str){
        // The * allows zero digits, so an empty string counts as numeric. Only ASCII 0-9 match, so
        // "-1" and "1.5" fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if(!isNum.matches()){
            return false;
        }
        return true;
    }

    /**
     * 分割字符串
     *
     * @param target
     * @param regex
     * @return 结果集合（忽略空字符串）
     */
    public static List<String> splitToList(String target, String regex) {
        List<String> strs = new ArrayList<String>();
        if (isNullOrBlank(target)) {
            return strs;
        } else if (isNullOrEmpty(regex)) {
            strs.add(target);
            return strs;
        }

        // regex is a regular expression, so "." or "|" must be escaped, and empty pieces are
        // dropped. For example, "a,,b" split on "," gives [a, b].
        for (String s : target.split(regex)) {
            if (isNullOrEmpty(s) == false) {
                strs.add(s);
            }
        }

        return strs;
    }

    /**
     * This returns the raw 16-byte digest, not hex text.
     */
    public static final byte[] md5(byte[] passwordkey)
            throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(passwordkey);
        return md5.digest();
    }

    /**
     * Any failure, including null or overflow, gives 0, the same as a real "0".
     */
    public static final Integer parseInt(String input) {
        try {
            return Integer.parseInt(input);
        } catch (Exception e) {
        }
        return 0;
    }

    public static final long parseLong(String input) {
        try {
            return Long.parseLong(input);
        } catch (Exception e) {
        }
        return 0;
    }

    public static final String regexSubString(String requestUrl) {
        Pattern pattern = Pattern.compile("[a-z0-9]{20,40}/[0-9]{0,3}.jpg");
        Pattern pattern2 = Pattern.compile("[0-9]{18}");
        Pattern pattern4 = Pattern.compile("coursewares/exploded/[a-z0-9]{20,40}/media/[a-z0-9]{20,40}.(jpg|png|jpeg|gif|bmp)");
        Matcher matcher2 = pattern2.matcher(requestUrl);
        Matcher matcher = pattern.matcher(requestUrl);
        Matcher matcher4 = pattern4.matcher(requestUrl);
        // The first run of 18 digits wins. After that comes an id of 20 to 40 lowercase letters or
        // digits with a jpg name, then the coursewares media path, and null if none match.
        if (matcher2.find()) {
            return matcher2.group();
        }
        if(matcher.find()) {
            return matcher.group();
        }
        if(matcher4.find()) {
            return matcher4.group();
        }
        return null;
    }

    public static String substringBetween(String staffName, String from, String endstaffName) {
        String staff = "";
        if(staffName.contains(from)){
            // This keeps the text after the first from and before the last end. For example,
            // ("a[b]c", "[", "]") gives "b". If end is missing or lies before from, substring
            // throws StringIndexOutOfBoundsException.
            staff = staffName.substring(staffName.indexOf(from)+from.length(),staffName.lastIndexOf(endstaffName));
        } else {
            staff = staffName;
        }
        return staff;

    }

    public static String substringBetween(String staffName, String from) {
        String staff = "";
        if(staffName.contains(from)){
            // This keeps everything after the first from, and without from the input is returned
            // whole.
            staff = staffName.substring(staffName.indexOf(from)+from.length());
        } else {
            staff = staffName;
        }
        return staff;

    }

    /**
     * 判断List<String>中是否含有指定项
     * @param stringList
     * @param str
     * @return
     */
    public static boolean isItem(List<String> stringList, String str) {
        for (String string : stringList) {
            // A null entry in the list throws, and a null str gives false.
            if (string.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 中文时间格式化
     */
    public static String formatChineseTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(date);
    }

    public static String formatChineseShortTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(date);
    }

    public static String formatChineseDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(date);
    }

    public static String formatDateMMdd(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(date);
    }

    public static String formatDateyyyyMM(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }

    /**
     * 时间格式化短时间格式
     */
    public static String formatTimeStampShort(Date date) {
        return new SimpleDateFormat("MM-dd HH:mm").format(date);
    }

    /**
     * 时间格式化长时间格式
     */
    public static String formatTimeStampLong(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    //手机号隐藏
    public static String mobileHide(String mobile) {
        // The middle four of each 11-digit run are masked. For example, 13812345678 becomes
        // 138****5678.
        return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
    }
    //教师姓名过长显示
    public static String getTeacherName(String name){
        if(TextUtils.isEmpty(name))
            return "";
        // Names longer than four characters keep the first four plus "...".
        return name.length()>4 ? name.substring(0,4)+"...":name;
    }

    //学校名称过长显示
    public static String getSchoolName(String name){
        // Only the part before the first comma is kept, plus "...", and null stays null. For
        // example, "A,B" gives "A...".
        if(!TextUtils.isEmpty(name)&&name.contains(","))
            return name.split(",")[0]+"...";
        return name;
    }

    public static String formatDateYMD(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }
}
