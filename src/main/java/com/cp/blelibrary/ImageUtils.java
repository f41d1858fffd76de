package com.cp.blelibrary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印图片工具: turns pictures into the printer's rows and packets.
 * <p>
 * The printer's picture rules: 8 dots a byte, width/8 bytes a row (48 for the 384-dot print
 * width), the leftmost dot in the top bit, a dark dot is a 1. Rows are grouped in eights and the
 * groups are packed, in order, into chunks of at most the packet size; each chunk goes out as
 * 0x03 + chunk after the header 0x02, width/8, height high, height low.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /** Dots in one printed line. */
    private static final int PRINT_WIDTH = 384;
    /** Height of the blank strip put above each print. */
    private static final int FIRST_HEIGHT = 78;

    private static Context mContext;

    /** Keeps the context the file helpers write under. */
    public static void ImageUtils(Context context) {
        mContext = context;
    }

    /* ---------------- 读取 ---------------- */

    /** Decodes a picture from a file path; null when there is none. */
    public static Bitmap getBitmap(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes a picture resource. */
    public static Bitmap getBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /* ---------------- 尺寸/方向 ---------------- */

    /**
     * Scales to w x h. A height of 0 keeps the proportions for width w.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        if (h == 0) {
            h = Math.max(1, Math.round((float) bitmap.getHeight() * w / bitmap.getWidth()));
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** Stretches the height to h, keeping the width. */
    public static Bitmap resizeImageheigh(Bitmap bitmap, int h) {
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), h, true);
    }

    /** Turns the picture by the given degrees (clockwise). */
    public static Bitmap rotateBitmap(float degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Puts bottom under top on white, as wide as the wider of the two. */
    public static Bitmap addBitmap(Bitmap top, Bitmap bottom) {
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    /** The blank white strip (384 dots wide) put above each print. */
    public static Bitmap FirstBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(PRINT_WIDTH, FIRST_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    /* ---------------- 灰度 ---------------- */

    /** Grey level 0..255 of a colour, laid on white paper by its alpha. */
    private static int grey(int color) {
        int a = Color.alpha(color);
        int lum = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return (lum * a + 255 * (255 - a)) / 255;
    }

    /** The grey level of every pixel, row after row. */
    private static int[] greyLevels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = grey(pixels[i]);
        }
        return pixels;
    }

    private static Bitmap greyBitmap(int[] levels, int width, int height) {
        int[] pixels = new int[levels.length];
        for (int i = 0; i < levels.length; i++) {
            int g = levels[i];
            pixels[i] = Color.rgb(g, g, g);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Grey copy of the picture (transparent parts become white). */
    public static Bitmap getGrayBitmap(Bitmap bitmap) {
        return greyBitmap(greyLevels(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    /** Grey copy drawn through a zero-saturation colour matrix. */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /* ---------------- Floyd-Steinberg 抖动 ---------------- */

    /**
     * Floyd-Steinberg dithering of grey levels to black (0) and white (255): each pixel is set by
     * the threshold 128 and its error goes 7/16 right, 3/16 down-left, 5/16 down, 1/16 down-right.
     */
    private static int[] floydDither(int[] grey, int width, int height) {
        int[] error = grey.clone();
        int[] out = new int[grey.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int old = error[i];
                int value = old < 128 ? 0 : 255;
                out[i] = value;
                int e = old - value;
                if (x + 1 < width) {
                    error[i + 1] += e * 7 / 16;
                }
                if (y + 1 < height) {
                    if (x > 0) {
                        error[i + width - 1] += e * 3 / 16;
                    }
                    error[i + width] += e * 5 / 16;
                    if (x + 1 < width) {
                        error[i + width + 1] += e / 16;
                    }
                }
            }
        }
        return out;
    }

    /** Dithered black/white picture. */
    public static Bitmap convertGreyImgByFloyd(Bitmap bitmap) {
        return greyBitmap(convertGreyImgByFloyd16(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    /** Dithered grey levels (0 or 255) of every pixel, row after row. */
    public static int[] convertGreyImgByFloyd16(Bitmap bitmap) {
        return floydDither(greyLevels(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    /** The levels of convertGreyImgByFloyd16 as a picture. */
    public static Bitmap convertGreyImgByFloyd16_Bitmap(Bitmap bitmap) {
        return greyBitmap(convertGreyImgByFloyd16(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    /** 1 for each dark pixel (grey below 128), 0 for a light one. */
    public static int[] bitmapToBWPix(Bitmap bitmap) {
        int[] levels = greyLevels(bitmap);
        int[] pix = new int[levels.length];
        for (int i = 0; i < levels.length; i++) {
            pix[i] = levels[i] < 128 ? 1 : 0;
        }
        return pix;
    }

    /* ---------------- 行数据 ---------------- */

    /** Packs rows of levels: width/8 bytes a row, leftmost dot in the top bit, value below threshold = 1. */
    private static List<byte[]> rows(int[] levels, int width, int height, int threshold) {
        int bytesPerRow = width / 8;
        List<byte[]> rows = new ArrayList<>(height);
        for (int y = 0; y < height; y++) {
            byte[] row = new byte[bytesPerRow];
            int offset = y * width;
            for (int x = 0; x < bytesPerRow * 8; x++) {
                if (levels[offset + x] < threshold) {
                    row[x >> 3] |= (byte) (0x80 >> (x & 7));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /** Rows of a black/white picture (grey below 128 is dark) as lists of bytes. */
    public static List<List<Byte>> getDataH(Bitmap bitmap) {
        List<List<Byte>> result = new ArrayList<>();
        for (byte[] row : getDataHs(bitmap)) {
            List<Byte> list = new ArrayList<>(row.length);
            for (byte b : row) {
                list.add(b);
            }
            result.add(list);
        }
        return result;
    }

    /** Rows of a black/white picture: grey below 128 is dark. */
    public static List<byte[]> getDataHs(Bitmap bitmap) {
        return rows(greyLevels(bitmap), bitmap.getWidth(), bitmap.getHeight(), 128);
    }

    /** Rows of a grey picture: grey below 240 is dark. */
    public static List<byte[]> getDataHs240(Bitmap bitmap) {
        return rows(greyLevels(bitmap), bitmap.getWidth(), bitmap.getHeight(), 240);
    }

    /** Rows of 384-dot grey levels (as convertGreyImgByFloyd16 gives): a value below 200 is dark. */
    public static List<byte[]> getDataH200(int[] data) {
        return rows(data, PRINT_WIDTH, data.length / PRINT_WIDTH, 200);
    }

    /**
     * Groups of n items in order (the last may be shorter). The element type is the caller's:
     * rows as byte[] or List&lt;Byte&gt;, each group a List of them.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> groupByList(List<?> list, int n) {
        List<Object> groups = new ArrayList<>();
        for (int i = 0; i < list.size(); i += n) {
            groups.add(new ArrayList<Object>(list.subList(i, Math.min(i + n, list.size()))));
        }
        return (List<T>) groups;
    }

    /**
     * Packs the groups' bytes, in order, into chunks of max bytes (the last may be shorter).
     * Takes groups of byte[] rows or of List&lt;Byte&gt; rows, or rows themselves.
     */
    public static List<byte[]> getByte(List<?> groups, int max) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        flatten(groups, all);
        byte[] bytes = all.toByteArray();
        List<byte[]> chunks = new ArrayList<>();
        for (int i = 0; i < bytes.length; i += max) {
            byte[] chunk = new byte[Math.min(max, bytes.length - i)];
            System.arraycopy(bytes, i, chunk, 0, chunk.length);
            chunks.add(chunk);
        }
        return chunks;
    }

    private static void flatten(Object item, ByteArrayOutputStream out) {
        if (item instanceof byte[]) {
            byte[] b = (byte[]) item;
            out.write(b, 0, b.length);
        } else if (item instanceof List) {
            for (Object o : (List<?>) item) {
                flatten(o, out);
            }
        } else if (item instanceof Number) {
            out.write(((Number) item).byteValue());
        }
    }

    /* ---------------- 文件 ---------------- */

    /** A folder (made if missing) in the app's files on external storage. */
    private static File appDir(String name) {
        File dir = new File(mContext.getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir;
    }

    private static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * Writes the packed rows of the picture (grey below 128 is dark) to the file name under the
     * app's "binary" folder and returns its path. Every caller gives the picture's own size as
     * w x h.
     */
    public static String BitmaptoBinary(Bitmap bitmap, String name, int w, int h) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        flatten(getDataHs(bitmap), data);
        File file = new File(appDir("binary"), name);
        try {
            write(file, data.toByteArray());
        } catch (IOException e) {
            Logger.e(TAG, "BitmaptoBinary: " + e);
            return null;
        }
        Logger.i(TAG, "BitmaptoBinary: " + file + " " + data.size());
        return file.getAbsolutePath();
    }

    /**
     * Splits the picture into the packets the printer gets: scaled to the 384-dot width, dithered,
     * rows grouped in eights and packed in chunks of 480 bytes, each chunk written as 0.bin, 1.bin
     * ... under a new folder in the app's "split" folder. Returns that folder's path.
     */
    public static String Bitmap_Spit(Bitmap bitmap) {
        Bitmap bm = resizeImage(bitmap, PRINT_WIDTH, 0);
        List<byte[]> rows = getDataH200(convertGreyImgByFloyd16(bm));
        List<List<byte[]>> groups = groupByList(rows, 8);
        List<byte[]> chunks = getByte(groups, 480);
        File dir = new File(appDir("split"), String.valueOf(System.currentTimeMillis()));
        dir.mkdirs();
        try {
            for (int i = 0; i < chunks.size(); i++) {
                write(new File(dir, i + ".bin"), chunks.get(i));
            }
        } catch (IOException e) {
            Logger.e(TAG, "Bitmap_Spit: " + e);
            return null;
        }
        return dir.getAbsolutePath();
    }

    /** Saves the picture as a JPEG in the folder dir; returns its path, null when it cannot be written. */
    public static String BitmaptoJpg(Context context, Bitmap bitmap, String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.e(TAG, "BitmaptoJpg: " + e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /** The picture as a JPEG stream. */
    public static InputStream BitmaptoIS(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /** The rotation (0, 90, 180, 270) the EXIF orientation of the JPEG stream asks for. */
    public static int readPictureDegree(InputStream in) {
        try {
            ExifInterface exif = new ExifInterface(in);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Logger.e(TAG, "readPictureDegree: " + e);
            return 0;
        }
    }

    /**
     * A picture over 100 KB is JPEG-compressed (quality lowered step by step until the data is at
     * most 100 KB) and decoded again; a smaller one is returned as it is.
     */
    public static Bitmap compressAndSave(Bitmap image) {
        if (image.getAllocationByteCount() < 102400) {
            return image;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int options = 80;
        byte[] bytes = baos.toByteArray();
        while (bytes.length > 102400 && options > 0) {
            baos.reset();
            if (bytes.length > 1024000) {
                options -= 10;
            } else {
                options -= 2;
            }
            image.compress(Bitmap.CompressFormat.JPEG, Math.max(options, 0), baos);
            bytes = baos.toByteArray();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inScaled = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
    }
}
