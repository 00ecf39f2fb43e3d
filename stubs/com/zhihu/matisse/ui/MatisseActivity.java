// Stand-in for Matisse (com.zhihu.matisse): lists the device's images (MediaStore) with thumbnails from the
// app's ImageEngine; a tap toggles an image (up to the maximum, numbered in order when countable) and
// "确定" hands the picked Uris back.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_COUNTABLE = "extra_countable";

    private final List<Uri> images = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final ArrayList<Uri> picked = new ArrayList<>();
    private int maxSelectable;
    private boolean countable;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelectable = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        countable = getIntent().getBooleanExtra(EXTRA_COUNTABLE, false);
        loadImages(getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(MatisseActivity.this);
                ImageView thumb = new ImageView(MatisseActivity.this);
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                ImageEngine engine = Matisse.imageEngine();
                if (engine != null) {
                    engine.loadThumbnail(MatisseActivity.this, size, thumb, images.get(position));
                }
                TextView label = new TextView(MatisseActivity.this);
                int index = picked.indexOf(images.get(position));
                String mark = index < 0 ? "" : countable ? "(" + (index + 1) + ") " : "✓ ";
                label.setText(mark + names.get(position));
                row.addView(label);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = images.get(position);
                if (picked.contains(uri)) {
                    picked.remove(uri);
                } else if (picked.size() < maxSelectable) {
                    picked.add(uri);
                }
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Only the Uri list is returned, where Matisse's activity also returns the file
                // paths and the original-image flag.
                data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, picked);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private void loadImages(List<String> mimeTypes) {
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE};
        try (Cursor c = getContentResolver().query(base, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (c == null) {
                return;
            }
            while (c.moveToNext()) {
                String mime = c.getString(2);
                if (mimeTypes != null && mime != null && !mimeTypes.contains(mime)) {
                    continue;
                }
                images.add(ContentUris.withAppendedId(base, c.getLong(0)));
                names.add(c.getString(1));
            }
        }
    }
}
