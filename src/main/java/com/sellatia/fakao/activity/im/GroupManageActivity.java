/*
 * Shows a group's name card and lets the user change the group name or avatar, then returns the
 * latest values to the screen that launched it. The launch intent is kept in intent and reused as
 * the result: each change is written into its extras, and onBackPressed returns it with RESULT_OK.
 * A name edit goes through a routed screen whose result arrives in onActivityResult. An avatar
 * change runs a camera or album pick, compression, an upload to OSS storage, and then a group-info
 * update through the Tencent IM SDK. takePick carries the photo file from openCamera to the camera
 * result.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.util.FileUploadUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

import java.io.File;

public class GroupManageActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    View avatarLayout;
    View nameLayout;
    ImageView avatar;
    TextView name;

    String _gid, _name, _url;
    /**
     * The file the camera writes to, later replaced by its compressed copy; onActivityResult reads
     * it because the camera result does not carry the path.
     */
    File takePick;
    /**
     * The launch intent, kept so it can be returned as the result with any edited extras.
     */
    Intent intent;

    public static void startInstanceActivity( Activity activity, String gid, String name, String url){

        Intent intent = new Intent(activity, GroupManageActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("name", name);
        intent.putExtra("faceUrl", url);
        // Started for a result with request code 1004, so the caller can pick up the edited name
        // and face URL from the returned extras.
        activity.startActivityForResult(intent, 1004);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        _name = getIntent().getStringExtra("name");
        _gid = getIntent().getStringExtra("gid");
        _url = getIntent().getStringExtra("faceUrl");
        setContentView(R.layout.activity_group_manage);
        titleView = findViewById(R.id.title_view);
        avatarLayout = findViewById(R.id.avatar_layout);
        nameLayout = findViewById(R.id.name_layout);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);

        titleView.setTitle("群名片");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        name.setText(_name);
        Glide.with(GroupManageActivity.this).load(_url).apply(GlideOption.getGroupAvatarOpt()).into(avatar);
        nameLayout.setOnClickListener(GroupManageActivity.this);
        avatarLayout.setOnClickListener(GroupManageActivity.this);


    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity. It carries the original gid
        // plus any name or faceUrl changed here, and it is RESULT_OK even when nothing changed.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Applies the uploaded image URL to the group. Only on success are the result's faceUrl and
     * the shown image updated, so a failed update leaves the caller's avatar as it was.
     */
    private void changeAvatar(final  String url){
        TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(_gid);
        param.setFaceUrl(url);
        TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                MyApplication.getMyApplication().toast("修改失败", Toast.LENGTH_SHORT);

            }

            @Override
            public void onSuccess() {
                intent.putExtra("faceUrl", url);
                Glide.with(GroupManageActivity.this).load(url).apply(GlideOption.getGroupAvatarOpt()).into(avatar);
                MyApplication.getMyApplication().toast("修改成功", Toast.LENGTH_SHORT);
            }
        });






    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.avatar_layout:
                openChooseDialog();
                break;
            case R.id.name_layout:
                // The current gid and name go to the routed edit screen as JSON. The group-name
                // type constant doubles as the request code, which onActivityResult checks first.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gid", _gid);
                jsonObject.put("name", _name);

                ARouter.getInstance().build("/USER/MODIFY_ACT_MAP")
                        .withInt("type", UserRouterService.getINFO_MODIFY_GROUP_NAME())
                        .withString("data", jsonObject.toJSONString())
                        .navigation(GroupManageActivity.this, UserRouterService.getINFO_MODIFY_GROUP_NAME());

                break;

        }



    }

    /**
     * The dialog may already be showing from an earlier step, so it is only shown if hidden. On
     * success it is dismissed before changeAvatar runs, so the IM update finishes with no dialog
     * on screen.
     */
    private void upLoadFile(File file){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        FileUploadUtil.uploadFile(FileUploadUtil.objectKeyGroupAvatar,file ,null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                remindDialog.dismiss();
                MyLog.d("PutObject", "UploadSuccess");

                MyLog.d("ETag", result.getETag());
                MyLog.d("RequestId", result.getRequestId());
                new File( request.getUploadFilePath());
                // Builds a public URL for the uploaded object key in the shared bucket; this URL
                // is what changeAvatar stores on the group.
                String downloadUrl = MyApplication.getMyApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                MyLog.d("zch", "url="+downloadUrl);
                changeAvatar(downloadUrl);
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Dismissing the dialog and showing the failure toast are posted to a Handler
                // rather than run directly inside the upload callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                                if( remindDialog != null){
                                    remindDialog.dismiss();
                                    MyApplication.getMyApplication().toast("修改失败", Toast.LENGTH_SHORT);
                            }
                            }
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Either exception may be null, so each is checked on its own before it is logged.
                if (serviceException != null) {
                    // 服务异常
                    MyLog.d("ErrorCode", serviceException.getErrorCode());
                    MyLog.d("RequestId", serviceException.getRequestId());
                    MyLog.d("HostId", serviceException.getHostId());
                    MyLog.d("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * The choice index follows the label order: 0 opens the camera and 1 opens the album.
     */
    public void openChooseDialog() {

        BottomChooseDialog dialog = new BottomChooseDialog(GroupManageActivity.this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {

            @Override
            public void onClick(int which) {

                switch (which) {

                    case 0:
                        openCamera();

                        break;
                    case 1:

                        openPicture();
                        break;
                }

            }

        });

        dialog.show();

    }

    public void openCamera() {
        // Photos go into a temp folder under the app's external documents directory, created if
        // missing. Each file is named by the current time in milliseconds, so every shot gets a
        // new file.
        String dir = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
        File path = new File(dir);
        if (!path.exists()) {
            path.mkdirs();
        }
         File file = new File(path, System.currentTimeMillis() + ".jpg");
        takePick = file;
        FileChooseUtil.openCamera(GroupManageActivity.this, file);

    }

    public void openPicture(){
        FileChooseUtil.openPicAlbum(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name-edit request is matched before the image codes. The edited name updates the
        // label, the field and the result extra.
        if(requestCode == UserRouterService.getINFO_MODIFY_GROUP_NAME() && resultCode == RESULT_OK){
            _name = data.getStringExtra("name");
            name.setText(_name);
            intent.putExtra("name", _name);

        }else if(resultCode == RESULT_OK) {

            // Compressed copies are written into the same temp folder that openCamera uses.
            String dir = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
            File path = new File(dir);
            if (!path.exists()) {
                path.mkdirs();
            }
            switch (requestCode) {
                case 1002://相册
                    // Resolves the picked URI to a file path; an empty path means the image cannot
                    // be read, so the flow stops with a toast before any upload.
                    String path1 = BitmapUtil.getUriPath(this, data.getData());


                    if (TextUtils.isEmpty(path1)) {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                        return;
                    }

                    File old = new File(path1);
                    File toFile = new File(path, System.currentTimeMillis() + ".jpg");

                    // Compression writes a new timestamped file and leaves the album original
                    // untouched; takePick then points at the copy.
                    File file = BitmapUtil.compressImage(old, toFile);

                    takePick = file;
                    upLoadFile(file);

                    break;
                case 1001://拍照
                    // A missing or zero-length file means the camera wrote no photo, so nothing is
                    // compressed or uploaded.
                    if (takePick != null && takePick.length() > 0) {
                        File temp = new File(path, System.currentTimeMillis() + ".jpg");
                        //压缩图片
                        File temp1 = BitmapUtil.compressImage(takePick, temp);
                        // The full-size photo is deleted after compression, so only the compressed
                        // copy stays in the temp folder and is uploaded.
                        takePick.delete();
                        takePick = temp1;
                        upLoadFile(temp1);

                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);

                    }
                    break;






            }


        }
    }
}
