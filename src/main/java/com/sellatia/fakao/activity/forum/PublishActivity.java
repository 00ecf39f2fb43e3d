/*
 * Composes a forum post of one of three kinds chosen by the "type" extra, and can also show an
 * existing post read-only, forward it, or resubmit it. onCreate sets the per-type text limit,
 * photo cap and plantId, then starts a background fetch of the selectable labels, boards or
 * subjects. Pickers launched from here return through onActivityResult, matched by request code.
 * Publishing either calls post() directly or, when local images exist, runs runnable on the
 * executor to upload them first; runnable then messages handler, which calls post() on the main
 * thread. post() builds a JSON body from the fields, urlList and alreadyList, sends it to one of
 * four BBS endpoints, and on code 0 broadcasts a refresh and finishes.
 */
package com.sellatia.fakao.activity.forum;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.PhotoActivity;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.entry.AtForumUser;
import com.sellatia.fakao.entry.ForumUser;
import com.sellatia.fakao.entry.Kemu;
import com.sellatia.fakao.entry.LabelBean;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.image.MyMatisseGlideEngine;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.SearchRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.util.FileUploadUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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

public class PublishActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds one of the three type constants, read from the "type" extra with typeXinqing as the
     * default; onCreate, onActivityResult, checkParamer, post and onClick all branch on it.
     */
    int type;
    //2 发心情
    public static final int typeXinqing = 2;
    //1 发经验
    public static final int typeJingyan = 1;
    //3 发问题
    public static final int typeQuestion = 3;

    EditText title, editContent;
    View labelLayout, search, searchLayout;
    TextView labelName, label, count, topicContent;
    ImageView transImg;
    TextView transText, atMember;
    WebView webView;
    TextView title_;
    View back, publish, imgLayout, imgCover, transLayout, atLayout;
    CustomGridView gridView;
    ImgAdapter adapter;
    /**
     * Cap on images in the grid, counting remote and local ones together; onCreate overwrites it
     * per type (9, 9 or 3). openPicture subtracts the current counts from it, and
     * ImgAdapter.getCount stops adding cells at it.
     */
    int maxPhotoNum = 3;
    /**
     * fileList holds local, compressed images not yet uploaded. urlList receives their public URLs
     * from runnable, in the same order. alreadyList holds remote URLs that came with mainPost.
     * post() joins alreadyList first, then urlList.
     */
    List<File> fileList;
    List<String> urlList, alreadyList;
    /**
     * Background pool that only ever runs runnable; onDestroy removes any queued run and shuts it
     * down, so no upload can be started after the screen is gone.
     */
    ThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5);
    /**
     * Target file for the camera capture; openCamera creates it and the 1001 result reads it back.
     */
    File takePick;
    /**
     * subjectLabel is the chosen subject name for typeQuestion and subLabel the chosen label name
     * for typeXinqing; checkParamer requires the one matching the type, and post() sends both,
     * even when null.
     */
    String subjectLabel, subLabel;
    List<LabelBean> labelBeanList;

    /**
     * True only while saving a draft from the back dialog; it makes post() skip checkParamer and
     * call saveCache. The publish click resets it to false.
     */
    boolean isSaveCacheMode;

    /**
     * When the server answers with this code, the response data is parsed as an integer into
     * reCheckId, so the next publish sends it as "id".
     */
    public static final int checkFailCode = 70025;
    /**
     * A non-zero value adds "id" to the post body. onCreate sets it from mainPost when
     * resubmitting a non-typeXinqing post; a checkFailCode response can also set it.
     */
    int reCheckId;
    List<PlantBean> plantBeanList;
    List<Kemu> kemuList;
    MainPost mainPost;
    Topic topic;
    /**
     * In-flight calls that are cancelled on exit. getPlant is reused by getKemu and getLabel, so
     * it only holds the latest list fetch.
     */
    Call<BaseResponse> postArticle, getPlant;

    /**
     * plantId is the board id sent with the post: fixed to 22 or 25 for typeXinqing and
     * typeQuestion, chosen from the board list for typeJingyan, and 0 until chosen, which
     * checkParamer rejects. maxTextLength drives both the input filter and the counter.
     */
    int plantId, maxTextLength;
    /**
     * When false the screen is read-only: no publish listener, inputs disabled, and only remote
     * images shown.
     */
    boolean editAble;
    ArrayList<ForumUser> atUser;

    /**
     * Opens an empty, editable composer of the given type.
     */
    public static void startInstanceActivity(Context context, int type) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("editAble", true);
        context.startActivity(intent);
    }

    /**
     * Opens with an existing post. For typeXinqing this becomes a forward. For the other types the
     * fields are filled in for resubmitting, or shown read-only when editAble is false.
     */
    public static void startInstanceActivity(Context context, int type, MainPost mainPost, boolean editAble) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mainPost", mainPost);
        intent.putExtra("editAble", editAble);

        context.startActivity(intent);
    }

    /**
     * Opens an editable typeXinqing composer with one image already attached.
     */
    public static void startInstanceActivity(Context context, File file) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("type", typeXinqing);
        intent.putExtra("editAble", true);
        intent.putExtra("file", file);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Extras are read before any view setup because the switch below and the adapter depend on
        // type, mainPost and editAble.
        type = getIntent().getIntExtra("type", typeXinqing);
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        editAble = getIntent().getBooleanExtra("editAble", false);
        File file = (File) getIntent().getSerializableExtra("file");
        title = findViewById(R.id.title);
        editContent = findViewById(R.id.edit_content);
        labelLayout = findViewById(R.id.label_layout);
        label = findViewById(R.id.label);
        labelName = findViewById(R.id.label_name);
        count = findViewById(R.id.count);
        gridView = findViewById(R.id.grid);
        topicContent = findViewById(R.id.topic_content);
        search = findViewById(R.id.search);
        searchLayout = findViewById(R.id.search_layout);
        webView = findViewById(R.id.web_view);
        atLayout = findViewById(R.id.at_layout);
        atMember = findViewById(R.id.at_member);
        transLayout = findViewById(R.id.trans_view);
        imgCover = findViewById(R.id.article_img_cover);
        transImg = findViewById(R.id.article_img);
        transText = findViewById(R.id.text);
        imgLayout = findViewById(R.id.article_img_layout);
        publish = findViewById(R.id.publish);
        back = findViewById(R.id.back);
        title_ = findViewById(R.id.title_);
        fileList = new ArrayList<>();
        urlList = new ArrayList<>();
        atUser = new ArrayList<>();
        alreadyList = new ArrayList<>();
        // File.length() is 0 for a missing file, so only an existing file longer than one byte is
        // attached.
        if (file != null && file.length() > 1) {
            fileList.add(file);
        }
        adapter = new ImgAdapter();
        gridView.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only editable screens get a publish listener, so a read-only view can never send
        // anything.
        if (editAble) {
            publish.setVisibility(View.VISIBLE);
            publish.setOnClickListener(this);
        }
        search.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        atLayout.setOnClickListener(this);

        // Per-type configuration. Each branch sets the hint, the label caption, maxTextLength,
        // maxPhotoNum and, for the fixed types, plantId, and then preloads the list that the label
        // picker needs.
        switch (type) {
            case typeXinqing:
                title_.setText("发心情");
                editContent.setHint("分享你的心情");
                title.setVisibility(View.GONE);
                atLayout.setVisibility(View.VISIBLE);
                labelName.setText("选择标签");
                maxTextLength = 200;
                plantId = 22;
                maxPhotoNum = 9;
                // A mainPost with typeXinqing means a forward: the image grid is replaced by a
                // preview card showing the original author's avatar and a text excerpt.
                if (mainPost != null) {
                    title_.setText("转发");
                    gridView.setVisibility(View.GONE);
                    transLayout.setVisibility(View.VISIBLE);
                    imgCover.setVisibility(View.GONE);
                    Glide.with(this).asBitmap().load(mainPost.getAvatar()).apply(GlideOption.getAvatarOpt(5)).into(transImg);
                    String tmp;
                    // Posts whose getOldPlantId() is 25 or 22 preview their subContent; all others
                    // preview their title. An empty excerpt hides the text view.
                    if (mainPost.getOldPlantId() == 25 || mainPost.getOldPlantId() == 22) {
                        tmp = mainPost.getSubContent();
                    } else {
                        tmp = mainPost.getTitle();
                    }
                    if (!TextUtils.isEmpty(tmp)) {
                        transText.setVisibility(View.VISIBLE);
                        transText.setText(Html.fromHtml(tmp));
                    } else {
                        transText.setVisibility(View.GONE);
                    }
                }
                // Preloads labels without the progress dialog or navigation; if exactly one label
                // comes back it is selected automatically.
                getLabel(false);
                break;
            case typeJingyan:
                labelName.setText("投稿到");
                editContent.setHint("编辑正文，请至少输入100字以上");
                maxTextLength = 5000;
                maxPhotoNum = 9;
                // The board list is fetched only when editing; a read-only article keeps the board
                // name that is set from mainPost below.
                if (editAble) {
                    title_.setText("发文章");

                    getPlant(false);
                } else {
                    title_.setText("文章");
                }
                break;
            case typeQuestion:
                title_.setText("提问题");
                labelName.setText("选择科目");
                editContent.setHint("填写你要咨询的问题，为了准确描述，请至少输入20 字以上");
                title.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                maxTextLength = 1000;
                plantId = 25;
                maxPhotoNum = 3;
                getKemu(false);
                break;
        }
        // The LengthFilter hard-stops typing at maxTextLength, and the counter starts at "0/max",
        // for example "0/200" for typeXinqing.
        editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});
        count.setText(String.format("0/%s", maxTextLength));
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, for example 37 characters with a limit of 200 shows
                // "37/200".
                count.setText(String.format("%s/%s", s.length(), maxTextLength));
            }
        });
        //确认重新发布
        if (mainPost != null && type != typeXinqing) {
            // Storing the post id here makes post() send "id", and because mainPost is non-null,
            // the rePostBBS endpoint is chosen.
            reCheckId = mainPost.getId();
            label.setText(mainPost.getPlantName());
            title.setText(mainPost.getTitle());
            // Content that starts with "http" is a URL (loaded into the WebView when read-only),
            // so the editor gets subContent instead of the raw link.
            editContent.setText(mainPost.getContent().startsWith("http") ? mainPost.getSubContent() : mainPost.getContent());
            // imageUrls is a comma-separated string. "a,b" gives two entries; a post without
            // images has none (null or ""), which the isEmpty check keeps out of alreadyList.
            if (!TextUtils.isEmpty(mainPost.getImageUrls())) {
                alreadyList.addAll(Arrays.asList(mainPost.getImageUrls().split(",")));
                adapter.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
            } else if (!editAble) {
                gridView.setVisibility(View.GONE);
            }
            // Read-only mode swaps the editor for a WebView that loads the content URL.
            if (!editAble) {
                editContent.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(mainPost.getContent());
            }
        }

        // Disabling input types and the label click leaves the fields visible but uneditable, and
        // hides the counter.
        if (!editAble) {
            labelLayout.setClickable(false);
            title.setInputType(InputType.TYPE_NULL);
            editContent.setInputType(InputType.TYPE_NULL);
            count.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling both calls stops their callbacks from touching a destroyed screen. Calls that
        // are cancelled this way are ignored in each onFailure.
        if (postArticle != null) {
            postArticle.cancel();
        }
        if (getPlant != null) {
            getPlant.cancel();
        }
        // remove() drops a queued upload. shutdownNow() then tries to interrupt one that is
        // already running; runnable also checks isDestroyed() before each file.
        executor.remove(runnable);
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving drops any pending post and any queued upload before deciding whether to offer a
        // draft save.
        if (postArticle != null) {
            postArticle.cancel();
        }
        if (executor != null) {
            executor.remove(runnable);
        }
        // A draft is offered only for typeJingyan with typed content on a new post (mainPost null
        // or id 0). Every other case backs out normally.
        if (type == typeJingyan && !TextUtils.isEmpty(editContent.getText().toString())
                && (mainPost == null || mainPost.getId() == 0)) {
            //录入过文字保存缓存
            DialogUtil.showHint(this, "是否保存到草稿箱",
                    "草稿箱可以点击发现左上角头像\n在我的文章中找到",
                    "保存", "不保存", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Choosing to save goes through the same upload path as publishing:
                            // runnable uploads fileList, and handler then calls post(), which
                            // picks saveCache because of this flag.
                            isSaveCacheMode = true;
                            if (!remindDialog.isShowing()) {
                                remindDialog.show();
                            }
                            executor.execute(runnable);
                        }
                    }, new BaseHintDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            finish();
                        }
                    });
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored for every request code, including the delete
        // result.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Compressed images go into a "temp" folder under the app's external documents directory,
        // created on demand; the camera path uses the same folder.
        String picPath = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
        File outPutDir = new File(picPath);
        if (!outPutDir.exists()) {
            outPutDir.mkdirs();
        }
        switch (requestCode) {
            // Gallery result from openPicture. Each URI is resolved to a file path, and an
            // unresolvable one stops the loop with a toast. Images handled earlier in the loop
            // stay in the list.
            case 1006:
                List<Uri> list = Matisse.obtainResult(data);
                for (Uri mSelected : list) {
                    String path = BitmapUtil.getUriPath(this, mSelected);
                    if (TextUtils.isEmpty(path)) {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                        return;
                    } else if (plantId == 22 && (path.endsWith(".gif") || path.endsWith(".GIF"))) {
                        File selectFile = new File(path);
                        if (selectFile.length() > ChatActivity.maxFileLength) {
                            MyApplication.getMyApplication().toast("文件超过最大限制", Toast.LENGTH_SHORT);
                            return;
                        }
                        fileList.add(selectFile);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Luban compresses asynchronously, so images are added as each compression
                        // finishes, and their order in fileList can differ from the selection
                        // order.
                        Luban.with(this).load(path).setTargetDir(outPutDir.getAbsolutePath()).setFocusAlpha(true).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // A compressed result that is still a GIF is renamed with a
                                // millisecond-timestamp .png name. If the rename fails, that image
                                // is dropped with a toast.
                                if (FileUtil.isGif(file.getAbsolutePath())) {
                                    //压缩结果为 gif 时改存为 png
                                    File newFile = new File(file.getParent(), System.currentTimeMillis() + ".png");
                                    if (file.renameTo(newFile)) {
                                        fileList.add(newFile);
                                    } else {
                                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    fileList.add(file);
                                }
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                            }
                        }).launch();
                    }


                }
                break;
            case 1001:
                // takePick must have been set by openCamera and must hold data; a zero length
                // means nothing was captured, so only a toast is shown.
                if (takePick != null && takePick.length() > 0) {
                    Luban.with(this).load(takePick).setTargetDir(outPutDir.getAbsolutePath()).setFocusAlpha(true).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            fileList.add(file);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                        }
                    }).launch();
                } else {
                    MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                }


                break;
            // Removes the image named by the "image" extra. The first match in alreadyList is
            // dropped, and the first local file whose absolute path matches is removed from
            // fileList and deleted from disk. Both loops run, then the grid refreshes.
            case 3210:
                String imgToDelete = data.getStringExtra("image");
                for (int i = 0; i < alreadyList.size(); i++) {
                    if (alreadyList.get(i).equals(imgToDelete)) {
                        alreadyList.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < fileList.size(); i++) {
                    if (!TextUtils.isEmpty(imgToDelete) && imgToDelete.equals(fileList.get(i).getAbsolutePath())) {
                        File f = fileList.remove(i);
                        f.delete();
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 1022:
                // The returned id is looked up in the list for the current type. Only typeJingyan
                // changes plantId; the other types store the chosen name. If nothing matches, the
                // previous selection stays.
                int labelId = data.getIntExtra("id", 0);
                if (type == typeJingyan) {
                    for (PlantBean bean : plantBeanList) {
                        if (bean.getId() == labelId) {
                            label.setText(bean.getName());
                            plantId = bean.getId();
                            break;
                        }
                    }
                } else if (type == typeXinqing) {
                    for (LabelBean bean : labelBeanList) {
                        if (bean.getId() == labelId) {
                            label.setText(bean.getLabelName());
                            subLabel = bean.getLabelName();
                            break;
                        }
                    }
                } else if (type == typeQuestion) {
                    for (Kemu kemu : kemuList) {
                        if (kemu.getId() == labelId) {
                            label.setText(kemu.getContent());
                            subjectLabel = kemu.getContent();
                            break;
                        }
                    }

                }
                break;
            case 1021://主题
                // The search picker returns a Topic as JSON. post() only sends its id for
                // typeQuestion.
                String tmp = data.getStringExtra("data");
                topic = GsonUtils.fromJson(tmp, Topic.class);
                refreshTopic();
                break;
            case 1016://@好友
                // The serializable extra is round-tripped through Gson into a ForumUser list. A
                // null result becomes an empty list, so refreshAtUser and post can call size() on
                // it safely.
                atUser = GsonUtils.fromJson(GsonUtils.toJson(data.getSerializableExtra("atMap")), GsonUtils.getListType(ForumUser.class));
                if (atUser == null) {
                    atUser = new ArrayList<>();
                }
                refreshAtUser();
                break;
            default:
                break;

        }
    }

    private void refreshAtUser() {
        atMember.setText("");
        if (atUser.size() > 0) {
            StringBuilder tmpBuilder = new StringBuilder();
            for (int i = 0; i < atUser.size(); i++) {
                ForumUser forumUser = atUser.get(i);
                tmpBuilder.append(i == 0 ? "" : "  ").append(String.format("@%s", forumUser.getName()));
            }
            atMember.setText(tmpBuilder.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both image lists are stored as JSON strings under "imgs" and "imgs2". Empty lists are
        // skipped, so on restore the fields keep the empty lists created in onCreate.
        if (fileList != null && fileList.size() > 0) {
            outState.putString("imgs", JSON.toJSONString(fileList));
        }
        if (alreadyList != null && alreadyList.size() > 0) {
            outState.putString("imgs2", JSON.toJSONString(alreadyList));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each restored list replaces the field wholesale. ImgAdapter reads the fields on every
        // call, so it picks up the new lists.
        String imgs = savedInstanceState.getString("imgs");
        String imgs2 = savedInstanceState.getString("imgs2");
        if (!TextUtils.isEmpty(imgs)) {
            fileList = JSON.parseArray(imgs, File.class);
        }
        if (!TextUtils.isEmpty(imgs2)) {
            alreadyList = JSON.parseArray(imgs2, String.class);
        }
    }

    private void refreshTopic() {
        // A set topic is shown as HTML text. Tapping it offers removal, and confirming clears
        // topic and calls this method again to hide the view.
        if (topic != null) {
            topicContent.setVisibility(View.VISIBLE);
            topicContent.setText(Html.fromHtml(topic.getTitle()));
            topicContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showOnlyHint(PublishActivity.this,
                            "是否删除附加的题目信息?",
                            "确认删除", "暂不删除", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    topic = null;
                                    refreshTopic();

                                }
                            }, null);

                }
            });
        } else {
            topicContent.setVisibility(View.GONE);
        }
    }

    /**
     * 打开相册,拍照
     */
    public void openChooseDialog() {
        // Position 0 of the bottom sheet opens the camera and position 1 opens the gallery.
        new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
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

    public void openCamera() {

        String picPath = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
        File outPutDir = new File(picPath);
        if (!outPutDir.exists()) {
            outPutDir.mkdirs();
        }
        // The capture file is named by the current millisecond time with .jpg. It is kept in
        // takePick because the 1001 result has no other way to find it.
        takePick = new File(outPutDir, System.currentTimeMillis() + ".jpg");
        FileChooseUtil.openCamera(PublishActivity.this, takePick);
    }

    public void openPicture() {
        // maxSelectable is the number of free slots: with maxPhotoNum 9, 2 local and 3 remote
        // images, the gallery allows 4 more. The result arrives as request code 1006.
        Matisse.from(PublishActivity.this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxPhotoNum - fileList.size() - alreadyList.size())
                .imageEngine(new MyMatisseGlideEngine())
                .forResult(1006);
    }

    /**
     * Created during field initialisation on the main thread, so its messages run there. Message 1
     * means all uploads finished and calls post() unless the screen is closing. Message 2 means an
     * upload failed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (isFinishing() || isDestroyed()) {
                        break;
                    }
                    MyLog.d("zch", "准备发帖");
                    post();
                    break;
                case 2:
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toast("上传图片失败", Toast.LENGTH_SHORT);
                    break;
            }

            return false;
        }
    });

    /**
     * Runs on an executor thread. It uploads each fileList entry in order and adds the public URL
     * for its object key to urlList. It stops without posting if the screen is finishing or any
     * upload returns null.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Clearing first keeps a second publish attempt from sending the URLs of an earlier
            // run twice.
            urlList.clear();
            MyLog.d("zch", "准备传图");
            for (File file : fileList) {
                if (isFinishing() || isDestroyed()) {
                    // 如果Activity已经结束，则直接返回
                    return;
                }
                PutObjectRequest put = FileUploadUtil.uploadFileDirect(FileUploadUtil.objectKeyImg, file);
                if (put != null) {
                    File f = new File(put.getUploadFilePath());
                    OSS oss = MyApplication.getMyApplication().getOss();
                    String url = oss.presignPublicObjectURL(FileUploadUtil.bucketName, put.getObjectKey());
                    urlList.add(url);
                } else {
                    // A single failed upload stops the whole run, so post() is never reached with
                    // a partial urlList.
                    handler.sendEmptyMessage(2);
                    return;
                }
            }
            MyLog.d("zch", "传图完毕");
            handler.sendEmptyMessage(1);
        }
    };

    private boolean checkParamer() {
        // The text is trimmed before the length rules, so leading and trailing spaces do not count
        // toward the 100 or 20 character minimums. The first rule that fails shows a toast and
        // returns false.
        String tmp = editContent.getText().toString().trim();
        switch (type) {
            case typeJingyan:
                // typeJingyan needs a chosen board, a non-empty title without emoji, and at least
                // 100 trimmed characters: 99 is rejected.
                if (plantId <= 0) {
                    MyApplication.getMyApplication().toast("请选择投稿板块", Toast.LENGTH_SHORT);

                    return false;
                }
                String tTmp = title.getText().toString().trim();
                if (TextUtils.isEmpty(tTmp)) {
                    MyApplication.getMyApplication().toast("请输入标题", Toast.LENGTH_SHORT);

                    return false;
                } else if (DeviceUtil.containsEmoji(tTmp)) {
                    MyApplication.getMyApplication().toast("标题不能表情", Toast.LENGTH_SHORT);

                    return false;
                }
                if (TextUtils.isEmpty(tmp) || tmp.length() < 100) {
                    MyApplication.getMyApplication().toast("请至少输入100字", Toast.LENGTH_SHORT);
                    return false;
                }
                break;
            case typeXinqing:
                // typeXinqing only needs a label; text or images are checked later in post().
                if (TextUtils.isEmpty(subLabel)) {
                    MyApplication.getMyApplication().toast("请选择标签", Toast.LENGTH_SHORT);
                    return false;
                }
                break;
            case typeQuestion:
                // typeQuestion needs a subject and at least 20 trimmed characters.
                if (TextUtils.isEmpty(subjectLabel)) {
                    MyApplication.getMyApplication().toast("请选择科目", Toast.LENGTH_SHORT);
                    return false;
                }
                if (TextUtils.isEmpty(tmp) || tmp.length() < 20) {
                    MyApplication.getMyApplication().toast("请至少输入20字", Toast.LENGTH_SHORT);

                    return false;
                }
                break;
        }
        return true;
    }

    public void post() {
        // Cancelling the previous call keeps two publish requests from running at once; its
        // onFailure returns early because the call is marked cancelled.
        if (postArticle != null) {
            postArticle.cancel();
        }
        // Draft saves bypass validation so that incomplete text can still be stored.
        if (!isSaveCacheMode && !checkParamer()) {
            remindDialog.dismiss();
            return;
        }
        JSONObject ob = new JSONObject();
        String msg = editContent.getText().toString().trim();
        if (type == typeXinqing) {
            // typeXinqing needs either text or uploaded image URLs. Remote alreadyList images do
            // not count here.
            if (TextUtils.isEmpty(editContent.getText().toString().trim()) && urlList.size() == 0) {
                MyApplication.getMyApplication().toast("请输入内容或选择图片", Toast.LENGTH_SHORT);
                return;
            }
            //老的发帖id
            if (mainPost != null) {
                ob.put("oldPostId", mainPost.getId());
            }
            // Mentioned users go to the server as name and followId pairs under "notifyUsers", and
            // are also appended to the text after a newline with no separator: text "hi" with A
            // and B becomes "hi\n@A@B".
            if (atUser != null && atUser.size() > 0) {
                StringBuilder builder = new StringBuilder();
                List<AtForumUser> list = new ArrayList<>();
                for (ForumUser forumUser : atUser) {
                    list.add(new AtForumUser(forumUser.getName(), String.valueOf(forumUser.getFollowId())));
                    //拼接字符串
                    builder.append("@").append(forumUser.getName());
                }
                ob.put("notifyUsers", list);

                if (!TextUtils.isEmpty(msg)) {
                    //换行展示@
                    msg = msg + "\n" + builder.toString();
                } else {
                    //无内容只有@
                    msg = builder.toString();
                }
            }

        }
        // The progress dialog is shown here too, because the path with no files calls post()
        // directly without showing it.
        if (remindDialog != null && !remindDialog.isShowing()) {
            remindDialog.show();
        }


        // These fields are sent for every type; subjectLabel and subLabel are only set for their
        // own type and otherwise go out as null.
        ob.put("ruserId", UserRouterService.getUserInfoForumId());
        ob.put("ruserName", UserRouterService.getUserShowName());
        ob.put("plantId", plantId);
        ob.put("content", msg);
        ob.put("subjectLabel", subjectLabel);
        ob.put("subLabel", subLabel);
        if (type == typeJingyan) {
            ob.put("title", title.getText().toString().trim());
            //如果是草稿重新发布就传入id
            if (mainPost != null && mainPost.getDraftId() > 0) {
                ob.put("draftId", mainPost.getDraftId());
                if (plantId > 0) {
                    ob.put("plantName", label.getText().toString());

                }
            }
        }

        if (topic != null && type == typeQuestion) {
            ob.put("topicId", topic.getId());
        }
        // imageUrls joins remote URLs first, then new ones, with commas: alreadyList [a] and
        // urlList [x, y] give "a,x,y". When alreadyList is empty, str is null at i == 0, so the
        // first upload URL starts the string.
        if (urlList.size() > 0 || alreadyList.size() > 0) {
            String str = null;
            for (int i = 0; i < alreadyList.size(); i++) {
                if (i == 0) {
                    str = alreadyList.get(0);
                } else {
                    str = str + "," + alreadyList.get(i);
                }
            }
            for (int i = 0; i < urlList.size(); i++) {
                if (TextUtils.isEmpty(str)) {
                    str = urlList.get(0);
                } else {
                    str = str + "," + urlList.get(i);
                }
            }
            ob.put("imageUrls", str);
        }
        if (reCheckId > 0) {
            ob.put("id", reCheckId);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ob.toJSONString());

        // Endpoint choice: a draft save goes to saveCache; a mainPost with typeXinqing goes to
        // transend; any other mainPost goes to rePostBBS; a new post goes to postBBS.
        if (isSaveCacheMode) {
            postArticle = RestClient.getBBSApi().saveCache(requestBody);
        } else {
            if (mainPost != null) {
                if (type == typeXinqing) {
                    //转发
                    postArticle = RestClient.getBBSApi().transend(requestBody);
                } else {
                    //重新发帖
                    postArticle = RestClient.getBBSApi().rePostBBS(requestBody);
                }
            } else {
                postArticle = RestClient.getBBSApi().postBBS(requestBody);
            }
        }
        postArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    if (resp != null) {

                        // On success, listeners of ACTION_REFRESH_PLANT_BY_ID get the plantId and,
                        // when present, the original post id, so they can refresh before this
                        // screen finishes.
                        if (resp.getCode() == 0) {
                            Intent intent = new Intent(Constant.ACTION_REFRESH_PLANT_BY_ID);
                            intent.putExtra("plantId", plantId);
                            if (mainPost != null) {
                                intent.putExtra("postId", mainPost.getId());
                            }
                            LocalBroadcastManager.getInstance(PublishActivity.this).sendBroadcast(intent);
                            if (isSaveCacheMode) {
                                MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);
                                // After saving a new draft the user is sent to the user page with
                                // defaultPosition 1; a resaved existing draft only finishes.
                                if (mainPost == null || mainPost.getDraftId() == 0) {
                                    ARouter.getInstance().build("/USER/USER_ACT_MAP").withInt("userId", UserRouterService.getUserInfoForumId()).withInt("defaultPosition", 1).navigation();
                                }
                            } else {
                                MyApplication.getMyApplication().toast("发布成功", Toast.LENGTH_SHORT);
                            }
                            finish();
                        } else {

                            // Recording the id returned with checkFailCode turns the next publish
                            // into an update that carries "id"; ResponseDeal then reports the
                            // error.
                            if (resp.getCode() == checkFailCode) {
                                reCheckId = Integer.parseInt(resp.getData());
                            }
                            ResponseDeal.dealResponse(resp);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Calls cancelled by post(), onBackPressed or onDestroy end here and are silently
                // ignored.
                if (call.isCanceled()) {
                    return;
                }
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void getPlant(boolean directToLabel) {
        // With directToLabel true the fetch is user-initiated: it shows the progress dialog and
        // opens the picker once several boards arrive. With false it only preloads.
        if (directToLabel) {
            remindDialog.show();
        }
        JSONObject ob = new JSONObject();
        ob.put("postType", 1);
        ob.put("type", 1);
        ob.put("status", 1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ob.toJSONString());
        getPlant = RestClient.getBBSApi().getPlant(requestBody);
        getPlant.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The label is reset to the placeholder first, so a failed or empty response
                // leaves no stale board name.
                label.setText("请选择");//默认无板块来接受
                if (directToLabel) {
                    remindDialog.dismiss();

                }
                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    if (resp != null) {

                        if (resp.getCode() == 0) {
                            plantBeanList = JSON.parseArray(resp.getData(), PlantBean.class);
                            //更新板块列表
                            if (plantBeanList != null && plantBeanList.size() > 0) {
                                // A single board is selected automatically. With several boards
                                // and directToLabel true, the picker opens with request code 1022.
                                if (plantBeanList.size() == 1) {
                                    //无选择返回默认板块
                                    label.setText(plantBeanList.get(0).getName());
                                    plantId = plantBeanList.get(0).getId();
                                } else {
                                    if (directToLabel) {
                                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP").withInt("type", type).withString("data", JSON.toJSONString(plantBeanList)).withString("title", null).withString("choosedString", label.getText().toString()).navigation(PublishActivity.this, 1022);
                                    }
                                }
                                //如果是编辑查找当前板块
                                if (mainPost != null) {
                                    // When editing, the board is matched by name against
                                    // mainPost's plant name. The last match wins, and if nothing
                                    // matches plantId stays unchanged.
                                    for (PlantBean bean : plantBeanList) {
                                        if (bean.getName().equals(mainPost.getPlantName())) {
                                            plantId = bean.getId();
                                            label.setText(bean.getName());
                                        }
                                    }
                                }

                            } else {
                                MyApplication.getMyApplication().toast("获取板块异常", Toast.LENGTH_SHORT);
                            }

                        } else {
                            ResponseDeal.dealResponse(resp);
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
                if (directToLabel) {
                    remindDialog.dismiss();
                }
                label.setText("请选择");//默认无板块来接受

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void getKemu(boolean directToLabel) {
        // Same flow as getPlant with an empty request body, but for subjects. A single subject is
        // preselected into subjectLabel, and the call reuses the getPlant field.
        if (directToLabel) {
            remindDialog.show();
        }
        JSONObject ob = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ob.toJSONString());
        getPlant = RestClient.getTopicApi().getSubject(requestBody);
        getPlant.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (directToLabel) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    if (resp != null) {

                        if (resp.getCode() == 0) {
                            kemuList = JSON.parseArray(resp.getData(), Kemu.class);
                            //更新科目列表
                            if (kemuList != null && kemuList.size() > 0) {
                                if (kemuList.size() == 1) {
                                    //无选择返回默认科目
                                    label.setText(kemuList.get(0).getContent());
                                    subjectLabel = kemuList.get(0).getContent();
                                } else {
                                    if (directToLabel) {
                                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP").withInt("type", type).withString("data", JSON.toJSONString(kemuList)).withString("title", null).withString("choosedString", label.getText().toString()).navigation(PublishActivity.this, 1022);
                                    }
                                }

                            } else {
                                MyApplication.getMyApplication().toast("获取科目异常", Toast.LENGTH_SHORT);
                            }

                        } else {
                            ResponseDeal.dealResponse(resp);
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
                if (directToLabel) {
                    remindDialog.dismiss();
                }

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void getLabel(boolean directToLabel) {
        // Same flow for labels with fixed filter flags. A single label is preselected into
        // subLabel, and the call is also kept in the getPlant field.
        if (directToLabel) {
            remindDialog.show();
        }
        JSONObject ob = new JSONObject();
        ob.put("isDelete", 1);
        ob.put("labelType", 1);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ob.toJSONString());
        getPlant = RestClient.getBBSApi().getLabel(requestBody);
        getPlant.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (directToLabel) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    if (resp != null) {

                        if (resp.getCode() == 0) {
                            labelBeanList = JSON.parseArray(resp.getData(), LabelBean.class);
                            //更新标签列表
                            if (labelBeanList != null && labelBeanList.size() > 0) {
                                if (labelBeanList.size() == 1) {
                                    //无选择返回默认
                                    label.setText(labelBeanList.get(0).getLabelName());
                                    subLabel = labelBeanList.get(0).getLabelName();
                                } else {
                                    if (directToLabel) {
                                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP").withInt("type", type).withString("data", JSON.toJSONString(labelBeanList)).withString("title", null).withString("choosedString", label.getText().toString()).navigation(PublishActivity.this, 1022);
                                    }
                                }

                            } else {
                                MyApplication.getMyApplication().toast("获取标签异常", Toast.LENGTH_SHORT);
                            }

                        } else {
                            ResponseDeal.dealResponse(resp);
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
                if (directToLabel) {
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker needs its list. If it is not loaded yet, the matching fetch runs with
            // directToLabel true and opens the picker when the list arrives; otherwise the picker
            // opens at once with the current label text as the choice. Its result comes back as
            // request code 1022.
            case R.id.label_layout:
                if (type == typeXinqing) {
                    if (labelBeanList == null || labelBeanList.size() == 0) {
                        getLabel(true);
                    } else {
                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP").withInt("type", type).withString("data", JSON.toJSONString(labelBeanList)).withString("title", null).withString("choosedString", label.getText().toString()).navigation(PublishActivity.this, 1022);
                    }
                } else if (type == typeJingyan) {
                    if (plantBeanList == null || plantBeanList.size() == 0) {
                        getPlant(true);
                    } else {
                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP").withInt("type", type).withString("data", JSON.toJSONString(plantBeanList)).withString("title", null).withString("choosedString", label.getText().toString()).navigation(PublishActivity.this, 1022);
                    }
                } else if (type == typeQuestion) {
                    if (kemuList == null || kemuList.size() == 0) {
                        getKemu(true);
                    } else {
                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP").withInt("type", type).withString("data", JSON.toJSONString(kemuList)).withString("title", null).withString("choosedString", label.getText().toString()).navigation(PublishActivity.this, 1022);
                    }
                }
                break;
            case R.id.search://题目搜索
                // The search screen returns the chosen topic as request code 1021.
                ARouter.getInstance().build("/SEARCH/SEARCH_ACT_MAP").withInt("type", SearchRouterService.getTypeForResult()).
                        withInt("defaultSearchType", 1).navigation(PublishActivity.this, 1021);
                break;
            case R.id.publish:
                // With local images, validation runs before uploading so that an invalid form does
                // not upload files. The length checks repeat the minimums in checkParamer. Without
                // local images, post() validates by itself.
                isSaveCacheMode = false;
                if (fileList != null && fileList.size() > 0) {
                    if (!checkParamer()) {
                        return;
                    }
                    String tmp = editContent.getText().toString().trim();
                    if (type == typeJingyan) {
                        if (TextUtils.isEmpty(tmp) || tmp.length() < 100) {
                            MyApplication.getMyApplication().toast("请至少输入100字", Toast.LENGTH_SHORT);

                            return;
                        }
                    } else if (type == typeQuestion) {
                        if (TextUtils.isEmpty(tmp) || tmp.length() < 20) {
                            MyApplication.getMyApplication().toast("请至少输入20字", Toast.LENGTH_SHORT);

                            return;
                        }
                    }
                    remindDialog.show();
                    // Removing before executing keeps a still-queued earlier run from being left
                    // in the queue next to the new one.
                    executor.remove(runnable);
                    executor.execute(runnable);
                } else {
                    post();
                }
                //防止快速点击,点击2秒后才可以再次点击
                publish.setClickable(false);
                // Re-enables publish after 2000 ms; the null check guards the delayed callback.
                publish.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (publish != null) {
                            publish.setClickable(true);
                        }

                    }
                }, 2000);
                break;
            case R.id.at_layout://@好友
                // The current atUser list is passed as JSON so the picker can preselect it; the
                // result returns as request code 1016.
                ARouter.getInstance().build("/USER/FOCUS_ACT_MAP").withInt("type", UserRouterService.getFocusTypeAt()).withString("userArrayList", GsonUtils.toJson(atUser)).navigation(this, 1016);
                break;
        }
    }

    /**
     * Grid cells are ordered as alreadyList, then fileList, then one "add" cell. The add cell
     * appears only while editable and below maxPhotoNum.
     */
    class ImgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Read-only shows only remote images. Editable shows every image plus an add cell,
            // capped at maxPhotoNum: with a cap of 3, two images give 3 cells (one of them the add
            // cell) and three images give 3 cells with no add cell.
            if (!editAble) {
                if (alreadyList.size() > 0) {
                    return alreadyList.size();
                } else {
                    return 0;
                }

            } else {
                if (alreadyList.size() > 0) {
                    return alreadyList.size() + fileList.size() >= maxPhotoNum ? maxPhotoNum : alreadyList.size() + fileList.size() + 1;
                } else {
                    return fileList.size() >= maxPhotoNum ? maxPhotoNum : fileList.size() + 1;
                }

            }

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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Every cell is inflated fresh; the recycled view is not reused. Each cell is a square
            // a third of the screen width minus 40dp, for example (1080 − 120) / 3 = 320 px at
            // density 3.
            View v = LayoutInflater.from(PublishActivity.this).inflate(R.layout.item_img_with_label, viewGroup, false);
            ImageView img = v.findViewById(R.id.img);
            View gifLabel = v.findViewById(R.id.gif_label);
            int dp = (DeviceUtil.getScreenWidth(PublishActivity.this) - DeviceUtil.dp2px(PublishActivity.this, 40)) / 3;
            v.setLayoutParams(new AbsListView.LayoutParams(dp, dp));
            gifLabel.setVisibility(View.GONE);
            if (!editAble) {
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = alreadyList.get(i);
                Glide.with(PublishActivity.this).load(url).into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read-only tapping opens the full gallery of remote images at the tapped
                        // index, using a copy of the list.
                        ArrayList<String> list = new ArrayList<>(alreadyList);
                        PhotosActivity.startInstanceActivity(PublishActivity.this, list, i);
                    }
                });
                gifLabel.setVisibility(FileUtil.isGif(url) ? View.VISIBLE : View.GONE);
            } else if (i == alreadyList.size() + fileList.size()) {
                img.setScaleType(ImageView.ScaleType.CENTER);
                img.setImageResource(R.drawable.add_img_big);
                img.setBackgroundResource(R.drawable.shape_round8_grayfa);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chooser opens only if AppRouterService.checkPermission passes and
                        // both storage permissions are already granted. Otherwise a toast is shown
                        // and no permission is requested.
                        if (AppRouterService.checkPermission(PublishActivity.this)) {
                            int readPermission = ActivityCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                            int writePermission = ActivityCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
                                openChooseDialog();
                            } else {
                                MyApplication.getMyApplication().toast("请允许拍照权限和手机存储权限", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showShort("没有权限");
                        }

                    }
                });
            } else {
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Indexes below alreadyList.size() map to remote URLs, and the rest map into
                // fileList shifted by that size: with 2 remote images, i = 3 shows fileList[1].
                String url = i >= alreadyList.size() ? fileList.get(i - alreadyList.size()).getAbsolutePath() : alreadyList.get(i);
                Glide.with(PublishActivity.this).asBitmap().load(url).into(img);

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhotoActivity.startInstanceActivity(PublishActivity.this, url, true);
                    }
                });
                gifLabel.setVisibility(FileUtil.isGif(url) ? View.VISIBLE : View.GONE);
            }
            return v;
        }
    }
}
