/*
 * Sends three forum requests (follow or unfollow a user, delete a post, load a post's detail) as
 * JSON bodies through Retrofit, showing the shared RemindDialog while each runs. Unfollow and
 * delete go through a confirmation prompt before their request methods run. A successful follow or
 * delete is announced with a local broadcast so other screens can update; a successful detail load
 * opens a question or article screen instead. Each request kind keeps its Call in its own field,
 * so cancel() can stop all three and close the dialog.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.forum.ArticleDetailActivity;
import com.sellatia.fakao.activity.forum.QuestionDetailActivity;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BbsTools {
    /**
     * Used for the confirmation dialogs, the loading dialog, the local broadcasts and launching
     * the detail screens.
     */
    Activity context;
    /**
     * Set only by the two-argument constructor; getPostDetail prefers it for launching the article
     * screen while it is still attached.
     */
    Fragment fragment;
    /**
     * One Call per request kind; only follow is canceled before being reissued, and cancel() stops
     * all three.
     */
    private Call<BaseResponse> follow,deleteArticle, getArticleDetail;
    private RemindDialog remindDialog;
    public BbsTools(Activity activity){
        this.context=activity;
        remindDialog=new RemindDialog(activity);
    }

    public BbsTools(Activity activity, Fragment fragment) {
        this.context=activity;
        this.fragment = fragment;
        remindDialog=new RemindDialog(activity);
    }

    public void cancel(){
        if (remindDialog!=null && remindDialog.isShowing())remindDialog.dismiss();
        if (follow!=null)follow.cancel();
        if (deleteArticle!=null)deleteArticle.cancel();
        if (getArticleDetail!=null)getArticleDetail.cancel();
    }

    //0关注 1取消关注
    public void follow(int type, final int followId){
        // Per the flag comment above, only type 1 asks for confirmation; _follow runs only after
        // the yes button, and any other type goes straight to the request.
        if (type == 1){
            DialogUtil.showOnlyHint(context, "是否取消对该用户的关注", "我要取消","再看看", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    _follow(type,followId);
                }
            }, null);
        }else {
            _follow(type,followId);
        }

    }

    /**
     * The body pairs the target followId with the current forum user id; type 0 selects the follow
     * endpoint and every other value selects cancelFollow.
     */
    private void _follow(final int type, final int followId) {
        remindDialog.show();
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("followId", followId);
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        // Cancelling the earlier call means its onFailure sees isCanceled and returns, so a late
        // result from a previous tap cannot close the dialog shown for this one.
        if (follow!=null)follow.cancel();
        if (type==0){
            follow= RestClient.getBBSApi().follow(body);
        }else {
            follow=RestClient.getBBSApi().cancelFollow(body);
        }
        follow.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissed before any checks so the dialog closes on every response, including
                // error codes and an empty body.
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse baseRespnse=response.body();
                    if (baseRespnse!=null){
                        // A nonzero code is a server-side error handed to ResponseDeal; only code
                        // 0 counts as success, and a null body ends with just the dismissal.
                        if (baseRespnse.getCode()!=0){
                            ResponseDeal.dealResponse(baseRespnse);
                        }else {

                            MyApplication.getMyApplication().toast(type==0?"关注成功":"取消关注成功", Toast.LENGTH_SHORT);
                            Intent intent=new Intent(Constant.ACTION_REFRESH_LIST_FOCUS);
                            intent.putExtra("userId", followId);
                            // The focus extra is the inverse of type: a follow (type 0) broadcasts
                            // focus 1 and an unfollow broadcasts focus 0.
                            intent.putExtra("focus", type==0?1:0);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }else {
                    // Non-2xx HTTP statuses are passed to ResponseDeal with a tag string and the
                    // status code.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                // A canceled call returns before touching the dialog or showing a toast; cancel()
                // already dismisses the dialog itself.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    //删除文章
    public void deletePost(int postId, String name){
        // The name argument becomes the confirmation message; only the yes button reaches
        // _deletePost.
        DialogUtil.showOnlyHint(context, name, "我要删除","还是留着", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                _deletePost(postId);
            }
        }, null);
    }

    /**
     * Runs without confirmation; the dialog is shown only if not already up. The id is wrapped in
     * a one-element array, so postId 42 is sent as "deleteArray":[42].
     */
    public void _deletePost(final int postId) {
        if (!remindDialog.isShowing())remindDialog.show();
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("deleteArray", new int[]{postId});
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        deleteArticle=RestClient.getBBSApi().deleteArticle(body);
        deleteArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse baseRespnse=response.body();
                    if (baseRespnse!=null){
                        if (baseRespnse.getCode()!=0){
                            ResponseDeal.dealResponse(baseRespnse);
                        }else {
                            MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                            // Receivers of ACTION_DELETE_ARTICLE get the deleted postId so they
                            // can drop it from their lists.
                            Intent intent1=new Intent(Constant.ACTION_DELETE_ARTICLE);
                            intent1.putExtra("postId", postId);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Fetches the full post for postId and opens the matching detail screen; needJumpToComment is
     * passed only to the article screen.
     */
    public void getPostDetail(final int postId, final boolean needJumpToComment){
        remindDialog.show();
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("postId", postId);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        getArticleDetail=RestClient.getBBSApi().getPostDetail(body);
        getArticleDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse baseRespnse=response.body();
                    if (baseRespnse!=null){
                        if (baseRespnse.getCode()!=0){
                            ResponseDeal.dealResponse(baseRespnse);
                        }else {
                            // The data string is parsed into a MainPost, and its plant id decides
                            // which screen opens.
                            final MainPost mainPost = JSON.parseObject(baseRespnse.getData(), MainPost.class);
                            // 25 is the Q&A board
                            if (mainPost.getPlantId() == 25){
                                QuestionDetailActivity.startInstantActivity(context, mainPost);
                            }else {
                                // The fragment is used only when one was supplied and
                                // getActivity() is still non-null; otherwise the activity context
                                // launches the screen.
                                if (fragment != null && fragment.getActivity() != null){
                                    ArticleDetailActivity.startInstantActivity(fragment, mainPost,needJumpToComment);
                                }else {
                                    ArticleDetailActivity.startInstantActivity(context, mainPost,needJumpToComment);
                                }
                            }

                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

}
