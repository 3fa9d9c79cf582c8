/*
 * Static device helpers. Brand checks read the ro.product.brand system property by running getprop
 * in a child process and compare it, ignoring case, with a brand constant; getCaptureImageRotate
 * builds on them. Other helpers read screen and navigation-bar sizes from resources, split an
 * integer list into runs of consecutive values, and test whether a class is the top activity of
 * the most recent task.
 */
package com.teltator.guardian.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public final class OSHelper {

    private static final String TAG = "Rom";

    /**
     * 华为的ROM
     */
    public static final String ROM_EMUI = "HUAWEI,Honor";
    /**
     * 小米的ROM
     */
    public static final String ROM_MIUI = "Xiaomi";
    /**
     * 魅族的Flyme
     */
    public static final String ROM_FLYME = "Meizu";

    /**
     * ONEPLUS
     */
    public static final String ROM_ONPLUS = "OnePlus";

    /**
     * 锤子科技:SMARTISAN
     */
    public static final String ROM_SMARTISAN = "SMARTISAN";

    /**
     * OPPO
     */
    public static final String ROM_OPPO= "OPPO";

    /**
     * vivo
     */
    public static final String ROM_VIVO= "vivo";

    /**
     * These keys all name the same property, so each isX call runs its own getprop process for the
     * same value.
     */
    private static final String KEY_VERSION_MIUI = "ro.product.brand";
    private static final String KEY_VERSION_FLYME = "ro.product.brand";
    private static final String KEY_VERSION_EMUI = "ro.product.brand";
    private static final String KEY_VERSION_ONEPLUS = "ro.product.brand";
    private static final String KEY_VERSION_SMARTISAN = "ro.product.brand";
    private static final String KEY_VERSION_OPPO = "ro.product.brand";
    private static final String KEY_VERSION_VIVO = "ro.product.brand";

    /**
     * 获取拍摄图片旋转角度
     *
     * @return 旋转角度
     */
    public static int getCaptureImageRotate() {
        // Returns 90 for a Xiaomi or Meizu brand and 0 otherwise; on a non-Xiaomi device getprop
        // runs twice.
        int rotation = 0;
        if (OSHelper.isMiui() || OSHelper.isFlyme()) {
            rotation = 90;
        }
        return rotation;
    }

    /**
     * 判断是否为华为的ROM
     *
     * @return true 是华为的ROM
     */
    public static boolean isEmui() {
        return check(KEY_VERSION_EMUI, ROM_EMUI);
    }

    public static boolean isMiui() {
        return check(KEY_VERSION_MIUI, ROM_MIUI);
    }
    public static boolean isVivo() {
        return check(KEY_VERSION_VIVO, ROM_VIVO);
    }
    public static boolean isOppo() {
        return check(KEY_VERSION_OPPO, ROM_OPPO);
    }
    public static boolean isOnePlus() {
        return check(KEY_VERSION_ONEPLUS, ROM_ONPLUS);
    }
    public static boolean isFlyme() {
        return check(KEY_VERSION_FLYME, ROM_FLYME);
    }
    public static boolean isSmartisan() {
        return check(KEY_VERSION_SMARTISAN, ROM_SMARTISAN);
    }
    /**
     * Tests whether the constant contains the property value, not the reverse, so one constant can
     * list several brands: "HUAWEI,Honor" lowercases to "huawei,honor", which contains both
     * "huawei" and "honor". A null value from a failed read gives false.
     */
    public static boolean check(String key, String manufacturer) {
        String line = getProp(key);
        return line != null && manufacturer.toLowerCase().contains(line.toLowerCase());
    }

    /**
     * Returns the first line getprop prints for name, or null when the command cannot be run or
     * readLine finds no output.
     */
    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e(TAG, "Unable to read prop " + name, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
    public static int getNavigationHeight(Context activity) {
        //获取是否存在NavigationBar
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        int navigationHeight=0;
        // Returns 0 when the framework defines no config_showNavigationBar resource or sets it to false.
        if (id!=0 && activity.getResources().getBoolean(id)) {
            // getDimensionPixelSize converts the framework dimension to pixels for the current
            // density.
            int resourceId =activity. getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationHeight= activity.getResources().getDimensionPixelSize(resourceId);
        }
        return navigationHeight;
    }
    /**
     * 将一个数组中连续的数分成若干段输出
     */
    public static List<List<Integer>> distinguish(List<Integer> array){
        List<List<Integer>> list=new ArrayList<>();
        if(array.size()==1){
            list.add(array);
            return list;
        }
        List<Integer> data=new ArrayList<>();
        list.add(data);
        for (int i = 0; i < array.size(); i++) {
            int difference=array.get(i+1)-array.get(i);
            if(difference!=1){
                list.get(list.size()-1).add(array.get(i));
                data=new ArrayList<>();
                list.add(data);
                // This break ends the loop at the second-to-last index, after the last value joins
                // the open run.
                if(i+1==array.size()-1){
                    data.add(array.get(i+1));
                    break;
                }
            }else {
                data.add(array.get(i));
                if(i+1==array.size()-1){
                    data.add(array.get(i+1));
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 判断传入的 activity 是否处于栈顶
     */
    public static boolean isTopActivity(Activity activity) {
        if (activity != null) {
            // getClass().getName() gives the fully qualified name, the form that
            // topActivity.getClassName() is compared against.
            return isTopActivity(activity, activity.getClass().getName());
        } else {
            return false;
        }
    }

    /**
     * 判断该 activity 是否在栈顶
     *
     * @param context   context
     * @param className 要检测的 activity 名字
     * @return true 在栈顶，false 不在栈顶
     */
    public static boolean isTopActivity(Context context, String className) {
        return isForeground(context, className);
    }

    /**
     * @param context   context
     * @param className 要检测的 activity 名字
     * @return true 在栈顶，false 不在栈顶
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Only the most recent task is requested, and its top activity's class name must match
        // exactly; a null context, an empty name or an empty task list gives false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        return list != null && list.size() > 0 && className.equals(list.get(0).topActivity.getClassName());
    }

    /**
     * Both sizes come from the resources' display metrics, in pixels.
     */
    public static int getScreenW(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;

    }


}
