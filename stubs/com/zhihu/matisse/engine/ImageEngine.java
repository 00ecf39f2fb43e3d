// Stand-in for Matisse (com.zhihu.matisse): how the picker loads a thumbnail (the app supplies Glide).
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
