/*
 * Wraps ScannerSDK to decode image bytes, crop them to a document quadrilateral, enhance them, and
 * save the result to a file. initScannerSDK must run first. It replaces the shared instance and
 * starts SDK initialization on a new thread, which sets the static initSucessed flag and reports
 * through the callback. Each processing method returns false until that flag is true. After that,
 * each byte-array method decodes the data into an SDK image handle, opens a thread context,
 * applies its steps, destroys the context, then saves and releases the image.
 */
package com.teltator.guardian.imageprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import com.intsig.scanner.CommonUtil;
import com.intsig.scanner.ScannerSDK;

public class ImageProcessHelper {

    private static final String APPKEY = "YOUR_SCANNER_SDK_APP_KEY";

    private static final String TAG ="ImageProcessHelper";

    private ScannerSDK scannerSDK;
    /**
     * Passed unchanged to every enhanceImage call that works on a decoded document handle.
     */
    private int enhanceMode =15;

    private static ImageProcessHelper instance;

    /**
     * true 使用图像处理能力
     * false 不使用图像处理能力
     */
    public static boolean USE_IMAGE_PROCESSS = true;

    /**
     * 裁剪时传给 trimImage 的最大边长
     */
    private static int TRIM_IMAGE_MAXSIDE = 0;

    /**
     * 保存图像的质量
     */
    private static int TRIM_IMAGE_SAVESIDE = 50;

    /**
     * 初始化是否成功
     */
    public static boolean initSucessed;

    /**
     * Returns null until initScannerSDK has run once, and a new object after every later call.
     */
    public static ImageProcessHelper getInstance() {
        return instance;
    }

    /**
     * Clears initSucessed before building the new instance, so processing is refused until this
     * initialization completes. If USE_IMAGE_PROCESSS is false, init returns at once and the flag
     * stays false for good.
     */
    public static void initScannerSDK(Context context, ImageProcessCallback callback) {
        initSucessed = false;
        instance = new ImageProcessHelper();
        instance.init(context,callback);
    }

