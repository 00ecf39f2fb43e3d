// Stand-in for Mp3Recorder (com.czt.mp3recorder): records the microphone to the output file through
// Android's MediaRecorder (MPEG-4 / AAC, not LAME MP3) and reports start, progress (the time recorded in ms), the
// time limit and stop through the Callback.
package com.czt.mp3recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

public class Mp3Recorder {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;

    public interface Callback {
        default void onStart() {
        }

        default void onPause() {
        }

        default void onResume() {
        }

        default void onReset() {
        }

        default void onRecording(double duration, double volume) {
        }

        default void onStop(int action) {
        }

        default void onMaxDurationReached() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private String outputFile;
    private int maxDurationSeconds;
    private Callback callback;
    private int state = STATE_IDLE;
    private long startedAt;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_RECORDING) {
                return;
            }
            double millis = SystemClock.elapsedRealtime() - startedAt;
            double seconds = millis / 1000.0;
            double volume = 0;
            try {
                volume = mediaRecorder.getMaxAmplitude();
            } catch (RuntimeException ignored) {
                // not recording any more
            }
            if (callback != null) {
                callback.onRecording(millis, volume);
            }
            if (maxDurationSeconds > 0 && seconds >= maxDurationSeconds) {
                if (callback != null) {
                    callback.onMaxDurationReached();
                }
                stop(0);
                return;
            }
            handler.postDelayed(this, 100);
        }
    };

    public Mp3Recorder setOutputFile(String path) {
        this.outputFile = path;
        return this;
    }

    public Mp3Recorder setMaxDuration(int seconds) {
        this.maxDurationSeconds = seconds;
        return this;
    }

    public Mp3Recorder setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public int getRecorderState() {
        return state;
    }

    public void start() {
        if (state == STATE_RECORDING) {
            return;
        }
        if (state == STATE_PAUSED && mediaRecorder != null) {
            mediaRecorder.resume();
            state = STATE_RECORDING;
            if (callback != null) {
                callback.onResume();
            }
            handler.post(ticker);
            return;
        }
        if (outputFile == null) {
            throw new IllegalStateException("output file not set");
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(outputFile);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            mediaRecorder.release();
            mediaRecorder = null;
            state = STATE_IDLE;
            return;
        }
        state = STATE_PREPARED;
        mediaRecorder.start();
        startedAt = SystemClock.elapsedRealtime();
        state = STATE_RECORDING;
        if (callback != null) {
            callback.onStart();
        }
        handler.post(ticker);
    }

    public void pause() {
        if (state == STATE_RECORDING && mediaRecorder != null) {
            mediaRecorder.pause();
            state = STATE_PAUSED;
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    /** Stops recording; action is handed back to Callback.onStop. */
    public void stop(int action) {
        handler.removeCallbacks(ticker);
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ignored) {
                // stopped before any audio arrived: the file is left short
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        state = STATE_STOPPED;
        if (callback != null) {
            callback.onStop(action);
        }
    }

    public void reset() {
        handler.removeCallbacks(ticker);
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        state = STATE_IDLE;
        if (callback != null) {
            callback.onReset();
        }
    }
}
