/*
 * Shows a local file inside a TbsReaderView and lets the user send it on. The path comes from the
 * "filePath" extra, and the title is the file name without its folder or extension. When the file
 * is missing an empty view shows instead. A "发送" button hands the file to FileReader.sendFile if
 * the file still exists. If FileReader.showFile returns no reader the activity finishes, and
 * onDestroy stops any reader it holds.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.fakao.R;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.FileReader;
import com.sellatia.widget.TitleView;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class FileReaderActivity extends BaseActivity {
    String filePath="";
    TbsReaderView tbsReaderView;
    TitleView titleView;
    File file;
    FrameLayout contentView;
    EmptyView emptyView;

    public static void startInstanceActivity(Context context,String filePath){
        Intent intent=new Intent();
        intent.putExtra("filePath",filePath);
        intent.setClass(context,FileReaderActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_reader);
        ButterKnife.bind(this);

        filePath=getIntent().getStringExtra("filePath");
        file=new File(filePath);

        titleView=findViewById(R.id.title_view);
        contentView=findViewById(R.id.content_view);
        emptyView=findViewById(R.id.empty_view);
        titleView.setTitle(getFileName(filePath));
        titleView.setBackListener(v->onBackPressed());
        titleView.rightText1.setText("发送");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(v->{
            // Existence is checked again at click time, because the file can disappear after the
            // screen opened.
            if (file.exists()){
                FileReader.sendFile(this,file);
            }else {
                ToastUtils.showShort("文件不存在哦~");
            }
        });
        if (file==null || !file.exists()){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmpty("文件不存在哦~");
        }else {
            emptyView.setVisibility(View.GONE);
            // The reader callback does nothing with its events.
            tbsReaderView=FileReader.showFile(this, contentView, file, (actionType, args, result) -> {
            });
            // When no reader view comes back the file cannot be shown here, so the activity
            // closes.
            if (tbsReaderView==null){
                finish();
            }
        }
    }

    /**
     * Takes the text between the last '/' and the last '.'. "/sdcard/docs/report.pdf" gives
     * "report", while "/sdcard/v1.2/readme" falls back because its last '.' comes before its last
     * '/'.
     */
    private String getFileName(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return "查看文件";
        }
        int start = filePath.lastIndexOf("/");
        int end = filePath.lastIndexOf(".");
        if (start != -1 && end != -1 && end > start) {
            return filePath.substring(start + 1, end);
        } else {
            return "查看文件";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reader is stopped and its field cleared so it is not stopped twice.
        if (tbsReaderView!=null){
            tbsReaderView.onStop();
            tbsReaderView=null;
        }
    }

}
