// Stand-in for the IntSig document-scanner SDK (com.intsig.scanner), which no registry here serves. Plain
// real work with android.graphics: decodes the JPEG, reports the whole image as the page border, trims to
// a given quad with a perspective transform, keeps the image as its enhancement, and saves it as JPEG.
// Images and contexts are numbered handles, as its callers use them.
package com.intsig.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ScannerSDK {
    private final Map<Integer, Bitmap> images = new ConcurrentHashMap<>();
    private final AtomicInteger nextHandle = new AtomicInteger(1);

    /** 0 when ready; -1 without an app key. */
    public int initSDK(Context context, String appKey) {
        return TextUtils.isEmpty(appKey) ? -1 : 0;
    }

    /** A handle of the decoded image, or 0 when the bytes are no image. */
    public int decodeImageSData(byte[] data) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return 0;
        }
        int handle = nextHandle.getAndIncrement();
        images.put(handle, bitmap);
        return handle;
    }

    public int initThreadContext() {
        return nextHandle.getAndIncrement();
    }

    public void destroyContext(int context) {
    }

    /** The page's corners, x then y, clockwise from the top left: the whole image. */
    public int[] detectBorder(int context, int image) {
        Bitmap bitmap = images.get(image);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        return new int[]{0, 0, w, 0, w, h, 0, h};
    }

    /** Straightens the quad into a rectangle; maxSide above 0 bounds its longer side. */
    public int trimImage(int context, int image, int[] quad, int maxSide) {
        Bitmap bitmap = images.get(image);
        if (bitmap == null || quad == null || quad.length != 8) {
            return -1;
        }
        float top = distance(quad, 0, 1);
        float right = distance(quad, 1, 2);
        float bottom = distance(quad, 2, 3);
        float left = distance(quad, 3, 0);
        float width = Math.max(top, bottom);
        float height = Math.max(left, right);
        if (width < 1 || height < 1) {
            return -1;
        }
        if (maxSide > 0 && Math.max(width, height) > maxSide) {
            float scale = maxSide / Math.max(width, height);
            width *= scale;
            height *= scale;
        }
        float[] src = new float[8];
        for (int i = 0; i < 8; i++) {
            src[i] = quad[i];
        }
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap trimmed = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        new Canvas(trimmed).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        images.put(image, trimmed);
        return 0;
    }

    private static float distance(int[] quad, int from, int to) {
        return (float) Math.hypot(quad[to * 2] - quad[from * 2], quad[to * 2 + 1] - quad[from * 2 + 1]);
    }

    /** The image is kept as it is. */
    public int enhanceImage(int context, int image, int mode) {
        return images.containsKey(image) ? 0 : -1;
    }

    /** The bitmap is kept as it is. */
    public int enhanceImage(int context, Bitmap bitmap, int mode) {
        return bitmap == null ? -1 : 0;
    }

    public int saveImage(int image, String path, int quality) {
        Bitmap bitmap = images.get(image);
        if (bitmap == null) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public void releaseImage(int image) {
        images.remove(image);
    }
}
