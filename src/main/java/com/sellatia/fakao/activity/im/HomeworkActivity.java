/*
 * Shows one group task, passed in as JSON, and lets the user submit a text answer with up to five
 * images, or view what they already submitted. onCreate parses the extras and loads the task page
 * into a WebView. It then picks one of two modes: while isDone is 0 the submit button is live;
 * otherwise getMyHomeWork fetches the earlier answer into myHomeWork. Picked images come back
 * through onActivityResult as compressed temp files in fileList, which ImgAdapter shows in the
 * grid. On submit with images, runnable uploads them on the executor and posts to handler, which
 * calls submit() on the main thread to send the JSON request.
 */
package com.sellatia.fakao.activity.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.PhotoActivity;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.MyHomeWork;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.util.FileUploadUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BottomChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * type 1 selects the deadline-bound mode; any other type selects the mode with an image grid and a
 * 1000-character limit. remindDialog, inherited from BaseActivity, is the busy indicator shared by
 * the upload, submit and fetch paths.
 */
public class HomeworkActivity extends BaseActivity {


    int[] ids = new int[]{253291, 253293, 253295, 253297, 253301, 253303, 253305,
            253307, 253309, 253407, 253409, 253411, 253413, 253415, 253417,
            253419, 253421, 253423, 253425, 253427, 253431, 253433, 253435,
            253437, 253439, 253441, 253443, 253445, 253447, 253449, 253451,
            253453, 253477, 253479, 253481, 253505};

    TitleView titleView;
    TextView title, time, myDaka, submit, count;
    CustomGridView grid;
    WebView webView;
    EditText editContent;
    DakaAndHomework dakaAndHomework;
    int type;
    /**
     * Pool that runs the upload runnable; remove only drops a run that is still queued, not one
     * already in progress.
     */
    ThreadPoolExecutor executor;
    /**
     * fileList holds the compressed images to upload, in grid order; takPickFileList holds every
     * temp file this screen created, and onDestroy deletes them.
     */
    List<File> fileList, takPickFileList;
    /**
     * Public URLs of the uploaded images, rebuilt by runnable on each run and read by submit.
     */
    List<String> urlList;
    /**
     * Target file for the camera, set by openCamera and read when result 1001 arrives.
     */
    File takePick;
    ImgAdapter adapter;
    /**
     * Group id as text; submit parses it with Integer.parseInt, so it must hold a decimal integer
     * or NumberFormatException is thrown.
     */
    String gid;

    ImageView youxiu;
    TextView myHomeWorkText;
    /**
     * Request code the screen is started with, so the caller can match it in its own
     * onActivityResult.
     */
    public static int codeFinishWork = 3212;
    /**
     * Kept so a new request can cancel the previous one of the same kind, and so onDestroy can
     * cancel pending ones.
     */
    Call<BaseResponse> finishWork, getMyHomeWork, changeStatus;

