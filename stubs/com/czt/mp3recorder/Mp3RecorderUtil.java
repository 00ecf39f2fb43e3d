// Stand-in for Mp3Recorder (com.czt.mp3recorder): setup of the recorder; this stand-in records through
// Android's MediaRecorder, so there is no encoder library to load, only the context to keep.
package com.czt.mp3recorder;

import android.content.Context;

public class Mp3RecorderUtil {

    static Context appContext;
    static boolean debug;

    public static void init(Context context, boolean isDebug) {
        appContext = context.getApplicationContext();
        debug = isDebug;
    }
}
