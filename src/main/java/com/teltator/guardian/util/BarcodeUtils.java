/*
 * Renders a string as a QR code bitmap. ZXing encodes it into a bit matrix, and each set module
 * becomes an opaque black pixel and each clear one an opaque white pixel in an ARGB_8888 bitmap.
 * On an encoding error the method prints the trace and returns null, so callers must handle null.
 */
package com.teltator.guardian.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class BarcodeUtils {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * Every call uses this format, so the output is always a QR code.
     */
    private static BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;

    public static Bitmap creatBarcode(String contents, int desiredWidth, int desiredHeight) {

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = multiFormatWriter.encode(contents, barcodeFormat, desiredWidth, desiredHeight);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The bitmap size is taken from the matrix, not from the requested width and height.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major index: with width 200, module (5, 2) goes to 2*200+5 = 405.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap ruseltBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ruseltBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return ruseltBitmap;
    }
}
