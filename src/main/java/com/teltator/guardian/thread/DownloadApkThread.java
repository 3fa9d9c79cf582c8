/*
 * Downloads an update APK on a background thread and hands it to the system installer. run() calls
 * doDownloadApk, which checks external storage and the version DTO, streams the HTTP body into the
 * path from Global.getApkFile() while reporting percent progress, then calls installApk, which
 * checks that the file exists and fires an install intent through sendInstallIntent. Any exception
 * thrown along the way reaches run() and becomes onFailed instead of onFinished. Every listener
 * callback runs on this worker thread, not the UI thread.
 */
package com.teltator.guardian.thread;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.dorvito.flashcorrect.basemodule.dto.AppVersionDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApkThread extends Thread {

    private AppVersionDTO appVersionDTO;
    private Activity activity;

    /**
     * Callbacks for the download. The listener may be null, in which case every call is skipped.
     */
    public interface OnDownloadListener{
        void onFinished();

        void onFailed();

        void onProgress(int progress);
    }

    private OnDownloadListener onDownloadListener;

    public DownloadApkThread(Activity activity, AppVersionDTO appVersionDTO, OnDownloadListener onDownloadListener) {
        this.activity = activity;
        this.appVersionDTO = appVersionDTO;
        this.onDownloadListener = onDownloadListener;
    }

    @Override
    public void run() {
        // onFinished fires whenever the download and installApk return without throwing. That
        // includes the case where installApk returns early because the file is missing.
        try {
            doDownloadApk();
            if (onDownloadListener != null) onDownloadListener.onFinished();
        } catch (Exception e) {
            e.printStackTrace();
            if (onDownloadListener != null) onDownloadListener.onFailed();
        }
    }

    /**
     * 下载apk文件
     *
     * @throws Exception
     */
    private void doDownloadApk() throws Exception {
        // Both guard branches throw, so the caller gets onFailed rather than a silent no-op.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String target = Global.getApkFile();

            if (appVersionDTO != null) {
                // The relative URL from the version DTO is turned into a full address by Global
                // before the connection is opened.
                String apkFullUrl = Global.getApkFullUrl(appVersionDTO.getUrl());

                URL url = new URL(apkFullUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                // Both timeouts are 5000 ms. A connect that stalls, or a read that gets no bytes
                // for 5 seconds, throws and ends in onFailed.
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.connect();

                //获取文件大小
                int fileSize = connection.getContentLength();

                is = connection.getInputStream();
                File file = new File(target);
                fos = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int len;
                int total = 0;

                // Progress is computed before the end-of-stream check, so the last pass after read
                // returns -1 reports the final figure. For example, 512000 of 1024000 bytes gives
                // (512000/1024000)*100 = 50.
                while (true) {
                    len = is.read(buffer);
                    if (len > 0) total += len;
                    //获取当前下载量
                    int progress = (int) (((float) total / fileSize) * 100);

                    // Progress is reported only when the server sent a positive length;
                    // getContentLength returns -1 when the length is unknown.
                    if (onDownloadListener != null && fileSize > 0) onDownloadListener.onProgress(progress);

                    if (len <= 0) {
                        break;
                    }
                    fos.write(buffer, 0, len);
                }

                installApk(target);

                } finally {
                    // Closing in finally releases the file, the stream and the connection whether
                    // the copy succeeded or threw.
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                    connection.disconnect();
                }
            } else throw new Exception("apk download not started: no version");
        } else throw new Exception("apk download not started: storage not mounted");
    }

    /**
     * 安装apk
     *
     * @param path apk文件路径
     */
    private void installApk(String path) {
        File file = new File(path);
        // A missing file shows an error toast and returns normally, so run() still reports
        // onFinished.
        if (!file.exists()) {
            ToastUtils.error(activity, activity.getResources().getString(R.string.toast_cant_find_apk_file));
            return;
        }

        sendInstallIntent(file);
    }

    /**
     * 启动安装程序包的界面
     *
     * @param file apk文件
     */
    private void sendInstallIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        // From Android N, file URIs cannot be passed to other apps. The file is therefore exposed
        // through a FileProvider content URI whose authority is the package name plus ".provider",
        // and the installer is granted read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            data = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
        } else {
            // Older versions accept a plain file URI built from the path.
            data = Uri.parse("file://" + file.toString());
            intent.setDataAndType(data, "application/vnd.android.package-archive");
        }

        activity.startActivity(intent);
    }
}
