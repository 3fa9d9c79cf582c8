/*
 * Image helpers for photos: reading the rotation a JPEG asks for, turning bitmaps, copying and
 * saving files, and decoding a content URI. Rotation can be read in three ways: through
 * ExifInterface from a path or a stream, or by walking raw JPEG bytes in getNaturalOrientation,
 * which uses pack to read big- or little-endian integers. The degree returned (0, 90, 180 or 270)
 * suits rotaingImageView, while createPhotos always turns by a fixed -90 and recycles its input.
 * Most methods catch their own errors and log or print them, so callers get a default value
 * instead of an exception.
 */
package com.teltator.guardian.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 照片相关工具类
 */
public class PhotoUtils {

    private static final String TAG = "TAG";

    // 获取图片旋转的角度
    public static int readPictureDegree(String path) {
        // Any orientation other than the three plain rotations, and any read failure, leave this
        // at 0.
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            // A missing or unreadable file ends here, and the method returns 0, the same as an
            // upright image.
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * The platform ExifInterface constructor that takes an InputStream exists only from Android N,
     * so callers must check the API level on older devices.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static int readPictureDegree(InputStream inputStream) {
        // The mapping and the 0 fallback match the path overload.
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(inputStream);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 从JPEG数据的EXIF信息中读取旋转角度
     */
    public static int getNaturalOrientation(byte[] data) {
        if (data == null) {
            return 0;
        }
        int offset = 0;
        int length = 0;
        // Each pass reads one byte and steps past it, and the loop goes on only while that byte is
        // 0xFF. The offset+3 bound keeps the marker byte and the two-byte length read below inside
        // the array.
        while (offset + 3 < data.length && (data[offset++] & 0xFF) == 0xFF) {
            int marker = data[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                // offset is not advanced, so the next pass treats this second 0xFF as the marker's
                // lead byte.
                continue;
            }
            // offset now points at the big-endian segment length, which counts its own two bytes.
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Get the length and check if it is reasonable.
            length = pack(data, offset, 2, false);
            // The second test keeps the skip below, and the reads inside this segment, within the
            // array.
            if (length < 2 || offset + length > data.length) {
                Log.e(TAG, "Invalid length");
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8
                    && pack(data, offset + 2, 4, false) == 0x45786966
                    && pack(data, offset + 6, 2, false) == 0) {
                // This skips the 2 length bytes and the 6 identifier bytes, so offset lands on the
                // TIFF header and length becomes the TIFF data size. For example, an APP1 length
                // of 100 leaves 92.
                offset += 8;
                length -= 8;
                break;
            }

            // Skip other markers.
            offset += length;
            // Because length is reset here, a scan that stops at SOS, EOI or the end of data
            // without finding EXIF falls through to return 0.
            length = 0;
        }

        // At least the 8-byte TIFF header must be present.
        if (length > 8) {
            // Identify the byte order.
            int tag = pack(data, offset, 4, false);
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                Log.e(TAG, "Invalid byte order");
                return 0;
            }
            // Every later read uses this byte order.
            boolean littleEndian = (tag == 0x49492A00);

            // Get the offset and check if it is reasonable.
            int count = pack(data, offset + 4, 4, littleEndian) + 2;
            // The IFD0 offset is counted from the TIFF header, and the +2 steps past the entry
            // count that opens the IFD. For example, offset 8 gives count 10, so offset moves 10
            // bytes and the entry count is read at offset-2. Offsets inside the header (count
            // under 10) or past the data are rejected.
            if (count < 10 || count > length) {
                Log.e(TAG, "Invalid offset");
                return 0;
            }
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = pack(data, offset - 2, 2, littleEndian);
            // Each IFD entry is 12 bytes (2 tag, 2 type, 4 count, 4 value), and length >= 12 keeps
            // every entry read inside the EXIF data.
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = pack(data, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    // The orientation short sits at the start of the value field, 8 bytes into the
                    // entry.
                    int orientation = pack(data, offset + 8, 2, littleEndian);
                    switch (orientation) {
                        case 1:
                            return 0;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                    }
                    // Only values 1, 3, 6 and 8 map to a rotation, and any other value gives 0.
                    Log.i(TAG, "Unsupported orientation");
                    return 0;
                }
                offset += 12;
                length -= 12;
            }
            // If IFD0 has no orientation entry, the image is treated as not rotated.
            return 0;
        }
        return 0;
    }

    /**
     * 按指定字节序从字节数组中读取整数
     */
    private static int pack(byte[] bytes, int offset, int length,
                            boolean littleEndian) {
        // This reads length bytes as one integer, and up to 4 fit in the int, with a fourth byte
        // whose top bit is set giving a negative value. For little-endian the walk starts at the
        // last byte and steps backward, so one shift loop serves both orders. For example, bytes
        // 12 34 give 0x1234 big-endian and 0x3412 little-endian.
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // If the source is missing, nothing happens and newPath is left untouched. If newPath
            // already exists, it is truncated and overwritten.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    // The nested finally still closes the output when closing the input throws.
                    try {
                        inStream.close();
                    } finally {
                        if (fs != null) {
                            fs.close();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Every failure, from opening either file to writing, ends here, so the caller cannot
            // tell whether the copy happened.
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    // 实现图片旋转
    public static Bitmap rotaingImageView(int angle, Bitmap src) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // createBitmap sizes the result to the rotated bounds, so 90 or 270 swap width and height.
        // src is not recycled.
        matrix.postRotate(angle);

        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
        return resizedBitmap;
    }

    // 自定义旋转
    public static Bitmap createPhotos(Bitmap bitmap) {
        Bitmap orientationBitmap = bitmap;
        if (orientationBitmap != null) {
            Matrix m = new Matrix();
            try {
                int w = orientationBitmap.getWidth();
                int h = orientationBitmap.getHeight();
                // This is a quarter turn counterclockwise whatever the image's EXIF orientation
                // is.
                m.setRotate(-90, w / 2, h / 2);
                orientationBitmap = Bitmap.createBitmap(orientationBitmap, 0, 0,
                        w, h, m, true);
                // The input is recycled only once the new bitmap exists. On failure the original,
                // unrecycled bitmap is returned.
                bitmap.recycle();
            }
            catch (Exception e) {
                System.out.print("创建图片失败！" + e);
            }
        }
        return orientationBitmap;
    }

    /**
     * 将bitmap保存到本地
     *
     * @param bitmap
     * @param imgpath 图片路径
     * @return 图片路径
     */
    public static String saveBitmapFile(Bitmap bitmap, String imgpath) {
        File file = new File(imgpath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            try {
                // Quality 100 JPEG is written whatever the bitmap's source format, so any alpha is
                // lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // The path comes back whether or not the write succeeded, and IOExceptions are only
        // printed.
        return imgpath;
    }

    /**
     * @param context
     * @param uri
     * @return Bitmap不丢失原图质量
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            // The full image is decoded at its original size, and any exception, such as a bad
            // URI, returns null.
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
