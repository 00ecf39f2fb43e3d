// Stand-in for LFilePicker (com.leon.lfilepickerlibrary): a list of the folders and matching files under
// the start path. A tap on a folder opens it; a tap on a file picks it (single mode: done at once; multi
// mode: toggled, then "确定"). Folder mode picks the folder shown. The result carries "paths".
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LFilePickerActivity extends Activity {

    public static final String EXTRA_FILTER = "filter";
    public static final String EXTRA_START_PATH = "startPath";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MAX_NUM = "maxNum";
    public static final String EXTRA_IS_GREATER = "isGreater";
    public static final String EXTRA_MULTI = "multi";
    public static final String EXTRA_CHOOSE_FILE = "chooseFile";
    public static final String EXTRA_FILE_SIZE = "fileSize";
    public static final String RESULT_PATHS = "paths";

    private File current;
    private final List<File> entries = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;
    private String[] filter;
    private int maxNum;
    private boolean isGreater;
    private boolean multi;
    private boolean chooseFile;
    private long fileSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        filter = in.getStringArrayExtra(EXTRA_FILTER);
        maxNum = in.getIntExtra(EXTRA_MAX_NUM, Integer.MAX_VALUE);
        isGreater = in.getBooleanExtra(EXTRA_IS_GREATER, true);
        multi = in.getBooleanExtra(EXTRA_MULTI, true);
        chooseFile = in.getBooleanExtra(EXTRA_CHOOSE_FILE, true);
        fileSize = in.getLongExtra(EXTRA_FILE_SIZE, 0);
        String title = in.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        String start = in.getStringExtra(EXTRA_START_PATH);
        current = new File(start != null ? start : "/");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        root.addView(pathView);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntry(entries.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chooseFile) {
                    picked.clear();
                    picked.add(current.getAbsolutePath());
                }
                finishWith(picked);
            }
        });
        root.addView(ok);
        setContentView(root);
        show(current);
    }

    private boolean matches(File f) {
        if (filter != null && filter.length > 0) {
            boolean ok = false;
            for (String ext : filter) {
                if (f.getName().endsWith(ext)) {
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                return false;
            }
        }
        if (fileSize > 0) {
            return isGreater ? f.length() > fileSize : f.length() < fileSize;
        }
        return true;
    }

    private void show(File dir) {
        current = dir;
        pathView.setText(dir.getAbsolutePath());
        entries.clear();
        File parent = dir.getParentFile();
        if (parent != null) {
            entries.add(parent);
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory() || (chooseFile && matches(f))) {
                    entries.add(f);
                }
            }
        }
        adapter.clear();
        for (File f : entries) {
            String label = f == parent ? ".." : f.getName() + (f.isDirectory() ? "/" : "");
            adapter.add((picked.contains(f.getAbsolutePath()) ? "✓ " : "") + label);
        }
        adapter.notifyDataSetChanged();
    }

    private void onEntry(File f) {
        if (f.isDirectory()) {
            show(f);
            return;
        }
        String path = f.getAbsolutePath();
        if (!multi) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() < maxNum) {
            picked.add(path);
        }
        show(current);
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(RESULT_PATHS, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
