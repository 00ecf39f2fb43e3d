/*
 * A lazily made singleton. init points it at its file; record stamps each line on the calling
 * thread and hands the write to one daemon thread. That thread appends, or truncates once the file
 * has grown past the limit, and handles records in call order.
 */
package com.sellatia.logsave;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves the trail of recorded calls (priority, page, method) to files/logsave/log.txt on a
 * background thread. Records made before init are dropped. The file is started again once it
 * passes MAX_SIZE.
 */
public class LogSaveManager {

    private static final long MAX_SIZE = 1024 * 1024;
    /**
     * volatile together with the double check in getInstance, so a thread never sees a half-built
     * instance.
     */
    private static volatile LogSaveManager mSelf;

    /**
     * One thread keeps lines in call order and is the only user of mFormat, which matters because
     * SimpleDateFormat is not thread-safe. It is a daemon, so pending writes do not keep the
     * process alive.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "LogSave");
        thread.setDaemon(true);
        return thread;
    });
    private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINA);
    private volatile File mLogFile;

    private LogSaveManager() {
    }

    public static LogSaveManager getInstance() {
        if (mSelf == null) {
            synchronized (LogSaveManager.class) {
                if (mSelf == null) {
                    mSelf = new LogSaveManager();
                }
            }
        }
        return mSelf;
    }

    public void init(Context context) {
        File dir = new File(context.getFilesDir(), "logsave");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mLogFile = new File(dir, "log.txt");
    }

    public void record(int priority, String page, String msg) {
        // Read once, so the task writes to the file seen at call time even if init runs again.
        final File file = mLogFile;
        if (file == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        mExecutor.execute(() -> {
            String line = mFormat.format(new Date(time)) + " " + priority + " " + page + " " + msg + "\n";
            try {
                // At 1,048,576 bytes or more, append is false and FileWriter truncates, so the new
                // line becomes the file's first; a failed write drops the line silently.
                boolean append = file.length() < MAX_SIZE;
                try (FileWriter writer = new FileWriter(file, append)) {
                    writer.write(line);
                }
            } catch (IOException ignored) {
            }
        });
    }
}
