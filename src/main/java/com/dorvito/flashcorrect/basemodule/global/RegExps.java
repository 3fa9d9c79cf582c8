/*
 * Regular-expression strings for validating input, with matching error-message texts and a main
 * method that compiles NAME and prints whether a sample matches. As compile-time String constants
 * they can serve as annotation values, and every validation pattern here is anchored with ^ and $.
 */
package com.dorvito.flashcorrect.basemodule.global;

import java.util.regex.Pattern;

/**
 * 正则表达式
 */
public class RegExps {
    /* 空字符串正则表达式 */
    public static final String EMPTY_STRING = "\\s{0}";
    /**
     * Appended to an anchored pattern, the leading | adds an alternative that matches zero
     * characters, so under whole-input matching such as Matcher.matches, MESSAGE_CODE +
     * WITH_EMPTY_STRING accepts both 1234 and an empty value.
     */
    public static final String WITH_EMPTY_STRING = "|" + EMPTY_STRING;

    /// 字符串正则
    /* 账号字符串：1-20位英文、数字，不能全为数字 */
    public static final String ACCOUNT = "^(?!\\d+$)[0-9a-zA-Z]{1,20}$";
    /* 密码字符串：6-20任意字符 */
    public static final String PASSWORD = "^.{6,20}$";
    /* 姓名字符串：中英文(全英文至少4位)，不支持符号  */
    public static final String NAME = "^(?!(\\d+|[a-zA-Z]{1,3}|[\\u4e00-\\u9fa5][a-zA-Z]?)$)([\\u4e00-\\u9fa5a-zA-Z]{3,20}|[\\u4e00-\\u9fa5]{2,30}|[a-zA-Z]{4,20})$";
    /* 关系字符串：1-10中文 */
    public static final String RELATIONSHIP = "^[\\u4e00-\\u9fa5]{1,10}$";
    /* 短信验证码：4位数字 */
    public static final String MESSAGE_CODE = "^\\d{4}$";

    /// 日期正则
    /* 时间日期正则：2030-01-31 */
    public static final String YEAR_MONTH_DATE = "^\\d{4}-\\d{2}-\\d{2}$";
    /* 时间日期正则：2030-01 */
    public static final String YEAR_MONTH = "^\\d{4}-\\d{2}$";

    /// 其它

    /* 手机号码字符串：1开头的11位号码，第2-3位为指定号段 */
    public static final String PHONE_NUMBER = "^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";
    /* 账号格式错误提示 */
    public static final String ACCOUNT_ERROR_MESSAGE = "账号格式错误：4-20位英文数字，不能全部是数字，不支持符号";
    /* 姓名格式错误提示 */
    public static final String NAME_ERROR_MESSAGE = "姓名格式错误：2-20位中英文(全英文至少4位)，不支持符号";
    /* 与孩子关系格式错误提示 */
    public static final String RELATIONSHIP_ERROR_MESSAGE = "与孩子关系只能为汉字";
    /* 短信验证码格式错误提示 */
    public static final String MESSAGE_CODE_ERROR_MESSAGE = "请输入符合规范的短信验证码";


    /**
     * 测试
     *
     * @param args 命令行参数
     */
    public static void main(String[] args) {
        Pattern pattern = Pattern.compile(NAME);
        // The sample abcd passes the lookahead because four letters exceed the {1,3} English
        // limit, then matches the letter alternatives, so true is printed.
        String str = "abcd";
        System.out.println(pattern.matcher(str).matches());
    }

    /*
     (?!(\d+|[a-zA-Z]{1,3}|[\u4e00-\u9fa5][a-zA-Z]?)$) 不能是纯数字，也不能是最多3位的纯英文或者1位中文加至多1位英文
     ([\u4e00-\u9fa5a-zA-Z]{3,20}|[\u4e00-\u9fa5]{2,30}|[a-zA-Z]{4,20}) 可以是纯中文2～30位，或纯英文4位～20位，或中英混合3~20位
     */
}
