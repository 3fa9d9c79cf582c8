/*
 * Static helpers over the system ClipboardManager. copy puts non-empty text on the clipboard,
 * getClipContent reads the text of the first item of the primary clip, and clearClipboard
 * overwrites the clipboard text. Each helper looks up the service from the given context on every
 * call.
 */
package com.teltator.guardian.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtils {
    /**
     * 复制文字到剪贴板
     * @param context
     * @param text 文字内容
     */
    public static void copy(Context context, String text){
        // Null or empty text leaves the clipboard untouched.
        if(!TextUtils.isEmpty(text)){
            ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The trimmed text goes through the older setText call. The primary clip is then
            // replaced with the untrimmed text as an unlabeled plain-text clip.
            clipboardManager.setText(text.trim());
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * 获取剪贴板内容
     * @param context
     * @return 剪贴板文字，没有时返回空字符串
     */
    public static String getClipContent(Context context){
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The empty string covers three cases: no clipboard service, no primary clip, and a clip
        // with no items.
        if(clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0){
            CharSequence itemText = clipboard.getPrimaryClip().getItemAt(0).getText();
            // Items holding a URI or an intent return null text, which becomes the empty string.
            String addedText = itemText == null ? "" : itemText.toString();
            if (!TextUtils.isEmpty(addedText)) {
                return addedText;
            } else {
                return "";
            }
        }else{
            return "";
        }
    }

    /**
     * 清空剪贴板内容
     * @param context
     */
    public static void clearClipboard(Context context){
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            if (manager != null) {
                // Errors thrown by the clipboard service are printed and swallowed, so callers
                // never see a failure.
                manager.setPrimaryClip(manager.getPrimaryClip());
                manager.setText(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
