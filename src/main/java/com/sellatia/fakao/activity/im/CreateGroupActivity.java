/*
 * Screen where the user names a new group, can pick an avatar by camera or album, ticks members in
 * two tabbed friend lists and then submits. Submitting either uploads the compressed avatar file
 * to OSS and then calls createGroup with its public URL, or calls createGroup at once with no
 * avatar. The members sent come only from the first tab's fragment, whose change listener copies
 * its selection into the second tab. takePick is shared: openCamera and onActivityResult set it,
 * and the submit click reads it. createGroupCall holds the one pending request, which is cancelled
 * when a new one starts and in onDestroy.
 */
package com.sellatia.fakao.activity.im;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.fragment.im.MyGroupFragment;
import com.sellatia.fakao.fragment.im.SortFragmentFragment;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc   : 创建新群聊
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener{

    String TAG = "CreateGroupActivity";

    TitleView titleView;
    EditText editContent;
    ImageView img;
    SlidingTabLayout tabLayout;
    ViewPager pager;

    ViewPagerAdapter adapter;

    SortFragmentFragment fragment;
    MyGroupFragment myGroupFragment;

    /**
     * The only pending create request; each createGroup call cancels it before replacing it.
     */
    Call<BaseResponse> createGroupCall;

    //回调时使用
    private static final int PICTURE = 0;
    public static final int TAKE_PHOTO = 1;
    /**
     * Avatar file to upload. openCamera points it at the empty camera target, and onActivityResult
     * swaps in a compressed copy. It stays null when no avatar was chosen.
     */
    File takePick;

    Map<String,String> checkMap;

    /**
     * Stores the selection and pushes the same map into both tab fragments; the null checks cover
     * calls made before onCreate has built them.
     */
    public void setCheckMap(Map<String,String> map){
        checkMap = map;
        if(myGroupFragment != null){
            myGroupFragment.setCheckMap(map);
        }

        if(fragment != null){
            fragment.setCheckMap(map);
        }

    }

    /**
     * Starts the screen from any Context, without extras.
     */
    public static void startInstanceActivity(Context fromWhere){
        Intent intent = new Intent();
        intent.setClass(fromWhere, CreateGroupActivity.class);
        fromWhere.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        titleView = findViewById(R.id.title_view);
        editContent = findViewById(R.id.edit_content);
        img = findViewById(R.id.img);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        titleView.setTitle("创建群聊");
        titleView.rightText1.setText("完成");
        titleView.setBackListener(this);
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setOnClickListener(this);
        titleView.rightText1.setVisibility(View.VISIBLE);
        img.setOnClickListener(this);

        // List order sets the tabs, so index 0 is the all-friends list, which holds the selection
        // createGroup reads, and index 1 is the group-friends list.
        fragment = SortFragmentFragment.getInstance(null,true);
        myGroupFragment  = MyGroupFragment.getInstance();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(fragment);
        fragmentList.add(myGroupFragment);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        // There are just two pages, so a limit of 2 keeps both fragments alive while the user
        // swipes between tabs.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager,new String[]{"全部好友","群好友"});
        tabLayout.onPageSelected(0);

        // After every tick change in the first tab, its whole map is taken as checkMap and pushed
        // into the second tab so both show the same members.
        fragment.setListener(new SortFragmentFragment.OnItemCheckChangeListener() {
            @Override
            public void onChange() {
                checkMap = fragment.getCheckMap();
                if(myGroupFragment!=null){
                    myGroupFragment.setCheckMap(checkMap);
                }
            }
        });
    }

    /***********
     * 上传群头像，成功后用头像地址创建群聊
     * @param uploadFile
     * @param name
     * **********/
    private void upLoadFile(File uploadFile, final String name) {
        // The dialog is shown only if not already up, so a repeated tap doesn't stack it.
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        FileUploadUtil.uploadFile(FileUploadUtil.objectKeyGroupAvatar, uploadFile, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                remindDialog.dismiss();
                MyLog.d("PutObject", "UploadSuccess");
                MyLog.d("ETag", result.getETag());
                MyLog.d("RequestId", result.getRequestId());
                File file = new File(request.getUploadFilePath());
                // Builds the public URL of the uploaded object from the bucket name and the key
                // used for this request; it becomes the group's FaceUrl.
                String url = MyApplication.getMyApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                MyLog.d("zch", "url=" + url);
                // createGroup shows the dialog again, since it was just dismissed above, and keeps
                // it up until the create request answers.
                createGroup(url,name);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // When the upload fails, no group is created, the user is told and the errors go to the log.
                remindDialog.dismiss();
                ToastUtils.showShort("群头像上传失败");
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    MyLog.d("ErrorCode", serviceException.getErrorCode());
                    MyLog.d("RequestId", serviceException.getRequestId());
                    MyLog.d("HostId", serviceException.getHostId());
                    MyLog.d("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    private void createGroup(String faceUrl,String name) {

        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        // A replaced call ends in its own onFailure, which returns early on isCanceled, so the
        // dialog shown for this newer call stays up.
        if(createGroupCall != null){
            createGroupCall.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Name",name);
        jsonObject.put("Type","Public");
        jsonObject.put("Notification","");
        jsonObject.put("Introduction","");
        // FaceUrl is sent only when there is one; with no avatar, createGroup is called with null
        // and the key is left out.
        if(!TextUtils.isEmpty(faceUrl)){
            jsonObject.put("FaceUrl",faceUrl);
        }
        jsonObject.put("ApplyJoinOption","NeedPermission");//入群方式

        // The current user's identifier is sent as the group owner.
        String ownerIdentifier = UserRouterService.getUserIdentifier();
        jsonObject.put("Owner_Account",ownerIdentifier);

        JSONArray memberList = new JSONArray();
        // Starts as an empty map so the size check below still works when the first-tab fragment
        // is null.
        Map<String,String> map = new HashMap<>();
        if(fragment!=null){
            map = fragment.getCheckMap();
        }
        // Each key of the selection map becomes one member entry, and the values are not sent. For
        // example, keys u1 and u2 give MemberList
        // [{"Member_Account":"u1"},{"Member_Account":"u2"}].
        if(map.size()>0){
            for(String str:map.keySet()){
                JSONObject object = new JSONObject();
                object.put("Member_Account",str);
                memberList.add(object);
            }
        }
        // MemberList is left out of the body entirely when nobody is ticked.
        if(memberList.size()>0){
            jsonObject.put("MemberList",memberList);
        }

        // The JSON object is sent as a UTF-8 JSON request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        createGroupCall = RestClient.getImApiInterface().createGroup(requestBody);
        createGroupCall.enqueue(new Callback<BaseResponse>(){

            @Override
            public void onResponse(Call<BaseResponse> call,Response<BaseResponse> response) {
                // The dialog is dismissed first, so every response path below ends with it hidden.
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " +response.code());
                if(response.isSuccessful()){
                    BaseResponse result = response.body();
                    if(result != null){
                        // A non-zero business code goes to ResponseDeal and the screen stays open
                        // for another try. Code 0 shows a toast and closes the screen.
                        if(result.getCode()!=0){
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        MyApplication.getMyApplication().toast("创建成功",Toast.LENGTH_SHORT);
                        MyLog.d(TAG,"response = " + JSON.toJSONString(result));
                        finish();
                    }
                    else{
                        MyLog.d(TAG, "getGetAddressList result == null");
                    }
                }
                else{
                    // A non-2xx HTTP status is passed on with its code under the label
                    // "getGetAddressList".
                    ResponseDeal.dealHttpResponse("getGetAddressList",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call,Throwable t) {
                // Cancellation comes from a newer createGroup call replacing this one or from
                // leaving the screen, so the dialog is left alone and no failure toast is shown.
                if(call.isCanceled()){
                    return;
                }
                remindDialog.dismiss();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A cancelled call reports through onFailure, which returns at once on isCanceled, so no
        // toast or dialog follows the closed screen.
        if(createGroupCall != null){
            createGroupCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right_text1_:
                //创建群聊
                if(TextUtils.isEmpty(editContent.getText().toString())){
                    MyApplication.getMyApplication().toast("请输入群名称",Toast.LENGTH_SHORT);
                    return;
                }

                DeviceUtil.hideSoftKeyboard(this,editContent);

                // The avatar is uploaded only if the file holds more than 1000 bytes. After a
                // cancelled camera shot, takePick still names the target file, which is missing or
                // empty, so length() is 0 and the group is created without a FaceUrl.
                if(takePick!=null && takePick.length()>1000){
                    upLoadFile(takePick,editContent.getText().toString());
                }
                else{
                    createGroup(null,editContent.getText().toString());
                }
                break;
            case R.id.img:
                // The router permission check must pass first. Then the chooser opens only when
                // both read and write storage permissions are granted; otherwise the user only
                // sees a toast and no request is made here.
                if(!AppRouterService.checkPermission(this)){
                    ToastUtils.showShort("没有权限");
                    return;
                }
                int storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int memoryPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (storagePermission == PackageManager.PERMISSION_DENIED) {
                    if(!AppRouterService.checkPermission(this)){
                        ToastUtils.showShort("没有权限");
                        return;
                    }
                    MyApplication.getMyApplication().toast("请允许访问存储空间权限",Toast.LENGTH_SHORT);
                } else if (memoryPermission == PackageManager.PERMISSION_DENIED) {
                    if(!AppRouterService.checkPermission(this)){
                        ToastUtils.showShort("没有权限");
                        return;
                    }
                    MyApplication.getMyApplication().toast("请允许访问相机权限",Toast.LENGTH_SHORT);
                }
                else{
                    openChooseDialog();
                }
                break;
        }
    }

    /**
     * Item 0 takes a photo into a new file in takePick, and item 1 opens the album through
     * FileChooseUtil.
     */
    public void openChooseDialog(){
        BottomChooseDialog dialog = new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int item) {
                switch (item){
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        FileChooseUtil.openPicAlbum(CreateGroupActivity.this);
                        break;
                }
            }
        });
        dialog.show();
    }


    public void openCamera(){

        //获取应用外部document目录
        String path = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/temp/";
        // The temp folder under the app's external documents directory is created on first use,
        // since the camera needs an existing parent.
        File file1 = new File(path);
        if(!file1.exists()){
            file1.mkdirs();
        }

        // The file is named by the current time in milliseconds and set in takePick before the
        // camera starts, so the result handler knows where the photo went.
        takePick= new File(file1,System.currentTimeMillis()+".jpg");
        FileChooseUtil.openCamera(this,takePick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //压缩后的图片放在document目录下的temp目录
        String path = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/temp/";
        // Compressed copies are written into the same temp folder, so it is created here too in
        // case it doesn't exist yet.
        File file2 = new File(path);
        if(!file2.exists()){
            file2.mkdirs();
        }
        switch (requestCode){
            case 1001:
                if(resultCode == RESULT_OK) {
                    // A zero length means the camera wrote nothing into the file openCamera set
                    // up. If the result is not OK, takePick keeps naming that empty file, and the
                    // 1000-byte check at submit skips it.
                    if (takePick!= null && takePick.length()>0 ) {
                        File takePickReal = new File(file2,System.currentTimeMillis()+".jpg");
                        File tempFile = BitmapUtil.compressImage(takePick,takePickReal);
                        // The raw photo is deleted and takePick then points at the compressed
                        // copy, so only the smaller file remains to be uploaded.
                        takePick.delete();
                        takePick = tempFile;
                        Glide.with(this).load(takePick).apply(GlideOption.getGroupAvatarOpt()).into(img);
                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！",Toast.LENGTH_SHORT);
                    }
                }
                break;
            case 1002:
                if ( resultCode == Activity.RESULT_OK) {
                    // 相册选择点击了确定
                    String picPath= BitmapUtil.getUriPath(this,data.getData());
                    // The album pick is resolved from its Uri to a file path, compressed into the
                    // temp folder and stored as the avatar to upload.
                    takePick = BitmapUtil.compressImage(new File(picPath),new File(file2,System.currentTimeMillis()+".jpg"));
                    Glide.with(this).load(takePick).apply(GlideOption.getGroupAvatarOpt()).into(img);
                }
                break;
        }
    }

}