    /**
     * Starts the screen for a result; data must be JSON that parses into DakaAndHomework, since
     * onCreate reads its fields without null checks.
     */
    public static void startInstanceActivity(Activity activity, String data, int type, String gid) {
        Intent intent = new Intent(activity, HomeworkActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("gid", gid);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, codeFinishWork);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        // Parsed once here; every later method reads swgId, title and the dates from this object.
        dakaAndHomework = JSON.parseObject(getIntent().getStringExtra("data"), DakaAndHomework.class);
        type = getIntent().getIntExtra("type", 0);
        gid = getIntent().getStringExtra("gid");
        titleView = findViewById(R.id.title_view);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        myDaka = findViewById(R.id.my_daka);
        submit = findViewById(R.id.submit);
        count = findViewById(R.id.count);
        webView = findViewById(R.id.web_view);
        editContent = findViewById(R.id.edit_content);
        grid = findViewById(R.id.grid);
        youxiu = findViewById(R.id.youxiu);
        myHomeWorkText = findViewById(R.id.my_content);
        title.setText(dakaAndHomework.getTitle());
        // Begin date is epoch milliseconds, shown after the poster's name.
        time.setText(String.format("%s  %s发布",
                dakaAndHomework.getUsername(),
                DateUtil.getDayHHmm(new Date(dakaAndHomework.getBeginDate()))));
        webView.loadUrl(dakaAndHomework.getContentUrl());
        webView.setSelected(true);

        // Five threads, though one upload run at a time is all the click handler queues.
        executor = new ScheduledThreadPoolExecutor(5);
        // Lets the page run scripts and use DOM storage, and fits it to the screen width in one
        // column; LOAD_NO_CACHE fetches it fresh each time.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        titleView.back.setImageResource(R.drawable.close_x);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        fileList = new ArrayList<>();
        takPickFileList = new ArrayList<>();
        urlList = new ArrayList<>();
        if (type == 1) {
            titleView.setTitle("群打卡");
            count.setText(String.format("%s人已打卡", dakaAndHomework.getReadNum()));
            myDaka.setText("我的打卡：");
            // The deadline is checked once here to lock the input, and again on click, since it
            // may pass while the screen is open.
            if (System.currentTimeMillis() > dakaAndHomework.getEndDate()) {
                editContent.setHint("打卡已过时效");
                // TYPE_NULL stops the soft keyboard from editing the text.
                editContent.setInputType(InputType.TYPE_NULL);
            }
        } else {
            titleView.setTitle("群作业");
            count.setText(String.format("%s人已完成", dakaAndHomework.getReadNum()));
            myDaka.setText("我的作业：");
            // The adapter is only made here while the task is not done; when it is done,
            // refreshMyHomeWork creates it after the fetch.
            if (dakaAndHomework.getIsDone() == 0) {
                adapter = new ImgAdapter();
                grid.setAdapter(adapter);

            }
            // Sent each time a non-type-1 task opens, done or not; its result is ignored.
            changeHomeWorkStatus();
        }

        // isDone 0 means no answer yet: show the editable form and a live button.
        if (dakaAndHomework.getIsDone() == 0) {
            submit.setBackgroundResource(R.drawable.shape_round_text_blue);
            submit.setTextColor(getResources().getColor(R.color.white));
            myDaka.setVisibility(View.VISIBLE);
            editContent.setVisibility(View.VISIBLE);
            if (type == 1)
                submit.setText("打卡");
            else {
                editContent.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(1000)
                });
                submit.setText("完成");
            }
            submit.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // Disables the button for two seconds so a double tap does not start two
                    // submissions.
                    resetSubmit();
                    long time = System.currentTimeMillis();
                    // A type 1 task inside its deadline goes straight to submit(), which rejects
                    // empty text itself.
                    if (type == 1 && time > dakaAndHomework.getEndDate()) {
                        MyApplication.getMyApplication().toast("打卡已过时效", Toast.LENGTH_SHORT);
                    } else if (type != 1) {
                        if (TextUtils.isEmpty(editContent.getText().toString().trim()))
                            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                        else {
                            // With images, upload first; submit() then runs from handler message 1
                            // once all URLs are known.
                            if (fileList != null && fileList.size() > 0) {
                                if (!remindDialog.isShowing())
                                    remindDialog.show();
                                // remove drops an earlier upload still waiting in the queue so
                                // only one waits; one already running is not stopped.
                                executor.remove(runnable);
                                executor.execute(runnable);
                            } else
                                submit();
                        }

                    } else
                        submit();
                }

            });

        } else {
            // Already answered: the button becomes a gray label with no click listener, and the
            // earlier answer is fetched.
            submit.setBackground(null);
            submit.setTextColor(getResources().getColor(R.color.gray999999));
            if (type == 1) {
                myDaka.setVisibility(View.VISIBLE);
                submit.setText("已打卡");

                getMyHomeWork();

            } else {
                myDaka.setVisibility(View.VISIBLE);
                getMyHomeWork();
                submit.setText("已完成");
            }
        }

    }


    @Override
    protected void onDestroy() {
        // Cancelling makes each onFailure return early on isCanceled, so no toast or dialog call
        // runs after the screen is gone.
        if (finishWork != null) {
            finishWork.cancel();
        }
        if (getMyHomeWork != null) {
            getMyHomeWork.cancel();
        }
        if (webView != null) {
            webView.onPause();
            webView.destroy();
        }
        // Drops a queued upload; one already running finishes, and handler ignores its message
        // because isDestroyed is then true.
        executor.remove(runnable);
        // Removes camera originals and compressed copies; album originals were never added, so
        // they stay.
        if (takPickFileList != null) {
            for (File f : takPickFileList) {
                f.delete();
            }
        }
        super.onDestroy();
    }


    /**
     * Grid adapter with two modes: while myHomeWork is null it lists fileList plus an add tile;
     * once set, it lists the submitted image URLs.
     */
    class ImgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (myHomeWork != null) {
                if (myHomeWork.getUrls() != null)
                    return myHomeWork.getUrls().length;
                return 0;
            } else {
                // Example: 0 files give 1 cell (the add tile), 4 give 5 (four images and the add
                // tile), and 5 give 5 with no add tile, since position never reaches
                // fileList.size().
                if (fileList.size() >= 5)
                    return 5;
                return fileList.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh ImageView on every call; convertView is not reused.
            ImageView imageView = new ImageView(HomeworkActivity.this);
            // Four columns with five 12dp gaps; on a 1080 px screen where 12dp is 36 px this gives
            // (1080 - 180) / 4 = 225 px per side.
            int ww = (DeviceUtil.getScreenWidth(HomeworkActivity.this) - DeviceUtil.dp2px(HomeworkActivity.this, 12) * 5) / 4;
            AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(ww, ww);
            imageView.setLayoutParams(lp1);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (myHomeWork == null) {
                // The cell just past the last file is the add tile.
                if (position == fileList.size()) {
                    imageView.setImageResource(R.drawable.add_img);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Permissions are only checked here, never requested; without them the
                            // user just gets a toast.
                            if (!AppRouterService.checkPermission(HomeworkActivity.this)) {
                                ToastUtils.showShort("没有权限");
                                return;
                            }
                            int readPermission = ActivityCompat.checkSelfPermission(HomeworkActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                            int writePermission = ActivityCompat.checkSelfPermission(HomeworkActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
                                openChooseDialog();
                            } else {
                                MyApplication.getMyApplication().toast("请允许拍照权限和手机存储权限", Toast.LENGTH_SHORT);
                            }
                        }
                    });
                } else {
                    Glide.with(HomeworkActivity.this).load(fileList.get(position)).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the image full-screen; onActivityResult removes a file from
                            // fileList when a 3210 result carries its path in the image extra.
                            PhotoActivity.startInstanceActivity(HomeworkActivity.this, fileList.get(position).getAbsolutePath(), true);
                        }
                    });
                }
            } else {
                final String[] urls = myHomeWork.getUrls();
                Glide.with(HomeworkActivity.this).load(urls[position]).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Arrays.asList does not return a java.util.ArrayList, so the copy is
                        // needed for the cast to succeed.
                        List strings = Arrays.asList(urls);
                        List list = new ArrayList(strings);
                        PhotosActivity.startInstanceActivity(HomeworkActivity.this, (ArrayList<String>) list, position);
                    }
                });
            }
            return imageView;
        }
    }

    /**
     * Created during field initialisation on the main thread, so messages sent from the upload
     * thread run there and may touch views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An upload that ends after the screen is gone is dropped, as onDestroy drops one that
            // has not started.
            if (isDestroyed()) {
                return false;
            }
            switch (msg.what) {
                // Message 1: every upload succeeded and urlList is filled.
                case 1:
                    submit();
                    break;
                case 2:
                    // Message 2: an upload failed, so the dialog closes and no request is sent.
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toast("上传文件失败", Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });
    // Uploads the picked images, then posts message 1 to submit or 2 on failure
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Clears a submit still pending from an earlier run, so only this run's result
            // triggers submit.
            handler.removeMessages(1);
            PutObjectRequest request;

            // New list on each run, so URLs from an earlier attempt are not sent twice.
            urlList = new ArrayList<>();
            // Uploads one at a time in fileList order; a null request stops the loop, so a failure
            // on the third of five images sends nothing at all.
            for (File f : fileList) {
                request = FileUploadUtil.uploadFileDirect(FileUploadUtil.objectKeyImg, f);
                if (request != null) {
                    File file = new File(request.getUploadFilePath());
                    // URL built from the bucket and object key; submit later joins these into
                    // userImgs.
                    String uri = MyApplication.getMyApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                    urlList.add(uri);

                } else {
                    handler.sendEmptyMessage(2);
                    return;
                }
            }

            MyLog.d("homework", "发图成功");
            handler.sendEmptyMessage(1);

        }
    };

    /**
     * Choice 0 opens the camera through openCamera and choice 1 the album; both results return to
     * onActivityResult.
     */
    public void openChooseDialog() {
        BottomChooseDialog bd = new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        FileChooseUtil.openPicAlbum(HomeworkActivity.this);
                        break;
                }
            }
        });
        bd.show();
    }

    public void openCamera() {
        // Temp directory under the app's external Documents folder, created on first use.
        String p = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
        File f = new File(p);
        if (!f.exists())
            f.mkdirs();
        // Named by the current time in milliseconds, so each shot gets a new file.
        takePick = new File(f, System.currentTimeMillis() + ".jpg");
        FileChooseUtil.openCamera(this, takePick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same temp directory as openCamera, created if missing before compressed copies are
        // written into it.
        String p = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
        File tempDir = new File(p);
        if (!tempDir.exists())
            tempDir.mkdirs();
        File picFile;
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    // An empty or missing file means the camera wrote nothing.
                    if (takePick != null && takePick.length() > 0) {
                        picFile = new File(tempDir, System.currentTimeMillis() + ".jpg");
                        // Only the compressed copy goes into fileList for upload; both the
                        // original and the copy go into takPickFileList for deletion.
                        File file = BitmapUtil.compressImage(takePick, picFile);
                        fileList.add(file);
                        takPickFileList.add(takePick);
                        takPickFileList.add(file);
                        adapter.notifyDataSetChanged();
                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                    }
                }

                break;
            case 1002:
                if (resultCode == RESULT_OK) {

                    // Resolves the picked content Uri to a file path; an empty path returns before
                    // the grid refresh.
                    String realPath = BitmapUtil.getUriPath(this, data.getData());
                    if (!TextUtils.isEmpty(realPath)) {
                        picFile = BitmapUtil.compressImage(new File(realPath), new File(tempDir, System.currentTimeMillis() + ".jpg"));
                        // A zero-length result means compression failed, so nothing is added.
                        if (picFile.length() > 0) {
                            fileList.add(picFile);
                            takPickFileList.add(picFile);
                        } else {
                            MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                        }
                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                        return;
                    }

                    adapter.notifyDataSetChanged();
                }

                break;
            // A 3210 result carries the path of an image to remove in its image extra; entries
            // whose absolute path matches are dropped and the grid refreshes.
            case 3210:
                if (resultCode == RESULT_OK) {
                    String uri = data.getStringExtra("image");
                    for (int i = 0; i < fileList.size(); i++) {
                        if (!TextUtils.isEmpty(uri) && uri.equals(fileList.get(i).getAbsolutePath())) {
                            fileList.remove(i);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
                break;
        }

    }

    /**
     * Called directly or from handler after uploads, so content is checked again here, since it
     * may have changed during the upload.
     */
    private void submit() {
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
            return;
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancels the previous request; its onFailure sees isCanceled and leaves the dialog to
        // this one.
        if (finishWork != null) {
            finishWork.cancel();
        }

        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserId());
        obj.put("swgId", dakaAndHomework.getSwgId());
        // Any type other than 1 is sent as 2.
        obj.put("type", type == 1 ? 1 : 2);
        obj.put("groupId", Integer.parseInt(gid));
        obj.put("userContent", editContent.getText().toString().trim());
        obj.put("content", dakaAndHomework.getTitle());

        // userImgs is only sent for non-type-1 tasks; urlList is joined with |, so [a, b, c] gives
        // "a|b|c" and an empty list gives "".
        if (type != 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < urlList.size(); i++) {
                if (i == 0)
                    sb = new StringBuilder(urlList.get(0));
                else {
                    sb.append("|");
                    sb.append(urlList.get(i));
                }
            }
            obj.put("userImgs", sb.toString());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, obj.toJSONString());
        finishWork = RestClient.getImApiInterface().finishDaka(body);
        finishWork.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // Code 0 means success: toast, then close. Other codes go to ResponseDeal, and a
                // null body only dismisses the dialog.
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        int code = baseResponse.getCode();
                        if (code != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            if (type == 1)
                                MyApplication.getMyApplication().toast("打卡成功", Toast.LENGTH_SHORT);
                            else
                                MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before dismissing, since the call that replaced it, or
                // onDestroy, now owns the dialog.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    // Same as submit(), but posts as the given user id and appends it to the content
    private void submitForTest(int userId) {
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
            return;
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (finishWork != null) {
            finishWork.cancel();
        }

        JSONObject obj = new JSONObject();
        obj.put("ruserId", userId);
        obj.put("swgId", dakaAndHomework.getSwgId());
        obj.put("type", type == 1 ? 1 : 2);
        obj.put("groupId", Integer.parseInt(gid));
        // With content "hello" and userId 42, the sent text is "hello42".
        obj.put("userContent", editContent.getText().toString().trim() + userId);
        obj.put("content", dakaAndHomework.getTitle());

        if (type != 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < urlList.size(); i++) {
                if (i == 0)
                    sb = new StringBuilder(urlList.get(0));
                else {
                    sb.append("|");
                    sb.append(urlList.get(i));
                }
            }
            obj.put("userImgs", sb.toString());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, obj.toJSONString());
        finishWork = RestClient.getImApiInterface().finishDaka(body);
        finishWork.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        int code = baseResponse.getCode();
                        if (code != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            if (type == 1)
                                MyApplication.getMyApplication().toast("打卡成功", Toast.LENGTH_SHORT);
                            else
                                MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Locks the button for 2000 ms; the delayed runnable runs on the view's message queue and
     * re-enables it.
     */
    private void resetSubmit() {
        if (submit != null) {
            submit.setClickable(false);
            submit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (submit != null)
                        submit.setClickable(true);
                }
            }, 2000);
        }
    }

    /**
     * Fire-and-forget post with the user id and swgId; both callbacks are empty, so failures are
     * silent.
     */
    private void changeHomeWorkStatus() {
        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserId());
        obj.put("swgId", dakaAndHomework.getSwgId());

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, obj.toJSONString());
        if (changeStatus != null) {
            changeStatus.cancel();
        }
        changeStatus = RestClient.getImApiInterface().changeHomeWorkStatus(body);
        changeStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Earlier answer from checkMyHomeWork; once it is set, ImgAdapter shows its URLs instead of
     * fileList.
     */
    MyHomeWork myHomeWork;

    /**
     * Shows the dialog and fetches this user's answer for the task's swgId.
     */
    private void getMyHomeWork() {
        remindDialog.show();
        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserId());
        obj.put("swgId", dakaAndHomework.getSwgId());

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, obj.toJSONString());
        if (getMyHomeWork != null) {
            getMyHomeWork.cancel();
        }
        getMyHomeWork = RestClient.getImApiInterface().checkMyHomeWork(body);
        getMyHomeWork.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        int code = baseResponse.getCode();
                        if (code != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // Data must be a JSON array string; only the first element is used,
                            // and an empty array or any other data leaves the screen unchanged.
                            if (!TextUtils.isEmpty(baseResponse.getData()) && baseResponse.getData().startsWith("[")) {
                                List<MyHomeWork> list = JSON.parseArray(baseResponse.getData(), MyHomeWork.class);
                                if (list != null && list.size() > 0) {
                                    myHomeWork = list.get(0);
                                    refreshMyHomeWork();
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void refreshMyHomeWork() {
        if (myHomeWork != null) {
            // The text view shows the stored answer, since the edit field is only shown while the
            // task is not done.
            myHomeWorkText.setText(myHomeWork.getUserContent());
            myHomeWorkText.setVisibility(View.VISIBLE);
            if (type != 1) {
                youxiu.setVisibility(View.VISIBLE);
                // Mark 2 shows one badge and 3 the other; any other value hides it, and type 1
                // never shows it.
                if (myHomeWork.getIsMark() == 2)
                    youxiu.setImageResource(R.drawable.a_class);
                else if (myHomeWork.getIsMark() == 3)
                    youxiu.setImageResource(R.drawable.a_plus_class);
                else
                    youxiu.setVisibility(View.GONE);
            } else
                youxiu.setVisibility(View.GONE);
            // A new adapter rebinds the grid, now in URL mode because myHomeWork is set.
            adapter = new ImgAdapter();
            grid.setAdapter(adapter);

        }
    }
}