    public void init(Context context, ImageProcessCallback<String ,String> callback) {
        if (!USE_IMAGE_PROCESSS) {
            return;
        }
        scannerSDK = new ScannerSDK();
        // initSDK runs off the caller's thread, and onSuccess or onError is invoked on this worker
        // thread, so UI work in the callback has to be posted elsewhere.
        new Thread(() -> {
            int status = scannerSDK.initSDK(context, APPKEY);
            // 0 表示初始化成功
            if (status == 0) {
                initSucessed =true;
                String message = "初始化ScannerSDK成功";
                Log.e(TAG, message);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            } else {
                // On failure, the diagnostic text from CommonUtil.getPkgSigKeyLog is appended to
                // the error message passed to onError.
                String pkgSigKeyLog = CommonUtil.getPkgSigKeyLog(context, APPKEY);
                initSucessed = false;
                String message = "初始化ScannerSDK错误：" + pkgSigKeyLog;
                Log.e(TAG, message);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        }).start();
    }

    /**
     * 检测边框并写入 resultPoints（负坐标置 0），裁剪、增强后保存到 filePath
     */
    public boolean detectBorderAndCrop(byte[] data, String filePath, Point[] resultPoints) {
        if (!initSucessed) return false;

        // A handle of 0 is treated as a decode failure. Returning here needs no cleanup because no
        // context has been opened yet.
        int docId = scannerSDK.decodeImageSData(data);
        if (docId == 0) {
            return false;
        }
        int ctxPtr = scannerSDK.initThreadContext();
        int[] rawQuad = scannerSDK.detectBorder(ctxPtr, docId);
        // resultPoints must hold four non-null Points. A detected corner of (-3, 12) is written as
        // (0, 12). The clamping applies only to resultPoints, so trimImage receives rawQuad as
        // detected. If detection does not give eight values, resultPoints is left untouched.
        if (rawQuad != null && rawQuad.length == 8) {
            resultPoints[0].x = rawQuad[0] < 0 ? 0 : rawQuad[0];
            resultPoints[0].y = rawQuad[1] < 0 ? 0 : rawQuad[1];
            resultPoints[1].x = rawQuad[2] < 0 ? 0 : rawQuad[2];
            resultPoints[1].y = rawQuad[3] < 0 ? 0 : rawQuad[3];
            resultPoints[2].x = rawQuad[4] < 0 ? 0 : rawQuad[4];
            resultPoints[2].y = rawQuad[5] < 0 ? 0 : rawQuad[5];
            resultPoints[3].x = rawQuad[6] < 0 ? 0 : rawQuad[6];
            resultPoints[3].y = rawQuad[7] < 0 ? 0 : rawQuad[7];
        }
        scannerSDK.trimImage(ctxPtr, docId, rawQuad, TRIM_IMAGE_MAXSIDE);
        scannerSDK.enhanceImage(ctxPtr, docId, enhanceMode);
        scannerSDK.destroyContext(ctxPtr);
        // The context is destroyed before saving because saveImage and releaseImage need only
        // docId. releaseImage frees the decoded image, so it must come after saveImage.
        scannerSDK.saveImage(docId, filePath, TRIM_IMAGE_SAVESIDE);
        scannerSDK.releaseImage(docId);
        return true;

    }

    /**
     * 按 resultPoints 给出的边框裁剪、增强后保存到 filePath
     */
    public boolean detectBorderAndEnhance(byte[] data, String filePath, Point[] resultPoints) {
        if (!initSucessed) {
            return false;
        }

        int docId = scannerSDK.decodeImageSData(data);
        if (docId == 0) {
            return false;
        }
        int ctxPtr = scannerSDK.initThreadContext();
        int[] rawQuad = scannerSDK.detectBorder(ctxPtr, docId);
        // The detected quad serves only as a buffer that the caller's corners overwrite. If
        // detection does not return 8 values, a new buffer is used.
        if (rawQuad == null || rawQuad.length != 8) {
            rawQuad = new int[8];
        }
        // resultPoints must hold four non-null Points, flattened as x0,y0,x1,y1 through x3,y3.
        // Unlike the detect-and-crop path, values are passed on without clamping.
        rawQuad[0] = resultPoints[0].x;
        rawQuad[1] = resultPoints[0].y;
        rawQuad[2] = resultPoints[1].x;
        rawQuad[3] = resultPoints[1].y;
        rawQuad[4] = resultPoints[2].x;
        rawQuad[5] = resultPoints[2].y;
        rawQuad[6] = resultPoints[3].x;
        rawQuad[7] = resultPoints[3].y;
        scannerSDK.trimImage(ctxPtr, docId, rawQuad, TRIM_IMAGE_MAXSIDE);
        scannerSDK.enhanceImage(ctxPtr, docId, enhanceMode);
        scannerSDK.destroyContext(ctxPtr);
        scannerSDK.saveImage(docId, filePath, TRIM_IMAGE_SAVESIDE);
        scannerSDK.releaseImage(docId);
        return true;
    }

    /**
     * Trims with the caller's flat corner array exactly as given, with no border detection, no
     * length check and no enhancement.
     */
    public boolean crop(byte[] data, String filePath, int[] points) {
        if (!initSucessed) {
            return false;
        }
        int docId = scannerSDK.decodeImageSData(data);
        if (docId == 0) {
            return false;
        }
        int ctxPtr = scannerSDK.initThreadContext();
        scannerSDK.trimImage(ctxPtr, docId, points, TRIM_IMAGE_MAXSIDE);
        scannerSDK.destroyContext(ctxPtr);
        scannerSDK.saveImage(docId, filePath, TRIM_IMAGE_SAVESIDE);
        scannerSDK.releaseImage(docId);
        return true;
    }

    /**
     * Enhances the whole decoded image without border detection or trimming, then saves it to
     * filePath.
     */
    public boolean enhance(byte[] data, String filePath) {
        if (!initSucessed) {
            return false;
        }
        int docId = scannerSDK.decodeImageSData(data);
        if (docId == 0) {
            return false;
        }
        int ctxPtr = scannerSDK.initThreadContext();
        scannerSDK.enhanceImage(ctxPtr, docId, enhanceMode);
        scannerSDK.destroyContext(ctxPtr);
        scannerSDK.saveImage(docId, filePath, TRIM_IMAGE_SAVESIDE);
        scannerSDK.releaseImage(docId);
        return true;
    }


    /**
     * Enhances the bitmap through the SDK with mode 15 and writes nothing to disk. The result
     * reflects only whether initialization had succeeded, because true is returned whenever
     * enhanceImage returns.
     */
    public boolean enhance(Bitmap bitmap) {
        if (!initSucessed) {
            return false;
        }
        int ctxPtr = scannerSDK.initThreadContext();
        scannerSDK.enhanceImage(ctxPtr,bitmap, 15);
        scannerSDK.destroyContext(ctxPtr);
        return true;
    }

}
