/*
 * Collects a star rating, a written review of at least five characters and photos for one ordered
 * goods item, then posts them as a comment. Photos come from the camera or the album and are
 * compressed into a temp folder. They are kept in fileList, which drives the ImgAdapter grid; the
 * grid stops offering the add tile once three photos are held. Submitting runs runnable on the
 * executor, which uploads each file and collects public URLs into pathList. The handler then hands
 * control back to the main thread, where uploadData joins the URLs and sends the JSON request; a
 * successful reply broadcasts the order id and closes the screen.
 */
package com.sellatia.fakao.activity.shop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.GoodsItemView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.util.FileUploadUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.MyRatingBar;
import com.sellatia.widget.dialog.BottomChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CommentOrderActivity extends BaseActivity {

    TitleView titleView;
    GoodsItemView goodsItemView;
    MyRatingBar myRatingBar;
    EditText editContent;
    TextView count;
    TextView submit;
    CustomGridView grid;

    ImgAdapter imgAdapter;
    Goods goods;

    /**
     * Sent as appraise. It starts at 5 and takes the truncated value from the rating bar, e.g. 3.5
     * becomes 3.
     */
    int star=5;
    /**
     * The pending comment request, kept so that a resubmit or onDestroy can cancel it.
     */
    Call<BaseResponse> addComment;

    /**
     * Compressed images in the order they were added; its size sets the grid cell count and the
     * upload order.
     */
    List<File> fileList;
    /**
     * The target file for the camera shot, set by openCamera and read when result 1001 comes back.
     */
    File takePick;
    /**
     * Public URLs of the uploaded images, filled on a worker thread by runnable and read by
     * uploadData after the handler posts back.
     */
    List<String> pathList;
    /**
     * Five-thread pool that runs the image upload runnable; it is shut down in onDestroy.
     */
    ThreadPoolExecutor executor= new ScheduledThreadPoolExecutor(5);
    /**
     * Handle of the last submitted upload run, checked by the submit button before it starts
     * another.
     */
    Future<?> uploadFuture;

    /**
     * Passes the goods as the serializable extra "goods", the key onCreate reads it back under.
     */
    public static void startInstanceActivity(Context context,Goods goods){
        Intent intent=new Intent(context,CommentOrderActivity.class);
        intent.putExtra("goods",goods);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_order);

        goods = (Goods) getIntent().getSerializableExtra("goods");

        titleView=findViewById(R.id.title_view);
        goodsItemView=findViewById(R.id.item_view);
        myRatingBar=findViewById(R.id.rating);
        editContent=findViewById(R.id.edit_content);
        count=findViewById(R.id.count_down);
        submit=findViewById(R.id.submit);
        grid=findViewById(R.id.grid);

        titleView.setTitle("评价");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        goodsItemView.setData(goods, goods.getPayPrice());

        fileList=new ArrayList<>();
        imgAdapter=new ImgAdapter();
        grid.setAdapter(imgAdapter);
        myRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                star= (int) RatingCount;
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length out of 500, e.g. 12 characters display "12/500".
                CommentOrderActivity.this.count.setText(String.format("%s/500",s.length()));
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reviews shorter than five characters stop here, before the dialog opens or any
                // upload starts.
                if(editContent.getText().toString().length()<5){
                    MyApplication.getMyApplication().toast("请输入5字以上学习感受",Toast.LENGTH_SHORT);
                    return;
                }
                // The remindDialog stays up through upload and request; the handler dismisses it
                // on upload failure, and the request callbacks dismiss it otherwise.
                if(!remindDialog.isShowing()){
                    remindDialog.show();
                }
                // A run that is queued or in progress is left to finish, so repeated taps do not
                // queue duplicate uploads.
                if(uploadFuture!=null&&!uploadFuture.isDone()){
                    return;
                }
                // A fresh list for each run; runnable also clears it before uploading.
                pathList = new ArrayList<>();
                uploadFuture = executor.submit(runnable);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling makes onFailure return early on isCanceled, so no dialog or toast call
        // follows once the screen is gone.
        if(addComment!=null){
            addComment.cancel();
        }
        // shutdown accepts no new runs but lets an upload already running go on.
        executor.shutdown();
        super.onDestroy();
    }


    /**
     * Runs on the main thread from the handler. Any earlier request is cancelled first, so only
     * one addComment call is in flight.
     */
    private void uploadData(String content){
        if(addComment!=null){
            addComment.cancel();
        }

        String image="";
        // Joins the URLs with commas and no trailing comma, e.g. a, b, c gives "a,b,c"; an empty
        // list leaves an empty string.
        for (int i = 0; i <pathList.size(); i++) {
            if(i<pathList.size()-1){
                image=String.format("%s%s",image,pathList.get(i)+",");
            }else{
                image=String.format("%s%s",image,pathList.get(i));
            }
        }


        // The order id comes from goods.getId() and the goods id from goods.getGoodsId(); star
        // goes in as appraise.
        JSONObject params=new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("orderId",goods.getId());
        params.put("goodsId",goods.getGoodsId());
        params.put("imageUrl",image);
        params.put("appraise",star);
        params.put("content",content);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());

        addComment= RestClient.getShopApi().addComment(body);
        addComment.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // A non-zero code is passed to ResponseDeal and the screen stays open; only code 0
                // shows the toast, broadcasts and finishes.
                if(response.isSuccessful()){
                    BaseResponse baseResponse=response.body();
                    if(baseResponse!=null){
                        if(baseResponse.getCode()!=0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }

                        MyApplication.getMyApplication().toast("你评论已经提交",Toast.LENGTH_SHORT);
                        // Receivers registered for Constant.ACTION_COMMENT_ORDER get the commented
                        // order's id through this local broadcast.
                        Intent intent=new Intent(Constant.ACTION_COMMENT_ORDER);
                        intent.putExtra("id",goods.getId());
                        LocalBroadcastManager.getInstance(CommentOrderActivity.this).sendBroadcast(intent);
                        finish();
                    }
                }else{
                    // HTTP error statuses go to ResponseDeal under the tag "addQuestion".
                    ResponseDeal.dealHttpResponse("addQuestion",response.code());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls come from a resubmit or from onDestroy and are dropped without a
                // toast.
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });


    }




    /**
     * Grid adapter with one cell per held image, plus a trailing add cell while fewer than three
     * are held.
     */
    class ImgAdapter extends BaseAdapter{

        /**
         * Cell side is the screen width minus 66dp in pixels, split into three columns, e.g. if
         * 66dp is 198px on a 1080px screen, each cell is 294px square.
         */
        int width=(DeviceUtil.getScreenWidth(CommentOrderActivity.this)-DeviceUtil.dp2px(CommentOrderActivity.this,66))/3;
        public ImgAdapter(){

        }

        @Override
        public int getCount() {
            // E.g. two images give three cells with the add tile last; three images give three
            // cells and no add tile.
            if(fileList.size()<3){
                return fileList.size()+1;
            }else{
                return fileList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new ImageView is built on every call and convertView is not used.
            ImageView imageView=new ImageView(CommentOrderActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width,width));
            // Positions below fileList.size() are photos; the single position after them is the
            // add tile.
            if(position<fileList.size()){
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(CommentOrderActivity.this).asBitmap().load(fileList.get(position)).apply(GlideOption.getRoundOpt(5)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview with the absolute path. onActivityResult case 3210
                        // matches a returned path against these same absolute paths.
                        PhotoActivity.startInstanceActivity(CommentOrderActivity.this,fileList.get(position).getAbsolutePath(),true);
                    }
                });
            }else{
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setBackgroundResource(R.drawable.shape_round_grayf5);
                imageView.setImageResource(R.drawable.add_img_big);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The router's permission check comes first; both storage permissions must
                        // then be granted before the chooser opens, and nothing here requests
                        // them.
                        if (!AppRouterService.checkPermission(CommentOrderActivity.this)) {
                            ToastUtils.showShort("没有权限");
                            return;
                        }
                        int hasReadPermission = ActivityCompat.checkSelfPermission(CommentOrderActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int hasWritePermission = ActivityCompat.checkSelfPermission(CommentOrderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if(hasReadPermission==PackageManager.PERMISSION_GRANTED&&hasWritePermission==PackageManager.PERMISSION_GRANTED){
                            openChooseDialog();
                        }else{
                            MyApplication.getMyApplication().toast("请允许拍照权限和手机存储权限",Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
            return imageView;
        }
    }

    public void openChooseDialog(){
        // Index 0 is the first label (camera) and index 1 the second (album), matching the switch
        // below.
        BottomChooseDialog chooseDialog=new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int position) {
                switch (position){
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


    public void openCamera(){
        // Photos are saved under a temp folder in the app's external documents directory, which is
        // created if missing.
        String strFile = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/temp/";

        File fileDir=new File(strFile);
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }
        // A millisecond timestamp name gives each shot its own file.
        takePick=new File(fileDir,System.currentTimeMillis()+".jpg");
        FileChooseUtil.openCamera(this,takePick);
    }


    public void openPicture(){
        FileChooseUtil.openPicAlbum(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Compressed output from both camera and album goes into this same temp folder.
        String strFile =  AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/temp/";

        File fileDir=new File(strFile);
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }

        switch (requestCode){
            // 拍照返回
            case 1001:
                if(resultCode==RESULT_OK){
                    // An unset or zero-length file means nothing was written, so compression is
                    // skipped and a toast is shown.
                    if(takePick!=null&&takePick.length()>0){
                        // fileList grows only when compression succeeds in onSuccess; a failure
                        // just shows a toast.
                        Luban.with(this)
                                .load(takePick.getAbsolutePath())
                                .setTargetDir(fileDir.getAbsolutePath())                        // 设置压缩后文件存储位置
                                .setFocusAlpha(true)                     // 设置压缩的时候是否保留 alpha 通道
                                .setCompressListener(new OnCompressListener() { //设置回调
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // 压缩成功后调用，返回压缩后的图片文件
                                        fileList.add(file);
                                        imgAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // 当压缩过程出现问题时调用
                                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！",Toast.LENGTH_SHORT);
                                    }
                                }).launch();    //启动压缩
                    }else{
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！",Toast.LENGTH_SHORT);
                    }

                }
                break;
            // 相册返回
            case 1002:
                if(resultCode==RESULT_OK){
                    // The album result Uri is resolved to a file path; an empty path stops with a
                    // toast.
                    String imgLoca= BitmapUtil.getUriPath(this,data.getData());
                    if(TextUtils.isEmpty(imgLoca)){
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！",Toast.LENGTH_SHORT);
                        return;
                    }else{
                        File file=new File(imgLoca);
                        Luban.with(this)
                                .load(file)
                                .setTargetDir(fileDir.getAbsolutePath())                        // 设置压缩后文件存储位置
                                .setFocusAlpha(true)                     // 设置压缩的时候是否保留 alpha 通道
                                .setCompressListener(new OnCompressListener() { //设置回调
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // 压缩成功后调用，返回压缩后的图片文件
                                        fileList.add(file);
                                        imgAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // 当压缩过程出现问题时调用
                                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！",Toast.LENGTH_SHORT);
                                    }
                                }).launch();    //启动压缩

                    }
                }
                break;
            // 从预览页返回，移除对应路径的图片
            case 3210:
                if(resultCode==RESULT_OK){
                    String path=data.getStringExtra("image");
                    // Only the first entry with a matching absolute path is removed, and the
                    // return ends the loop after the grid refreshes.
                    for (int i = 0; i < fileList.size(); i++) {
                        if(!TextUtils.isEmpty(path)&&path.equals(fileList.get(i).getAbsolutePath())){
                            fileList.remove(i);
                            imgAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs on an executor thread and uploads files one at a time in fileList order, so pathList
     * keeps the grid's order.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // The review text is read when the run starts and carried in message.obj under what 1.
            Message message=new Message();
            message.what=1;
            message.obj=editContent.getText().toString();
            pathList.clear();
            MyLog.d("CommentOrder","准备传图");
            for (File file:fileList) {
                // The run stops without posting any message only when the activity is both
                // finishing and destroyed.
                if (isFinishing() && isDestroyed()){
                    return;
                }
                PutObjectRequest putRequest= FileUploadUtil.uploadFileDirect(FileUploadUtil.objectKeyImg,file);
                // A null request counts as a failed upload; message 2 ends the run and no comment
                // request is sent.
                if(putRequest==null) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                File getFile=new File(putRequest.getUploadFilePath());
                // Stores a public URL built from the bucket and object key, not the local file
                // path.
                String url=MyApplication.getMyApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName,putRequest.getObjectKey());
                pathList.add(url);
            }
            MyLog.d("CommentOrder","传图完毕");
            handler.sendMessage(message);
        }
    };

    /**
     * Created as a field on the main thread, so uploadData and the dialog calls run there. what 1
     * carries the text to submit and what 2 reports an upload failure.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    uploadData((String) msg.obj);
                    break;
                case 2:
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toast("上传图片失败",Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });
}
