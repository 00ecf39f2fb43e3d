/*
 * Offers static helpers for copying, deleting and measuring files and folders, formatting byte
 * counts, and saving a Bitmap. The folder methods recurse through listFiles.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.sellatia.fakao.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers: copy, delete, sizes, and saving pictures.
 */
public class FileUtil {

    public static boolean copyFile(File source, File target) {
        // Returns false without touching the disk when either file is null or the source does not
        // exist.
        if (source == null || target == null || !source.exists()) {
            return false;
        }
        if (target.getParentFile() != null) {
            // The target's parent folders are created so the FileOutputStream can open. An
            // existing target is overwritten.
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB blocks until read returns -1 at end of stream. Both streams are
            // closed by try-with-resources, even on error.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file or a whole folder. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted before their folder because File.delete fails on a folder
                // that is not empty. Failed deletes are ignored.
                delete(child);
            }
        }
        file.delete();
    }

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** e.g. 1536 gives "1.50KB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Each unit uses two decimals in the device locale, so the separator can be a comma.
            // For example, 5242880 gives 5.00MB.
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / 1024.0 / 1024);
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / 1024.0 / 1024 / 1024);
    }

    public static int getFileImg(String name) {
        return R.drawable.file_ic;
    }

    public static boolean isGif(String path) {
        // The check ignores case, so .GIF also matches. Locale.ROOT keeps the lower-casing
        // independent of the device language.
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    /** Saves the picture as a PNG under the app's pictures folder and returns its path (null on failure). */
    public static String saveBitmapToSDCard(Context context, Bitmap bitmap) {
        // getExternalFilesDir can return null when shared storage is unavailable. In that case the
        // picture goes to a pictures folder in internal storage.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        // The file is named by the current time in milliseconds, so two saves in the same
        // millisecond would write to the same file.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
