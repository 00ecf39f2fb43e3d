package com.sellatia.fakao.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * A media-scanner connection kept open by the main screen so saved pictures can be added to the
 * gallery; disConnect closes it.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;

    public SingleMediaScanner(Context context) {
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
        connection.connect();
    }

    public void disConnect() {
        if (connection.isConnected()) {
            connection.disconnect();
        }
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
