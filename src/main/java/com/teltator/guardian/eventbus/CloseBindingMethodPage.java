package com.teltator.guardian.eventbus;

/**
 * @Desc: 关闭绑定方式页面
 */
public class CloseBindingMethodPage {
}
