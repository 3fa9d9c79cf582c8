package com.teltator.guardian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.teltator.guardian.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Saves the bitmap as a JPEG in the avatar folder; returns its path.
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        return PhotoUtils.saveBitmapFile(bitmap, new File(Global.getAvatarFolder(), name).getAbsolutePath());
    }

    /**
     * Saves the bitmap as a JPEG in the feedback folder.
     */
    public static String saveFeedBackBitmap(Bitmap bitmap, String name) {
        return PhotoUtils.saveBitmapFile(bitmap, new File(Global.getFeedBackFolder(), name).getAbsolutePath());
    }

    /**
     * Saves the bitmap as a PNG at the root of the external storage, where the gallery scan finds it;
     * returns its path, or null when writing fails.
     */
    public static String saveBitmap2SDcard(Bitmap bitmap, String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "cannot save " + file, e);
            return null;
        }
    }

    /**
     * The bitmap of an image file, or null when there is none.
     */
    public static Bitmap getLoacalBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * Deletes the folder with all it holds; true when it is gone.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        return !dir.exists() || dir.delete();
    }

    public static boolean deleteSingleFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * The size in bytes of the file, or of all the files in the folder.
     */
    public static long getFileSizes(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFileSizes(child);
            }
        }
        return size;
    }

    /**
     * A size for people to read: 0B, 512B, 1.50KB, 2.00MB.
     */
    public static String convertFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
