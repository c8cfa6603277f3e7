/*
 * Both public methods go through writePng, which writes the whole bitmap as PNG and prints IO
 * errors instead of throwing them. Callers therefore get their argument back even when nothing was
 * written.
 */
package com.jalvelio.dianzhuan.view.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap as PNG to dir/fileName, creating dir, and returns the same bitmap.
     */
    public static Bitmap saveBitmap(Bitmap bitmap, File dir, String fileName) {
        // mkdirs returns false when dir already exists. The result is ignored in either case.
        dir.mkdirs();
        writePng(bitmap, new File(dir, fileName));
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG to destPath and returns destPath.
     */
    public static String compressFile(Bitmap bitmap, String destPath) {
        writePng(bitmap, new File(destPath));
        return destPath;
    }

    private static void writePng(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out stays null if the stream could not be opened, so close is tried only on a stream
            // that was opened.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
