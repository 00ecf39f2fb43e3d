/*
 * Lets a user compose a group check-in, homework or announcement from a title and content, with up
 * to five images and one MP3 voice clip for the non-check-in types, and posts it to the IM API for
 * group `gid`. Tapping the title-bar button validates the text; a check-in goes straight to
 * `addAction`, while other types first run `runnable` on `executor` to upload the voice and images
 * and collect their public URLs into `voiceUrl` and `urlList`. The worker reports back through
 * `handler` (1 = uploaded, 2 = failed), which calls `addAction` on the main thread. A successful
 * post sets `RESULT_OK` and finishes. Picked, captured and recorded files reach `fileList` and
 * `voiceFile` through `onActivityResult` and the recorder callbacks.
 */
package com.sellatia.fakao.activity.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.czt.mp3recorder.Mp3Recorder;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.PhotoActivity;
import com.sellatia.fakao.image.MyMatisseGlideEngine;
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
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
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
 * 创建
 */
public class CreateGroupActionActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    EditText title;
    EditText editContent;
    TextView time;
    /**
     * Group id from the launching intent, sent as `groupId` in the request body.
     */
    String gid;
    /**
     * The latest post request, kept so `addAction` can cancel it before sending a new one.
     */
    Call<BaseResponse> normalCall;
    String TAG = "CreateGroupActionActivity";
    SingleChooseDialog singleChooseDialog;
    /**
     * Hour labels from `getTime` for the check-in end-time dialog; only filled for the check-in
     * type.
     */
    String[] times;
    View voiceImg;
    ImageView voiceBtn;
    View voiceInputLayout;
    TextView voiceName;
    TextView voiceTime;
    TextView voiceHint;

    View voiceLayout;
    View timeLayout;

    CustomGridView gridView;
    /**
     * Public URLs of uploaded images, rebuilt by each upload run on the worker thread and read by
     * `addAction` after message 1.
     */
    List<String> urlList;
    /**
     * Holds at most one URL, for the uploaded voice clip.
     */
    List<String> voiceUrl;
    ImgAdapter adapter;
    /**
     * Local compressed image files shown in the grid, capped at five by `openPicture` and
     * `ImgAdapter`.
     */
    List<File> fileList;
    /**
     * The current voice clip, either being recorded or picked from storage; null when the slot is
     * empty.
     */
    File voiceFile;
    /**
     * Target file for the camera capture, read back when request code 1001 returns.
     */
    File takePick;


    /**
     * Values of `type`. `initView` has cases only for 1 to 3; any other value leaves title and
     * layout as inflated but still gets the image grid and voice listeners.
     */
    public static final int typeDaka = 1;
    public static final int typeHomework = 2;
    public static final int typeAnn = 3;
    public static final int typeDailyQuestion = 4;
    public static final int typeDailyAnswer = 5;
    public static final int typeGroupFile = 6;

    /**
     * Read from the intent extra "type", defaulting to 0.
     */
    int type;

    /**
     * Runs `runnable` so network uploads stay off the main thread.
     */
    ThreadPoolExecutor executor;

    /**
     * Created fresh by each `showVoiceView(true)`; null until the user first opens the record
     * panel.
     */
    Mp3Recorder recorder;

    /**
     * Constructed during activity setup on the main thread, so its callback runs there and may
     * touch views and call `addAction`.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An upload that ends after the screen is gone is dropped, as onDestroy drops one that
            // has not started.
            if (isDestroyed()) {
                return false;
            }
            // Message 1 means every file uploaded and the URL lists are filled; 2 means one upload
            // returned null.
            switch (msg.what) {
                case 1:
                    addAction();
                    break;
                case 2:
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toast("上传文件失败", Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });

    /**
     * Starts the composer for a result with request code 1015; the caller gets `RESULT_OK` only
     * after the server accepted the post.
     */
    public static void startInstanceActivity(Activity activity, String gid, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, CreateGroupActionActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1015);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_daka);

        // A missing "type" extra yields 0, which matches no case in `initView`.
        gid = getIntent().getStringExtra("gid");
        type = getIntent().getIntExtra("type", 0);
        titleView = findViewById(R.id.title_view);
        title = findViewById(R.id.title);
        editContent = findViewById(R.id.edit_content);
        time = findViewById(R.id.time);
        voiceLayout = findViewById(R.id.voice_layout);
        timeLayout = findViewById(R.id.time_layout);
        gridView = findViewById(R.id.grid);
        voiceImg = findViewById(R.id.voice_img);
        voiceName = findViewById(R.id.voice_name);
        voiceInputLayout = findViewById(R.id.voice_input_layout);
        voiceHint = findViewById(R.id.voice_label);
        voiceTime = findViewById(R.id.voice_time);
        voiceBtn = findViewById(R.id.start_voice);

        // The voice tile takes half the screen width minus a 30dp margin: on a 1080px screen where
        // 30dp is 90px, (1080 − 90) / 2 = 495px.
        int contentWidth = (DeviceUtil.getScreenWidth(this) - DeviceUtil.dp2px(this, 30)) / 2;
        ViewGroup.LayoutParams layoutParams = voiceLayout.getLayoutParams();
        layoutParams.width = contentWidth;
        voiceLayout.setLayoutParams(layoutParams);


        titleView.setBackListener(this);
        voiceImg.setOnClickListener(this);
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(this);

        fileList = new ArrayList<>();
        urlList = new ArrayList<>();
        voiceUrl = new ArrayList<>();
        executor = new ScheduledThreadPoolExecutor(5);

        // The record panel starts hidden; it appears only after "直接录制" is chosen in the voice
        // dialog.
        showVoiceView(false);

        initView();
    }

    /**
     * Sets title, button text and which sections show for each type. Only check-ins get the hour
     * picker, and only non-check-ins get the image adapter and voice listeners, so `adapter` stays
     * null for check-ins.
     */
    private void initView() {

        switch (type) {
            case typeDaka:
                titleView.setTitle("发起打卡");
                titleView.rightText1.setText("发起");
                timeLayout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                time.setOnClickListener(this);

                times = getTime();
                time.setText(times[0]);
                break;
            case typeHomework:
                titleView.setTitle("发布群作业");
                titleView.rightText1.setText("发布");
                timeLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.VISIBLE);
                break;
            case typeAnn:
                titleView.setTitle("发布群公告");
                titleView.rightText1.setText("发布");
                timeLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Check-ins never call `adapter`, and they register no grid or voice listeners, so they
        // never reach the result paths that refresh it.
        if (type != typeDaka) {
            adapter = new ImgAdapter();
            gridView.setAdapter(adapter);
            voiceLayout.setOnClickListener(this);
            voiceBtn.setOnClickListener(this);
        }
    }


    @Override
    protected void onDestroy() {
        if (editContent != null) {
            DeviceUtil.hideSoftKeyboard(CreateGroupActionActivity.this, editContent);
        }

        // Stops any recording in progress so the recorder releases the file before the screen goes
        // away.
        if (recorder != null) {
            recorder.stop(1);
            recorder.reset();
        }

        executor.remove(runnable);
        super.onDestroy();
    }

    /**
     * Keeps picked images and the voice path across process death; uploaded URLs are not kept,
     * since each publish uploads again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgs", JSON.toJSONString(fileList));
        if (voiceFile != null) {
            outState.putString("voices",voiceFile.getAbsolutePath());
        }
        LogUtils.dTag(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.dTag(TAG, "onRestoreInstanceState");
        String imgs = savedInstanceState.getString("imgs");
        String voices = savedInstanceState.getString("voices");
        if (!TextUtils.isEmpty(imgs)) {
            fileList = JSON.parseArray(imgs, File.class);
        }

        if (!TextUtils.isEmpty(voices)) {
            voiceFile = new File(voices);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right_text1_:


                // Ignores repeat taps for 2 s so one press cannot start two uploads or posts; the
                // null check covers the view being gone when the delay ends.
                titleView.rightText1.setClickable(false);
                titleView.rightText1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (titleView != null && titleView.rightText1 != null) {
                            titleView.rightText1.setClickable(true);
                        }
                    }
                }, 2000);

                // Title and content are checked trimmed, but `addAction` sends the untrimmed text.
                if (TextUtils.isEmpty(title.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入标题", Toast.LENGTH_SHORT);
                    return;
                } else {
                    if (DeviceUtil.containsEmoji(title.getText().toString().trim())) {
                        MyApplication.getMyApplication().toast("标题不能包含表情字符", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                    return;
                } else {
                    if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                        MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                        return;
                    }
                }

                // A check-in carries no files, so it skips the upload worker; the others show the
                // progress dialog before uploading.
                if ((this.type == typeDaka)) {
                    addAction();
                } else {
                    if (!remindDialog.isShowing()) {
                        remindDialog.show();
                    }

                    executor.remove(runnable);
                    executor.execute(runnable);
                }
                break;
            case R.id.start_voice:
                MyLog.d("zch", "点击start " + recorder.getRecorderState());
                // Assumes `recorder` exists, which `showVoiceView(true)` guarantees before this
                // button is usable. States 1 and 2 are the same ones the `voice_layout` branch
                // treats as recording, so this tap stops the recording.
                if (recorder.getRecorderState() == 2 || recorder.getRecorderState() == 1) {
                    // A clip under 1000 bytes is refused and recording continues. The same
                    // 1000-byte floor decides elsewhere whether a voice is uploaded or previewed.
                    if (voiceFile.length() < 1000) {
                        MyApplication.getMyApplication().toast("录制时间过短", Toast.LENGTH_SHORT);
                    } else {
                        recorder.stop(1);
                        voiceName.setText(voiceFile.getName());
                        voiceImg.setVisibility(View.GONE);
                        voiceLayout.setBackgroundResource(R.drawable.shape_round_item_blue);
                        showVoiceView(false);
                    }
                } else {
                    // Each new recording writes to a fresh MP3 named by the current millisecond in
                    // the app's own podcasts directory, replacing the previous `voiceFile`
                    // reference.
                    voiceFile = new File(getExternalFilesDir(Environment.DIRECTORY_PODCASTS).getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp3");
                    recorder
                            .setOutputFile(voiceFile.getAbsolutePath())
                            .setMaxDuration(3600)
                            .setCallback(new Mp3Recorder.Callback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onStop(int stopState) {

                                }

                                @Override
                                public void onReset() {

                                }

                                @Override
                                public void onPause() {

                                }

                                @Override
                                public void onResume() {

                                }


                                @Override
                                public void onRecording(double minute, double second) {
                                    // Only the `minute` argument is passed to the formatter.
                                    voiceTime.setText(DateUtil.formatMinutesAndSeconds((long) minute));
                                    // Ends the recording as soon as the file reaches the chat size
                                    // limit. The UI then shows the same finished state as a manual
                                    // stop.
                                    if (voiceFile.length() >= ChatActivity.maxFileLength) {
                                        recorder.stop(1);
                                        voiceName.setText(voiceFile.getName());
                                        voiceImg.setVisibility(View.GONE);
                                        voiceLayout.setBackgroundResource(R.drawable.shape_round_item_blue);
                                        showVoiceView(false);
                                        MyApplication.getMyApplication().toast("录制文件大小已到上限", Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onMaxDurationReached() {
                                    MyLog.d("zch", "满时间");
                                    voiceName.setText(voiceFile.getName());
                                    voiceImg.setVisibility(View.GONE);
                                    voiceLayout.setBackgroundResource(R.drawable.shape_round_item_blue);
                                    showVoiceView(false);
                                    MyApplication.getMyApplication().toast("已到最大录制时间", Toast.LENGTH_SHORT);
                                }
                            });
                    recorder.start();
                    voiceHint.setText("结束录制");
                    voiceBtn.setImageResource(R.drawable.voice_btn_stop);
                }
                break;
            case R.id.time:
                int shown = times.length;
                times = getTime();
                // The dialog is built on the first tap, starting on the first entry, and built again
                // when the hour has moved on and the list changed; otherwise it is reused.
                if (singleChooseDialog == null || times.length != shown) {
                    singleChooseDialog = new SingleChooseDialog(CreateGroupActionActivity.this, times, new SingleChooseDialog.OnOKClickListener() {
                        @Override
                        public boolean onClick(int choose) {
                            // Reads the `times` field at tap time. The list depends only on the
                            // current hour, so an equal length means identical entries and the
                            // reused dialog still indexes correctly.
                            time.setText(times[choose]);
                            time.setBackgroundResource(R.drawable.shape_round_bluebf5);
                            time.setTextColor(getResources().getColor(R.color.text_blue));
                            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_blue);

                            // `setCompoundDrawables` draws nothing without bounds, so the arrow is
                            // sized to its intrinsic minimum first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            time.setCompoundDrawables(null, null, drawable, null);
                            return true;
                        }
                    });
                    // Preselects the first hour, which matches the label `initView` shows.
                    singleChooseDialog.setChoosePosition(0);
                }

                singleChooseDialog.show();


                break;
            case R.id.voice_layout:
                //录制中
                if (recorder != null) {
                    // Blocks opening preview or picker while recording, so `voiceFile` is not
                    // replaced mid-recording.
                    if (recorder.getRecorderState() == 2 || recorder.getRecorderState() == 1) {
                        MyApplication.getMyApplication().toast("正在录制", Toast.LENGTH_SHORT);
                        return;
                    }
                }

                // A voice over 1000 bytes opens the preview; otherwise the user chooses to record
                // or pick a file.
                if (voiceFile != null && voiceFile.length() > 1000) {
                    VoicePreActivity.statrtInstanceActivity(CreateGroupActionActivity.this, voiceFile.getAbsolutePath());
                } else {
                    openChooseVoiceDialog();
                }
                break;
        }
    }

    /**
     * Runs on `executor`. It uploads the voice first, then the images in grid order, and stops at
     * the first null upload with message 2. The handler therefore gets exactly one of messages 1
     * or 2 per run.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A new try starts from empty lists, so a retry after a failure sends each chosen file
            // once and no voice that was removed since.
            urlList.clear();
            voiceUrl.clear();
            //上传声音文件

            if (voiceFile != null && voiceFile.length() > 1000) {
                PutObjectRequest putObject = FileUploadUtil.uploadFileDirect(FileUploadUtil.objectKeyVoice, voiceFile);
                if (putObject == null) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                File imgFile = new File(putObject.getUploadFilePath());
                // The post carries the presigned public URL built from the bucket and the object
                // key of the upload.
                String imgUrl = MyApplication.getMyApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, putObject.getObjectKey());
                voiceUrl.clear();
                voiceUrl.add(imgUrl);
            }

            // Image URLs are appended in `fileList` order, so the server receives them in the
            // order the grid shows.
            for (File imgFile : fileList) {
                PutObjectRequest putObject = FileUploadUtil.uploadFileDirect(FileUploadUtil.objectKeyImg, imgFile);
                if (putObject != null) {
                    File imgFile1 = new File(putObject.getUploadFilePath());
                    String imgUrl = MyApplication.getMyApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, putObject.getObjectKey());
                    urlList.add(imgUrl);
                } else {
                    handler.sendEmptyMessage(2);
                    return;
                }
            }

            // Reached only when every upload succeeded, including the case of no files at all.
            handler.sendEmptyMessage(1);
        }
    };


    /**
     * Opens a single-choice MP3 picker under request code 1003, limited to the chat size limit.
     * The result is checked again in `onActivityResult`.
     */
    private void openFileBrowser() {
        if (AppRouterService.checkSpechialPermission(this)) {
            new LFilePicker()
                    .withActivity(CreateGroupActionActivity.this)
                    .withRequestCode(1003)
                    .withFileFilter(new String[]{".mp3", ".MP3"})
                    .withStartPath(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .withTitle("音频选择")
                    .withMaxNum(1)
                    .withIsGreater(false)
                    .withMutilyMode(false)
                    .withChooseMode(true).withFileSize(ChatActivity.maxFileLength)
                    .start();
        } else {
            ToastUtils.showShort("没有权限");
        }
    }

    /**
     * Backs the image grid, creating a new `ImageView` for each position and keeping no recycled
     * views.
     */
    class ImgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One tile per image plus an add tile, capped at five. With 2 images there are 3 cells
            // and index 2 is the add tile; with 5 images all five cells are images and none adds.
            if (fileList.size() >= 5) {
                return 5;
            }
            return fileList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ImageView imageView = new ImageView(CreateGroupActionActivity.this);

            // Four columns with five 10dp gaps: on a 1080px screen where 10dp is 30px, (1080 −
            // 150) / 4 = 232px square.
            int width = (DeviceUtil.getScreenWidth(CreateGroupActionActivity.this) - getResources().getDimensionPixelSize(R.dimen.dimen_10dp) * 5) / 4;
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The index equal to the list size is the add tile; it exists only while fewer than
            // five images are chosen.
            if (i == fileList.size()) {
                imageView.setImageResource(R.drawable.add_img);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AppRouterService.checkPermission(CreateGroupActionActivity.this)) {
                            ToastUtils.showShort("没有权限");
                            return;
                        }
                        // Both storage permissions must already be granted; this only checks them
                        // and shows a hint, requesting nothing.
                        int hasReadPermission = ActivityCompat.checkSelfPermission(CreateGroupActionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int hasWritePermission = ActivityCompat.checkSelfPermission(CreateGroupActionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (hasReadPermission == PackageManager.PERMISSION_GRANTED && hasWritePermission == PackageManager.PERMISSION_GRANTED) {
                            openChooseDialog();
                        } else {
                            MyApplication.getMyApplication().toast("请允许拍照权限和手机存储权限", Toast.LENGTH_SHORT);
                        }
                    }
                });
            } else {
                Glide.with(CreateGroupActionActivity.this)
                        .load(fileList.get(i))
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the full image by path; a result with code 3210 and a matching
                        // "image" path removes that image in `onActivityResult`.
                        PhotoActivity.startInstanceActivity(CreateGroupActionActivity.this, fileList.get(i).getAbsolutePath(), true);
                    }
                });
            }
            return imageView;
        }
    }

    /**
     * Builds labels for every whole hour after now, up to 24. At 14:xx it gives 10 entries,
     * "15：00" to "24：00"; at 23:xx just "24：00". Since the hour is at most 23, the array is never
     * empty.
     */
    private String[] getTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int date = 24 - hour;
        String[] dates = new String[date];
        for (int i = 0; i < dates.length; i++) {
            // Single-digit hours are zero-padded, so `addAction` can read the hour from the first
            // two characters.
            String d = String.valueOf(hour + i + 1);
            if (d.length() == 1) {
                d = "0" + d;
            }
            dates[i] = d + "：00";
        }
        return dates;
    }

    /**
     * Runs on the main thread, directly for check-ins or via handler message 1. It builds the JSON
     * body from the text fields, the URL lists and type-specific fields, then posts it to the
     * announcement or the check-in/homework endpoint.
     */
    public void addAction() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // Cancelling the earlier request makes its `onFailure` return early, so only the newest
        // request dismisses the dialog.
        if (normalCall != null) {
            normalCall.cancel();
        }

        // Stops any recording so the panel closes before the post is sent.
        if (recorder != null) {
            recorder.stop(1);
            showVoiceView(false);
        }

        // Reads the picked hour from the label's first two characters. "24" becomes 23:59:59
        // today, since hour 24 cannot end the same day; "18" becomes 18:00:00 today.
        int hour = Integer.parseInt(time.getText().toString().substring(0, 2));
        Calendar calendar = Calendar.getInstance();
        if (hour == 24) {
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
        } else {
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), hour, 0, 0);
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("title", title.getText().toString());
        object.put("content", editContent.getText().toString());

        JSONArray imgs = new JSONArray();
        JSONArray voices = new JSONArray();
        imgs.addAll(urlList);
        voices.addAll(voiceUrl);

        object.put("imgs", imgs);
        object.put("voices", voices);
        object.put("groupId", gid);

        // Announcements send the content again as `summary` and carry no `type`; all other types
        // send their `type` number.
        if (type == typeAnn) {
            object.put("summary", editContent.getText().toString());
        } else {
            object.put("type", type);
        }

        // Check-ins run from now to the picked hour today; homework runs from now to 23:59:59
        // today; announcements carry no dates.
        if (type == typeDaka) {
            object.put("beginDate", DateUtil.getFullDate(new Date()));
            object.put("endDate", DateUtil.getFullDate(calendar.getTime()));
        } else if (type == typeHomework) {
            object.put("beginDate", DateUtil.getFullDate(new Date()));
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
            object.put("endDate", DateUtil.getFullDate(calendar.getTime()));
        }

        RequestBody schedule_body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());

        if (type == typeAnn) {
            normalCall = RestClient.getImApiInterface().addAnn(schedule_body);
        } else {
            normalCall = RestClient.getImApiInterface().addGroupDakaOrHomework(schedule_body);
        }
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                // Only an HTTP success with body code 0 closes the screen; any other outcome
                // leaves the draft in place for another try.
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyApplication.getMyApplication().toast("发布成功", Toast.LENGTH_SHORT);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer `addAction` is ignored, so the newer request still
                // owns the dialog.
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
     * Offers camera (0) or gallery (1) for the next image.
     */
    public void openChooseDialog() {

        BottomChooseDialog chooseDialog = new BottomChooseDialog(CreateGroupActionActivity.this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int type) {
                switch (type) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPicture();
                        break;
                }
            }
        });
        chooseDialog.show();
    }

    /**
     * Option 0 opens the record panel with a new recorder; option 1 hides it and opens the MP3
     * file picker.
     */
    public void openChooseVoiceDialog() {

        BottomChooseDialog chooseDialog = new BottomChooseDialog(CreateGroupActionActivity.this, "直接录制", "本地上传", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int type) {
                switch (type) {
                    case 0:
                        showVoiceView(true);
                        break;
                    case 1:
                        showVoiceView(false);
                        openFileBrowser();
                        break;
                }
            }
        });
        chooseDialog.show();
    }

    /**
     * Showing always creates a new `Mp3Recorder` and resets the hint, button icon and time; hiding
     * only hides the panel and keeps the recorder.
     */
    private void showVoiceView(boolean show) {
        if (show) {
            recorder = new Mp3Recorder();
            voiceInputLayout.setVisibility(View.VISIBLE);
            voiceHint.setText("开始录制");
            voiceBtn.setImageResource(R.drawable.voice_btn_voice);
            voiceTime.setText("00:00");
        } else {
            voiceInputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the temp directory if needed and names the capture by the current millisecond.
     * `onActivityResult` compresses it into another temp file under code 1001.
     */
    public void openCamera() {

        String dir = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";

        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        takePick = new File(dirFile, System.currentTimeMillis() + ".jpg");
        FileChooseUtil.openCamera(this, takePick);
    }

    /**
     * Limits the gallery pick to the free slots, so with 3 images chosen only 2 more can be picked
     * and the total stays at five.
     */
    public void openPicture() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(5 - fileList.size())
                .imageEngine(new MyMatisseGlideEngine())
                .forResult(1006);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results change nothing, so `data` is non-null in the cases below
        // only as far as the returning screen set it.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The same temp directory `openCamera` uses, and the destination for compressed copies.
        String path = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        switch (requestCode) {
            // An empty or missing capture counts as failure, so a cancelled camera adds no image.
            case 1001:
                if (takePick != null && takePick.length() > 0) {
                    File targetPic = new File(dirFile, System.currentTimeMillis() + ".jpg");
                    targetPic = BitmapUtil.compressImage(takePick, targetPic);
                    fileList.add(targetPic);
                } else {
                    MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                }
                break;
            case 1003:
                // Takes only the first path from the picker, then checks the extension and size
                // again before accepting it as the voice.
                List<String> list = data.getStringArrayListExtra("paths");
                if (list == null || list.size() == 0) {
                    return;
                }

                String filepath = list.get(0);

                if (TextUtils.isEmpty(filepath)) {
                    MyApplication.getMyApplication().toast("文件选择失败,请检查文件是否正常！", Toast.LENGTH_SHORT);
                    return;
                }

                if (!TextUtils.isEmpty(filepath)) {
                    File newFile = new File(filepath);

                    if (!newFile.getName().endsWith(".mp3") && !newFile.getName().endsWith(".MP3")) {
                        MyApplication.getMyApplication().toast("仅支持mp3文件", Toast.LENGTH_SHORT);
                        return;
                    } else if (newFile.length() > ChatActivity.maxFileLength) {
                        MyApplication.getMyApplication().toast("文件超过最大限制", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        voiceFile = newFile;
                        voiceName.setText(voiceFile.getName());
                        voiceImg.setVisibility(View.GONE);
                        voiceLayout.setBackgroundResource(R.drawable.shape_round_item_blue);
                    }
                } else {
                    MyApplication.getMyApplication().toast("文件选择异常", Toast.LENGTH_SHORT);
                    return;
                }
                break;
            case 1006:
                // Each picked image is compressed into a new temp file. The loop stops at the
                // first URI without a path and keeps the images added before it.
                List<Uri> selected = Matisse.obtainResult(data);

                for (Uri uri : selected) {

                    String imgPath = BitmapUtil.getUriPath(CreateGroupActionActivity.this, uri);

                    if (!TextUtils.isEmpty(imgPath)) {
                        File newFile = new File(dirFile, System.currentTimeMillis() + ".jpg");
                        newFile = BitmapUtil.compressImage(new File(imgPath), newFile);
                        fileList.add(newFile);
                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                break;
            case 3210:
                //图片删除
                String removePath = data.getStringExtra("image");
                // Removes the first image whose absolute path matches and deletes that file from
                // disk; the break exits the loop before the shortened list could be indexed past
                // its end.
                for (int i = 0, len = fileList.size(); i < len; i++) {
                    if (!TextUtils.isEmpty(removePath) && removePath.equals(fileList.get(i).getAbsolutePath())) {
                        File removeFile = fileList.remove(i);
                        removeFile.delete();
                        break;
                    }
                }
                break;
            case 3211:
                // Code 3211 empties the voice slot and restores the gray "add audio" tile, so the
                // next publish uploads no voice.
                voiceFile = null;
                voiceName.setText("添加音频");
                voiceImg.setVisibility(View.VISIBLE);
                voiceLayout.setBackgroundResource(R.drawable.shape_round_gray3_solid);
                break;
        }

        // Refreshes the grid after any accepted result so the add tile and image count match
        // `fileList`.
        adapter.notifyDataSetChanged();
    }
}
