package com.teltator.guardian.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.teltator.guardian.eventbus.CleanCacheEvent;
import com.teltator.guardian.util.threadmanager.ThreadPoolManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Size and clearing of Glide's disk cache. Clearing runs off the main thread and posts
 * CleanCacheEvent when it ends.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    public void clearImageDiskCache(Context context) {
        Context appContext = context.getApplicationContext();
        ThreadPoolManager.getNormalThreadPoolProxy().execute(() -> {
            Glide.get(appContext).clearDiskCache();
            EventBus.getDefault().post(new CleanCacheEvent());
        });
    }

    /**
     * The disk cache's size for people to read.
     */
    public String getCacheSize(Context context) {
        File cache = Glide.getPhotoCacheDir(context);
        return FileUtils.convertFileSize(cache == null ? 0 : FileUtils.getFileSizes(cache));
    }
}
