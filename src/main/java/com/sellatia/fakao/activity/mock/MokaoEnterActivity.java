/*
 * Shows a mock-exam contest poster and one action button whose label, colour and tap behaviour
 * follow the contest's gameStatus. The MokaoBean passed in the intent drives the first render.
 * onResume then asks the game API for a fresh copy and replaces mokaoBean with it, so refreshBtn
 * reads the server's latest status. Tapping the button at status 1 picks an identity and posts a
 * sign-up through sign, whose reply carries the new status; at status 4 it picks a paper and hands
 * it to AutoCreateNet. Both Retrofit calls are kept in fields so that each new request, and
 * onDestroy, can cancel the previous one.
 */
package com.sellatia.fakao.activity.mock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.study.MokaoSuccessActivity;
import com.sellatia.fakao.dialog.MockPaperChooseDialog;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.SingleChooseDialog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MokaoEnterActivity extends BaseActivity implements View.OnClickListener {

    SubsamplingScaleImageView img;
    ProgressBar progressBar;
    TextView enter;
    TitleView titleView;
    View empty;

    /**
     * Puts the bean in the intent as a Serializable under the key "mokaoBean", which onCreate
     * reads back with getSerializableExtra, so the key must match on both sides.
     */
    public static void startInstanceActivity(Context from, MokaoBean mokaoBean) {
        Intent intent = new Intent(from, MokaoEnterActivity.class);
        intent.putExtra("mokaoBean", mokaoBean);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mokao_enter);

        img = findViewById(R.id.img);
        titleView = findViewById(R.id.title_view);
        progressBar = findViewById(R.id.progress);
        enter = findViewById(R.id.enter);
        empty = findViewById(R.id.empty_view);


        // This is null when the activity starts without the extra; the branch below then shows
        // only the empty view and skips the poster and button setup.
        mokaoBean = (MokaoBean) getIntent().getSerializableExtra("mokaoBean");

        enter.setOnClickListener(this);
        titleView.setTitle("模考大赛");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (mokaoBean == null) {
            enter.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            enter.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            loadImg();
            refreshBtn();
        }

        // Used only by the status-4 branch of onClick.
        autoCreateNet = new AutoCreateNet(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, not just the first, so coming back from the success screen or
        // an exam shows the current status. It is skipped when no bean arrived, because the
        // request needs its id.
        if (mokaoBean != null) {
            getMokao();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending calls makes their onFailure run with isCanceled true, which
        // returns early, so no toast or view update follows once the screen is gone.
        if (siginMokao != null) {
            siginMokao.cancel();
        }

        if (getMokao != null) {
            getMokao.cancel();
        }

        super.onDestroy();
    }

    /**
     * Latest contest-detail request; it is replaced on each getMokao call.
     */
    Call<BaseResponse> getMokao;

    // 获取模考内容，更新报名状态
    private void getMokao() {
        // Keeps one detail request in flight; an older one is cancelled so its reply cannot
        // overwrite a newer one.
        if (getMokao != null) {
            getMokao.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("gameId", mokaoBean.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());

        getMokao = RestClient.getGameApi().getMockGame(requestBody);
        getMokao.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A successful reply with code 0 replaces mokaoBean wholesale with the parsed data
                // and redraws the button. A non-zero code or an HTTP error goes to ResponseDeal,
                // and a null body is dropped without feedback.
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            MokaoBean bean = JSON.parseObject(body.getData(), MokaoBean.class);
                            if (bean != null) {
                                mokaoBean = bean;
                                refreshBtn();
                            } else {
                                MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancel caused by a newer request or by onDestroy is expected and stays silent.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Downloads the poster as a file rather than a decoded bitmap, then hands the file's path to
     * the SubsamplingScaleImageView; the progress bar covers the wait.
     */
    private void loadImg() {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asFile()
                .load(mokaoBean.getPoster())
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // Never reached when the load fails, so the image view then stays blank.
                        ImageSource imageSource = ImageSource.uri(resource.getAbsolutePath());
                        img.setImage(imageSource);
                    }
                });
    }

    /**
     * Maps gameStatus to label and background: 1 sign up (orange), 2 sign-up closed (red), 3 the
     * exam start date plus 开考 (red), 4 start exam (blue), 5 finished and awaiting results (red).
     * Any other value leaves the button as it was.
     */
    private void refreshBtn() {
        if (mokaoBean.getGameStatus() == 1) {
            enter.setText("报名");
            enter.setBackgroundResource(R.drawable.mock_sign_orange);
        } else if (mokaoBean.getGameStatus() == 2) {
            enter.setText("报名结束");
            enter.setBackgroundResource(R.drawable.mock_sign_red);
        } else if (mokaoBean.getGameStatus() == 3) {
            // getExamBeginDay is formatted with the pattern yyyy.M.d before the suffix is
            // appended.
            enter.setText(String.format("%s开考", DateUtil.getDateString(mokaoBean.getExamBeginDay(), "yyyy.M.d")));
            enter.setBackgroundResource(R.drawable.mock_sign_red);
        } else if (mokaoBean.getGameStatus() == 4) {
            enter.setText("开始考试");
            enter.setBackgroundResource(R.drawable.mock_sign_blue);
        } else if (mokaoBean.getGameStatus() == 5) {
            enter.setText("你已完成考试，请等待成绩通知");
            enter.setBackgroundResource(R.drawable.mock_sign_red);
        }

        enter.setOnClickListener(this);
    }

    /**
     * Latest sign-up request; like getMokao, it is cancelled before a new one starts and in
     * onDestroy.
     */
    Call<BaseResponse> siginMokao;

    /**
     * thirdLevel is the identity name picked in the chooser. It is sent as identityName together
     * with the user id and the contest id.
     */
    private void sign(final String thirdLevel) {
        // remindDialog stays up as a busy indicator until a reply arrives, or until a failure that
        // was not a cancel dismisses it.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        if (siginMokao != null) {
            siginMokao.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("gameId", mokaoBean.getId());
        jsonObject.put("identityName", thirdLevel);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());

        siginMokao = RestClient.getGameApi().signMokao(requestBody);
        siginMokao.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // On code 0 the success screen opens, the chooser closes, and the reply
                        // data becomes the new status. The button therefore updates at once,
                        // without waiting for the refetch in onResume.
                        if (body.getCode() == 0) {
                            MokaoSuccessActivity.startInstanceActivity(MokaoEnterActivity.this, mokaoBean);

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // The data is read as a plain integer string; for example "3" makes
                            // refreshBtn show the exam date.
                            int gameStatus = Integer.parseInt(body.getData());
                            mokaoBean.setGameStatus(gameStatus);
                            refreshBtn();

                            MyApplication.getMyApplication().toast("报名成功", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("sign", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Ignored when cancelled, as in getMokao.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Current contest. It is set from the intent, replaced by each successful getMokao reply, and
     * has its status updated by sign.
     */
    MokaoBean mokaoBean;

    /**
     * Identity chooser, built on the first status-1 tap and reused afterwards.
     */
    SingleChooseDialog dialog;


    AutoCreateNet autoCreateNet;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enter) {
            // Only statuses 1 and 4 react to taps; 2, 3 and 5 are display-only.
            if (mokaoBean.getGameStatus() == 1) {
                if (dialog == null) {
                    // Copies each identity's name into an array in list order, so the index the
                    // dialog reports maps straight back to the name sent to sign. For example,
                    // which 1 sends the second identity's name.
                    int count = mokaoBean.getIdentities().size();
                    final String[] names = new String[count];
                    for (int i = 0; i < count; i++) {
                        names[i] = mokaoBean.getIdentities().get(i).getIdentityName();
                    }
                    dialog = new SingleChooseDialog(this, names, new SingleChooseDialog.OnOKClickListener() {
                        @Override
                        public boolean onClick(int which) {
                            sign(names[which]);
                            return true;
                        }
                    });
                }
                dialog.showTopLayout("报名");
                dialog.show();
            } else if (mokaoBean.getGameStatus() == 4) {
                // Builds a fresh paper chooser on each tap from mokaoBean.getPapers(). The chosen
                // index selects the paper whose id and time go to saveMockExam.
                new MockPaperChooseDialog(this, mokaoBean.getPapers(), new MockPaperChooseDialog.OnOKClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The paper's time is multiplied by 60 before it is passed, so a time of
                        // 90 becomes 5400.
                        autoCreateNet.saveMockExam(MokaoEnterActivity.this,
                                mokaoBean.getContent(),
                                mokaoBean.getPapers().get(which).getPaperId(),
                                mokaoBean.getId(),
                                mokaoBean.getPapers().get(which).getTime() * 60,
                                2, false);
                    }
                }).show();
            }
        }
    }
}
