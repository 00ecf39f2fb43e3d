// Stand-in for Matisse (com.zhihu.matisse): opens MatisseActivity to pick images; the picked images come
// back in the result Intent and are read with obtainResult.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * A null Intent, or one without the list, gives an empty list here, where Matisse hands back
     * the extra as it stands and fails on a null Intent.
     */
    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> uris = data == null ? null : data.<Uri>getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
        return uris == null ? new ArrayList<Uri>() : uris;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    public static final class SelectionCreator {
        private final Activity activity;
        private final ArrayList<String> mimeTypes = new ArrayList<>();
        private boolean countable;
        private int maxSelectable = 1;
        static ImageEngine imageEngine;

        SelectionCreator(Activity activity, Set<MimeType> types) {
            this.activity = activity;
            for (MimeType t : types) {
                mimeTypes.add(t.toString());
            }
        }

        public SelectionCreator countable(boolean countable) {
            this.countable = countable;
            return this;
        }

        public SelectionCreator maxSelectable(int maxSelectable) {
            if (maxSelectable < 1) {
                throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
            }
            this.maxSelectable = maxSelectable;
            return this;
        }

        public SelectionCreator imageEngine(ImageEngine engine) {
            imageEngine = engine;
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(activity, MatisseActivity.class);
            intent.putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, mimeTypes);
            intent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
            intent.putExtra(MatisseActivity.EXTRA_COUNTABLE, countable);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The engine set by the last picker opened, for its thumbnails. */
    public static ImageEngine imageEngine() {
        return SelectionCreator.imageEngine;
    }
}
