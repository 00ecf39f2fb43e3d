/*
 * Lets a user submit a question about a handout page: the book name and page arrive as intent
 * extras, and the user adds question text and up to five compressed images. Images come back
 * through onActivityResult from the camera or album. Luban compresses them into a temp folder and
 * they are added to fileList, which ImgAdapter shows with a trailing add tile. submit validates
 * the input, shows the remind dialog and runs runnable on the executor; runnable uploads each file
 * to OSS, collects public URLs in pathList, then posts a message to handler. On the main thread,
 * handler either calls uploadData to post the JSON question or reports the failure. onDestroy
 * stops the executor, drops pending messages, cancels the request and deletes every file recorded
 * in takPickFileList.
 */
package com.sellatia.fakao.activity.handout;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.PhotoActivity;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.util.FileUploadUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.dialog.BottomChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class HandoutQuestionActivity extends BaseActivity {

    String TAG = "HandoutQuestionActivity";

    /**
     * _name and _page are read once from the intent in onCreate; _content is captured from the
     * edit box only when submit is tapped, so validation sees the trimmed text as it was at that
     * moment.
     */
    String _name;
    String _page;
    String _content;

    TitleView titleView;
    GridView grid;
    TextView name;
    TextView page;
    EditText content;
    TextView count;
    TextView submit;

    ImgAdapter imgAdapter;
    /**
     * fileList holds the compressed images in display and upload order and is read by both the
     * grid and the upload runnable; takPickFileList collects every file to delete in onDestroy.
     */
    List<File> fileList;
    List<File> takPickFileList;
    /**
     * Filled with presigned URLs by runnable on the worker thread and read by uploadData only
     * after the handler message, so the two never touch it at the same time.
     */
    List<String> pathList;

    private static final int PICTURE = 0;
    /**
     * Message codes for handler: TAKE_PHOTO is sent after every file uploaded and leads to
     * uploadData, DELETE_PHOTO after an upload returned null and leads to the failure toast.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int DELETE_PHOTO = 2;

    /**
     * Kept as a field because the camera writes into this file outside this class and the result
     * is only handled later in onActivityResult.
     */
    File takePick; //相机拍照

    /**
     * Runs the upload runnable off the main thread; shutdownNow in onDestroy interrupts it.
     */
    ThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5);

    /**
     * Note the parameter order (page, then name); both go into extras that onCreate reads back by
     * key.
     */
    public static void startInstanceActivity(Activity activity, String page, String name) {
        Intent intent = new Intent();
        intent.setClass(activity, HandoutQuestionActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout_question);
        _name = getIntent().getStringExtra("name");
        _page = getIntent().getStringExtra("page");

        titleView = findViewById(R.id.title_view);
        grid = findViewById(R.id.grid);
        name = findViewById(R.id.name);
        page = findViewById(R.id.page);
        content = findViewById(R.id.content);
        submit = findViewById(R.id.submit);
        count = findViewById(R.id.count);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("讲义勘误问答");

        name.setText(String.format("教材名称：%s", _name));
        page.setText(String.format("页码：%s", _page));

        // Truncates the name label to fit one line, using the width of one CJK character as the
        // unit. Example: 1080 px screen, 60 dp = 180 px, character 42 px gives floor(900 / 42) =
        // 21; "页码：12" is 5 characters, so the label is cut to 16 characters plus "...". The count
        // includes the label's own prefix.
        Paint paint = name.getPaint();
        float wordSize = paint.measureText("测");

        int totalSize = (int) Math.floor((DeviceUtil.getScreenWidth(this) - DeviceUtil.dp2px(this, 60)) / wordSize);
        int nameSize = totalSize - page.getText().toString().length();

        String showName = name.getText().toString();
        if (showName.length() > nameSize) {
            name.setText(String.format("%s...", name.getText().toString().substring(0, nameSize)));
        }

        fileList = new ArrayList<>();
        takPickFileList = new ArrayList<>();
        imgAdapter = new ImgAdapter();
        grid.setAdapter(imgAdapter);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _content = content.getText().toString().trim();
                submit();
            }
        });

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter after each edit with the current character count against
                // 300.
                count.setText(String.format("%s/300", s.toString().length()));
            }
        });

    }

    /**
     * Shows one tile per image plus a trailing add tile, capped at five tiles. With 2 files there
     * are 3 tiles (positions 0 and 1 are images, 2 is add); with 5 files getCount is 5, position
     * never equals the list size, and the add tile disappears.
     */
    class ImgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileList.size() >= 5 ? 5 : fileList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so each call builds a fresh square view and listener.
            final ImageView imageView = new ImageView(HandoutQuestionActivity.this);
            // Four columns share the screen width minus 60 dp; with 900 px left each tile is 225
            // px square.
            int coumnWidth = (DeviceUtil.getScreenWidth(HandoutQuestionActivity.this) - DeviceUtil.dp2px(HandoutQuestionActivity.this, 60)) / 4;
            imageView.setLayoutParams(new AbsListView.LayoutParams(coumnWidth, coumnWidth));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The position just past the last file is the add tile.
            if (position == fileList.size()) {
                Glide.with(HandoutQuestionActivity.this)
                        .load(R.drawable.add_img)
                        .apply(GlideOption.getRoundOpt(5))
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Two gates: the router's own permission check, then both storage
                        // permissions; if either storage permission is missing the user only gets
                        // a toast and no request is made here.
                        if (!AppRouterService.checkPermission(HandoutQuestionActivity.this)) {
                            ToastUtils.showShort("没有权限");
                            return;
                        }
                        int permissionCheck = ActivityCompat.checkSelfPermission(HandoutQuestionActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                        int wirteCheck = ActivityCompat.checkSelfPermission(HandoutQuestionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED && wirteCheck == PackageManager.PERMISSION_GRANTED) {
                            openChooseDialog();
                        } else {
                            MyApplication.getMyApplication().toast("请允许拍照权限和手机存储权限", Toast.LENGTH_SHORT);
                        }
                    }
                });
            } else {
                Glide.with(HandoutQuestionActivity.this)
                        .load(fileList.get(position))
                        .apply(GlideOption.getRoundOpt(5))
                        .into(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The 3210 result branch compares a returned "image" extra against
                        // getAbsolutePath, the same form passed to the preview here.
                        PhotoActivity.startInstanceActivity(HandoutQuestionActivity.this, fileList.get(position).getAbsolutePath(), true);
                    }
                });
            }

            return imageView;
        }
    }

    public void openChooseDialog() {

        //选择
        new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int type) {
                // Type 0 opens the camera and 1 the album; any other value does nothing.
                switch (type) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPicture();
                        break;
                }
            }
        }).show();

    }

    /**
     * Targets a temp folder in the app's external documents directory, creating it if needed; the
     * millisecond timestamp gives each photo a distinct name.
     */
    public void openCamera() {
        String folderPath = AppRouterService.getRouterApplication()
                .getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() +
                "/temp/";
        File pathFile = new File(folderPath);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        takePick = new File(pathFile, System.currentTimeMillis() + ".jpg");
        FileChooseUtil.openCamera(this, takePick);
    }

    public void openPicture() {
        FileChooseUtil.openPicAlbum(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The same temp folder is rebuilt here because Luban writes its compressed output into it.
        String folderPath = AppRouterService.getRouterApplication()
                .getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() +
                "/temp/";
        File pathFile = new File(folderPath);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    // length() is 0 both for a missing file and an empty one, so a camera that
                    // wrote nothing ends in the failure toast instead of compression.
                    if (takePick != null && takePick.length() > 0) {
                        Luban.with(this)
                                .load(takePick.getAbsolutePath())
                                .setTargetDir(pathFile.getAbsolutePath())
                                .setFocusAlpha(true)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File imgFile) {
                                        fileList.add(imgFile);
                                        // Both the raw camera photo and its compressed copy are
                                        // scheduled for deletion, since both live in the app's
                                        // temp folder.
                                        takPickFileList.add(takePick);
                                        takPickFileList.add(imgFile);
                                        imgAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                                    }
                                }).launch();
                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    // Resolves the picked content URI to a file path; an empty result means the
                    // image cannot be read, so the method returns before compressing.
                    String picturePath = BitmapUtil.getUriPath(HandoutQuestionActivity.this, data.getData());
                    if (TextUtils.isEmpty(picturePath)) {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                        return;
                    }
                    File picFile = new File(picturePath);
                    Luban.with(HandoutQuestionActivity.this)
                            .load(picFile)
                            .setTargetDir(pathFile.getAbsolutePath())
                            .setFocusAlpha(true)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File imgFile) {
                                    fileList.add(imgFile);
                                    // Only the compressed copy is recorded for deletion, so the
                                    // user's original album image is left in place.
                                    takPickFileList.add(imgFile);
                                    imgAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                                }
                            }).launch();
                }
                break;
            case 3210:
                if (resultCode == Activity.RESULT_OK) {
                    // Drops every fileList entry whose path equals the returned one and refreshes
                    // the grid; the file stays in takPickFileList, so it is still deleted in
                    // onDestroy.
                    String delPath = data.getStringExtra("image");
                    for (int i = 0; i < fileList.size(); i++) {
                        if (!TextUtils.isEmpty(delPath) && delPath.equals(fileList.get(i).getAbsolutePath())) {
                            fileList.remove(i);
                            imgAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    private void submit() {
        // Checks run in order and the first failure shows a toast and returns, so at most one
        // message appears per tap; the name and page checks guard against empty intent extras.
        if (TextUtils.isEmpty(_name)) {
            MyApplication.getMyApplication().toast("请输入讲义名称", Toast.LENGTH_SHORT);
            return;
        }

        if (DeviceUtil.containsEmoji(_name)) {
            MyApplication.getMyApplication().toast("讲义名称不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(_page)) {
            MyApplication.getMyApplication().toast("请输入页码", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(_content)) {
            MyApplication.getMyApplication().toast("请输入提问内容", Toast.LENGTH_SHORT);
            return;
        }

        if (DeviceUtil.containsEmoji(_content)) {
            MyApplication.getMyApplication().toast("提问内容不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }

        if (fileList.size() == 0) {
            MyApplication.getMyApplication().toast("请添加图片", Toast.LENGTH_SHORT);
            return;
        }

        // Guards against showing the dialog twice when submit is tapped again while an upload is
        // running.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        pathList = new ArrayList<>();

        // remove drops a copy of runnable that is still queued, so repeated taps leave at most one
        // pending pass; a pass that has already started is not stopped.
        executor.remove(runnable);
        executor.execute(runnable);
    }

    private void uploadData() {

        String imgs = "";
        // Joins URLs with commas and no trailing comma: [a, b, c] gives "a,b,c", and one URL gives
        // just that URL.
        for (int i = 0; i < pathList.size(); i++) {
            imgs = String.format("%s%s", imgs, i < pathList.size() - 1 ? pathList.get(i) + "," :
                    pathList.get(i));
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("bookName", _name);
        jsonObject.put("pageNum", _page);
        jsonObject.put("content", _content);
        jsonObject.put("imageUrl", imgs);
        jsonObject.put("type", 2);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toJSONString());
        // Kept in a field so onDestroy can cancel it.
        addQuestion = RestClient.getFaqApi().addQuestion(requestBody);
        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed before the response is examined, so it closes for every
                // server outcome, not just success.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            MyApplication.getMyApplication().toast("你的疑问已经提交", Toast.LENGTH_SHORT);
                            // A local broadcast tells listeners in the app that a question was
                            // added before this screen closes.
                            LocalBroadcastManager.getInstance(HandoutQuestionActivity.this)
                                    .sendBroadcast(new Intent(Constant.ACTION_AFTER_ADD_HANDOUT_QUESTION));
                            finish();
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "addQuestion result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation from onDestroy also lands here; returning early avoids touching the
                // dialog or showing a toast for a screen that is going away.
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private Call<BaseResponse> addQuestion;

    @Override
    protected void onDestroy() {
        // Order matters: interrupt the upload thread, remove queued handler messages so uploadData
        // cannot run after destroy, then cancel any request in flight.
        executor.shutdownNow();
        handler.removeCallbacksAndMessages(null);
        if (null != addQuestion) {
            addQuestion.cancel();
        }
        super.onDestroy();

        // Deletes the camera originals and compressed copies recorded during this screen's life,
        // including images the user removed from the grid.
        for (File file : takPickFileList) {
            file.delete();
        }
    }

    /**
     * Created as a field, so it binds to the thread that builds the activity and handles messages
     * there; the isDestroyed check ignores messages that arrive after teardown.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isDestroyed()) {
                return false;
            }
            switch (msg.what) {
                case DELETE_PHOTO:
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toast("上传图片失败", Toast.LENGTH_SHORT);
                    break;
                case TAKE_PHOTO:
                    uploadData();
                    break;
            }
            return false;
        }
    });

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Clearing here means a rerun starts from an empty list rather than appending to a
            // previous pass.
            pathList.clear();
            MyLog.d("zch", "准备传图");
            for (File file : fileList) {
                // The loop stops early only when the activity is both finishing and destroyed.
                if (isFinishing() && isDestroyed()) {
                    return;
                }
                // A null request counts as failure: DELETE_PHOTO is sent and the pass ends, so
                // uploadData is never called with a partial URL list.
                PutObjectRequest putObjectRequest = FileUploadUtil.uploadFileDirect(FileUploadUtil.objectKeyImg, file);
                if (null != putObjectRequest) {
                    File f = new File(putObjectRequest.getUploadFilePath());
                    // Builds a public URL for the uploaded object key in the configured bucket;
                    // that URL is what gets posted, not the local path.
                    String url = MyApplication.getMyApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, putObjectRequest.getObjectKey());
                    pathList.add(url);
                } else {
                    handler.sendEmptyMessage(DELETE_PHOTO);
                    return;
                }
            }
            MyLog.d("zch", "传图完毕");
            // Reached only after every file produced a URL; the handler then calls uploadData on
            // its own thread.
            handler.sendEmptyMessage(TAKE_PHOTO);
        }
    };
}
