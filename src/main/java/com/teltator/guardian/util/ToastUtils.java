/*
 * Shows a toast with a custom centered layout that holds an image and a message. An instance owns
 * one Toast and its inflated view, and showImage, setImage and setMessage edit that view and
 * return the instance so calls can chain before show. The static helpers build a fresh instance
 * for each message: success shows the toast_right image, while error and msg hide the image.
 */
package com.teltator.guardian.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltator.guardian.R;

public class ToastUtils {
    private Toast toast;
    private View toastView;

    public ToastUtils(Activity activity){
        toast = new Toast(activity);
        // 使其居中
        toast.setGravity(Gravity.CENTER, 0, 0);
        // 取得自定义Toast的布局
        LayoutInflater inflater = activity.getLayoutInflater();
        // The view is inflated without a parent, and the layout must hold the ivImg and tvMsg
        // views that the setters look up.
        toastView = inflater.inflate(R.layout.toast, null);
        // 把布局文件设置给Toast对象
        toast.setView(toastView);
    }

    public ToastUtils showImage(boolean isShow){

        if (toastView != null) {
            ImageView ivImg = toastView.findViewById(R.id.ivImg);

            if (isShow) {
                ivImg.setVisibility(View.VISIBLE);
            } else {
                ivImg.setVisibility(View.GONE);
            }
        }

        return this;
    }

    public ToastUtils setImage(int resId){

        if (toastView != null) {
            ImageView ivImg = toastView.findViewById(R.id.ivImg);
            ivImg.setImageResource(resId);
        }

        return this;
    }

    public ToastUtils setMessage(CharSequence message, int duration){

        if (toastView != null) {
            TextView tvMsg = toastView.findViewById(R.id.tvMsg);

            tvMsg.setText(message);

            // The duration is set only here, so a toast shown without setMessage keeps the Toast
            // default.
            toast.setDuration(duration);
        }

        return this;
    }

    public ToastUtils show() {

        toast.show();

        return this;
    }

    /**
     * The static helpers may be called from any thread; the toast is made and shown on the UI
     * thread, at once when already there.
     */
    public static void error(Activity context, String msg) {
        context.runOnUiThread(() -> new ToastUtils(context).showImage(false).setMessage(msg, Toast.LENGTH_SHORT).show());
    }

    public static void success(Activity context, String msg) {
        context.runOnUiThread(() -> new ToastUtils(context).showImage(true).setImage(R.mipmap.toast_right).setMessage(msg, Toast.LENGTH_SHORT).show());
    }

    public static void msg(Activity context, String msg) {
        context.runOnUiThread(() -> new ToastUtils(context).showImage(false).setMessage(msg, Toast.LENGTH_SHORT).show());
    }
}
