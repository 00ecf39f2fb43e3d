// Stand-in for Luban (top.zibin.luban): compresses an image into the target folder on a worker thread and
// reports the result on the main thread. Images up to 100 KB are handed on unchanged; larger ones are scaled
// so the long side is at most 1280 px and saved as JPEG (PNG when alpha is kept and the image has alpha).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {

    private static final long IGNORE_BYTES = 100 * 1024;
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File source;
        private Uri sourceUri;
        private String targetDir;
        private boolean focusAlpha;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Each load call replaces the single source kept here, unlike Luban, whose builder queues
         * every loaded input and compresses each one in turn.
         */
        public Builder load(String path) {
            this.source = new File(path);
            return this;
        }

        public Builder load(File file) {
            this.source = file;
            return this;
        }

        public Builder load(Uri uri) {
            if ("file".equals(uri.getScheme())) {
                this.source = new File(uri.getPath());
            } else {
                this.sourceUri = uri;
            }
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) {
                listener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File out = compress();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(out);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }, "luban").start();
        }

        private InputStream open() throws IOException {
            if (sourceUri != null) {
                InputStream in = context.getContentResolver().openInputStream(sourceUri);
                if (in == null) {
                    throw new IOException("cannot open " + sourceUri);
                }
                return in;
            }
            return new java.io.FileInputStream(source);
        }

        private File compress() throws IOException {
            if (source != null && !source.isFile()) {
                throw new IOException("file not found: " + source);
            }
            if (source != null && source.length() <= IGNORE_BYTES) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open()) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not an image: " + (source != null ? source : sourceUri));
            }
            int sample = 1;
            // This stub takes the smallest power of two that brings the long side to 1280 px or
            // less, and it never rotates the decoded bitmap by its EXIF orientation, unlike Luban,
            // which uses its own size rule and corrects the rotation of JPEG images.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = open()) {
                bitmap = BitmapFactory.decodeStream(in, null, opts);
            }
            if (bitmap == null) {
                throw new IOException("cannot decode image");
            }
            boolean png = focusAlpha && bitmap.hasAlpha();
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + (png ? ".png" : ".jpg"));
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, os);
            }
            bitmap.recycle();
            return out;
        }
    }
}
