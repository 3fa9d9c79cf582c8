/*
 * Configures Glide for the whole app: it sizes the memory cache, bitmap pool and disk cache, and
 * makes Glide fetch URL images through an OkHttp client with 45-second connect, read and write
 * timeouts. Glide finds this module through the @GlideModule annotation and calls both methods
 * while it initializes.
 */
package com.teltator.guardian.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置内存缓存，20M
        builder.setMemoryCache(new LruResourceCache(20971520));
        //设置图片池，准备存放图片的
        builder.setBitmapPool(new LruBitmapPool(31457280));
        //设置磁盘缓存，内部存储的某个目录下，100M的缓存数据
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 104857600));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                //设置连接超时时间
                .connectTimeout(45, TimeUnit.SECONDS)
                //设置读取超时时间
                .readTimeout(45, TimeUnit.SECONDS)
                //设置写入超时时间
                .writeTimeout(45, TimeUnit.SECONDS);
        // replace swaps out the default loader for GlideUrl-to-InputStream loads, so those
        // requests use this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }
}
