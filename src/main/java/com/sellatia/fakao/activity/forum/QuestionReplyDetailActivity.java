/*
 * Shows one reply to a forum question together with the question, and lets the user like or
 * dislike the reply, follow either author, open the reply author's profile, and delete or report
 * the reply from the title-bar menu. onCreate reads the MainPost and Reply from the intent, binds
 * the views, then calls initView for the question block and initReply for the reply block. Both
 * bind methods run again whenever the shared mainPost, reply, isExp or webViewHeight state
 * changes, so each rewrites every view it touches. Follow state is refreshed from a local
 * broadcast, and the like and delete requests are Retrofit calls kept in fields so that a newer
 * request cancels an older one. The reply, possibly changed, goes back to the caller as the
 * activity result.
 */
package com.sellatia.fakao.activity.forum;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.adapter.Img9Adapter;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BottomChooseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on the like, dislike, follow and avatar views itself through onClick, dispatching
 * on the view id.
 */
public class QuestionReplyDetailActivity extends BaseActivity implements View.OnClickListener {
    TitleView titleView;
    WebView webView;
    TextView replyCount;
    TextView label;
    TextView exp;
    View blank;
    CustomGridView gridView;
    View topicLayout;
    TextView topicContent;
    TextView topicId;
    ImageView userLogo;
    TextView name;
    TextView userLabel;
    TextView date;
    TextView focus;
    TextView content;
    TextView zan;
    TextView cai;
    View zanLayout;

    /**
     * The scroll container reports its offset through onMyScroll, which decides whether the title
     * bar shows the post summary or the fixed title.
     */
    HoveringScrollview scrollView;
    TextView name2;
    TextView userLabel2;
    TextView date2;
    TextView focus2;
    ImageView userLogo2;

    /**
     * Badges shown only when the reply's author (vip1) or the post's author (vip2) is a VIP.
     */
    ImageView vip1;
    ImageView vip2;

    /**
     * Tag views: guanfang belongs to the reply's author and guanfang2 to the post's author. While
     * a tag is shown, the matching user label is blanked.
     */
    TextView guanfang;
    TextView guanfang2;

    /**
     * Kept so that a title fade still running can be cancelled before the opposite fade starts.
     */
    ValueAnimator animator;
    /**
     * The title mode currently in effect, true while the post summary replaces the title; showName
     * acts only when a scroll changes it.
     */
    boolean showSubTitle;

    /**
     * Whether the question block is expanded. The exp button flips it and calls initView again.
     */
    boolean isExp = false;
    /**
     * Content height of the post page in device pixels, 0 until the first page load has finished
     * and reported a positive height.
     */
    int webViewHeight;

    MainPost mainPost;
    Reply reply;
    BbsTools bbsTools;

    /**
     * The latest like or dislike request and the latest delete request. Each is cancelled before
     * it is replaced, so at most one of each kind is in flight.
     */
    Call<BaseResponse> likeCall;
    Call<BaseResponse> follow;
    Call<BaseResponse> deleteReply;

    /**
     * Both objects travel as Serializable extras. Request code 1024 lets the caller match the
     * result, whose "reply" extra carries the reply with any local like or dislike changes.
     */
    public static void startInstantActivity(Activity context, MainPost mainPost, Reply reply) {
        Intent intent = new Intent(context, QuestionReplyDetailActivity.class);
        intent.putExtra("mainPost", mainPost);
        intent.putExtra("reply", reply);
        context.startActivityForResult(intent, 1024);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_reply_detail);

        // The reply is dereferenced right away below, so callers must pass a non-null one.
        // mainPost may be null, in which case initView only hides the topic block.
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        reply = (Reply) getIntent().getSerializableExtra("reply");

        titleView = findViewById(R.id.title_view);
        webView = findViewById(R.id.web_view);
        replyCount = findViewById(R.id.reply_count);
        label = findViewById(R.id.label);
        exp = findViewById(R.id.exp);
        blank = findViewById(R.id.blank);
        gridView = findViewById(R.id.grid_view);
        topicLayout = findViewById(R.id.topic_layout);
        topicContent = findViewById(R.id.topic_content);
        topicId = findViewById(R.id.topic_id);
        userLogo = findViewById(R.id.user_logo);
        name = findViewById(R.id.name);
        userLabel = findViewById(R.id.user_label);
        date = findViewById(R.id.time);
        focus = findViewById(R.id.focus);
        content = findViewById(R.id.content);
        zan = findViewById(R.id.zan);
        cai = findViewById(R.id.cai);
        zanLayout = findViewById(R.id.zan_layout);
        scrollView = findViewById(R.id.scroll_view);
        name2 = findViewById(R.id.name2);
        userLabel2 = findViewById(R.id.user_label2);
        date2 = findViewById(R.id.date2);
        focus2 = findViewById(R.id.focus2);
        userLogo2 = findViewById(R.id.user_logo2);
        vip1 = findViewById(R.id.vip);
        vip2 = findViewById(R.id.vip2);
        guanfang = findViewById(R.id.guanfang);
        guanfang2 = findViewById(R.id.guanfang2);

        titleView.leftText.setTypeface(Typeface.DEFAULT);
        titleView.leftText.setTextSize(16);
        titleView.setTitle("问答详情");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Example: at a density of 3 the threshold is 300 px. Scrolling past it shows the post
        // summary in the title bar, and scrolling back above it restores the title.
        scrollView.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {
            @Override
            public void onMyScroll(int l) {
                boolean needShow = Math.abs(l) > DeviceUtil.dp2px(QuestionReplyDetailActivity.this, 100);
                showName(needShow);
            }
        });
        // The author of the reply gets a menu with delete, any other author except id 7747 gets a
        // menu with report, and replies by id 7747 get no menu at all.
        if (reply.getRuserId() == UserRouterService.getUserInfoForumId()) {
            titleView.setRight1(R.drawable.more_dark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BottomChooseDialog(QuestionReplyDetailActivity.this, "删除", new BottomChooseDialog.OnOKClickListener() {
                        @Override
                        public void onClick(int option) {
                            deleteReply(reply);
                        }
                    }).show();
                }
            });
        } else if (reply.getRuserId() != 7747) {
            titleView.setRight1(R.drawable.more_dark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BottomChooseDialog(QuestionReplyDetailActivity.this, "举报", new BottomChooseDialog.OnOKClickListener() {
                        @Override
                        public void onClick(int option) {
                            TipOffActivity.startInstantActivity(QuestionReplyDetailActivity.this, reply);
                        }
                    }).show();
                }
            });
        }
        // Created before initView and initReply run, because the follow buttons they wire up call
        // into bbsTools from onClick.
        bbsTools = new BbsTools(this);

        initView();
        initReply();

        // Registered last, after the first bind, so that a broadcast can only update views that
        // already hold data.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_REFRESH_LIST_FOCUS);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * When a follow changes elsewhere, the new state is copied into whichever of reply and
     * mainPost has that author, and only that block is rebound. If both share the author, both are
     * rebound. A missing "focus" extra counts as not followed (0).
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                int userId = intent.getIntExtra("userId", 0);
                int follow = intent.getIntExtra("focus", 0);
                if (reply != null && reply.getRuserId() == userId) {
                    reply.setAlreadyFollow(follow);
                    initReply();
                }
                if (mainPost != null && mainPost.getRuserId() == userId) {
                    mainPost.setAlreadyFollow(follow);
                    initView();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the reply along with its like and dislike counts.
        Intent intent = new Intent();
        intent.putExtra("reply", reply);
        setResult(RESULT_OK, intent);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        webView.destroy();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Also on the paths that skip onBackPressed, such as finish() after a delete.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Runs only when the requested mode differs from showSubTitle and a post exists. The animator
     * counts from 1 down to 0 over 800 ms, and each frame adds 1 - value to one view's alpha and
     * subtracts it from the other's, clamped to 0..1. The steps build on each other, so the fade
     * finishes early. Example: at frame values 0.98 and then 0.95, the summary's alpha rises by
     * 0.02 and then by 0.05.
     */
    private void showName(boolean show) {
        if (show != showSubTitle && mainPost != null) {
            showSubTitle = show;
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    float useValue = 1 - value;
                    // Always the negative of useValue; it is the amount taken off the view being
                    // faded out.
                    float unused = ((Float) animation.getAnimatedValue()) - 1;
                    // Reads the show parameter captured when the animation began, not the field,
                    // so a cancelled animator cannot apply the opposite fade.
                    if (show) {
                        titleView.leftText.setVisibility(View.VISIBLE);
                        titleView.leftText.setAlpha(titleView.leftText.getAlpha() + useValue > 1 ? 1 : titleView.leftText.getAlpha() + useValue);
                        titleView.title.setAlpha(titleView.title.getAlpha() + unused < 0 ? 0 : titleView.title.getAlpha() + unused);
                    } else {
                        titleView.leftText.setAlpha(titleView.leftText.getAlpha() + unused < 0 ? 0 : titleView.leftText.getAlpha() + unused);
                        titleView.title.setAlpha(titleView.title.getAlpha() + useValue > 1 ? 1 : titleView.title.getAlpha() + useValue);
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * Binds the question block from mainPost and is called again after a height measurement, on
     * each expand or collapse and after follow broadcasts. Every call loads the post URL again.
     */
    private void initView() {
        if (mainPost != null) {
            // The like and dislike row is hidden for replies by id 7747.
            zanLayout.setVisibility(reply.getRuserId() == 7747 ? View.GONE : View.VISIBLE);
            //帖子内容高度
            if (webViewHeight <= 0) {
                //加载完成之后获取
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The height is captured only once. Later page loads, caused by initView
                        // calling loadUrl again, then skip the re-render instead of looping
                        // through it. A page that finishes with no height (an empty or error
                        // page) is not re-rendered, as that would load it again and again.
                        if (webViewHeight <= 0) {
                            // The page gives its height in CSS pixels; the layout takes
                            // device pixels.
                            webViewHeight = DeviceUtil.dp2px(QuestionReplyDetailActivity.this, view.getContentHeight());
                            MyLog.d("zch", "初始化web height =" + webViewHeight);
                            if (webViewHeight > 0) {
                                initView();
                            }
                        }
                    }
                });
            }

            // The post summary goes into the title bar's left text, which showName fades in when
            // the user scrolls down.
            titleView.leftText.setText(mainPost.getSubContent());
            webView.loadUrl(mainPost.getContent());

            replyCount.setText(String.format("%s回答", mainPost.getReplyCountString()));
            label.setText(String.format("#%s", mainPost.getSubjectLabel()));
            name2.setText(mainPost.getRuserName());
            Glide.with(this).load(mainPost.getAvatar()).apply(GlideOption.getAvatarOpt()).into(userLogo2);
            // Post author id 7747 gets a fixed tag, a special user gets their own label, and
            // anyone else gets no tag.
            if (mainPost.getRuserId() == 7747) {
                guanfang2.setVisibility(View.VISIBLE);
                guanfang2.setText("官方");
            } else if (mainPost.isSpUser()) {
                guanfang2.setVisibility(View.VISIBLE);
                guanfang2.setText(mainPost.getSpecialLabel());
            } else {
                guanfang2.setVisibility(View.GONE);
            }
            // A tag replaces the user label. The label is made INVISIBLE rather than GONE, so it
            // keeps its space.
            if (guanfang2.getVisibility() == View.VISIBLE) {
                userLabel2.setText("");
                userLabel2.setVisibility(View.INVISIBLE);
            } else {
                userLabel2.setVisibility(TextUtils.isEmpty(mainPost.getLabelName()) ? View.GONE : View.VISIBLE);
                userLabel2.setText(mainPost.getLabelName());
            }
            date2.setText(DateUtil.getMDorHHmm(new Date(mainPost.getCreateTime())));
            userLogo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/USER/USER_ACT_MAP")
                            .withInt("userId", mainPost.getRuserId())
                            .withInt("defaultPosition", 0)
                            .navigation();
                }
            });
            // No follow button is shown for the user's own post.
            if(mainPost.getRuserId() == UserRouterService.getUserInfoForumId()){
                focus2.setVisibility(View.GONE);
            }else{
                focus2.setVisibility(View.VISIBLE);
            }
            if (mainPost.getAlreadyFollow() == 0) {
                focus2.setText("+关注");
                focus2.setTextColor(getResources().getColor(R.color.text_blue));
                focus2.setBackgroundResource(R.drawable.shape_border_text_blue);
            } else {
                focus2.setText("已关注");
                focus2.setTextColor(getResources().getColor(R.color.gray999999));
                focus2.setBackgroundResource(R.drawable.shape_border_round2_gray999);
            }
            focus2.setOnClickListener(this);
            vip2.setVisibility(mainPost.isVip() ? View.VISIBLE : View.GONE);

            // Both a positive topic id and a loaded topic detail are needed; otherwise the topic
            // row is hidden.
            if (mainPost.getTopicId() > 0 && mainPost.getTopicDetail() != null) {
                topicLayout.setVisibility(View.VISIBLE);
                topicId.setText(String.valueOf(mainPost.getTopicDetail().getId()));
                topicContent.setText(mainPost.getTopicDetail().getTitle());
            } else {
                topicLayout.setVisibility(View.GONE);
            }

            // The collapsed height caps the WebView at 180 dp.
            int defaultHeight = DeviceUtil.dp2px(this, 180);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
            Drawable drawable;
            // When expanded, the WebView wraps its full content, and the comma-separated image
            // URLs, if any, fill the grid.
            if (isExp) {
                if (!TextUtils.isEmpty(mainPost.getImageUrls())) {
                    String[] urls = mainPost.getImageUrls().split(",");
                    if (urls.length > 0) {
                        gridView.setVisibility(View.VISIBLE);
                        initImg(gridView, urls);
                    }
                }
                blank.setVisibility(View.GONE);
                drawable = getResources().getDrawable(R.drawable.arrow_up);
                exp.setText("隐藏问题");
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else {
                drawable = getResources().getDrawable(R.drawable.arrow_down);
                exp.setText("展开问题");
                blank.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                // Example: at a density of 3 the cap is 540 px. A measured 300 px is used as is,
                // while 1200 px, or 0 before any measurement, falls back to 540 px.
                params.height = webViewHeight > 0 && webViewHeight < defaultHeight ? webViewHeight : defaultHeight;
                MyLog.d("zch", "设置web height webViewHeight=" + webViewHeight + "  defaultHeight=" + defaultHeight + "  params.height=" + params.height);
            }
            webView.setLayoutParams(params);
            // Compound drawables set with setCompoundDrawables need explicit bounds, or they are
            // not drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            exp.setCompoundDrawables(drawable, null, null, null);
            exp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isExp = !isExp;
                    initView();
                }
            });
        } else {
            topicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The click listener copies the URLs into an ArrayList so that PhotosActivity can open the
     * whole set at the tapped position.
     */
    private void initImg(GridView gridView, String[] urls) {
        gridView.setVisibility(View.VISIBLE);
        gridView.setAdapter(new Img9Adapter(this, urls, gridView, false));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> strings = Arrays.asList(urls);
                ArrayList<String> list = new ArrayList<>(strings);
                PhotosActivity.startInstanceActivity(QuestionReplyDetailActivity.this, list, position);
            }
        });
    }

    /**
     * Binds the reply section. It is called again after each local like or dislike change and
     * after follow broadcasts.
     */
    private void initReply() {
        // Nothing is bound when reply is null.
        if (reply != null) {
            Glide.with(this).load(reply.getAvatar()).apply(GlideOption.getAvatarOpt()).into(userLogo);
            name.setText(reply.getRuserName());
            // The tag follows the reply's author, as the post's tag follows the post's author.
            if (reply.getRuserId() == 7747) {
                guanfang.setVisibility(View.VISIBLE);
                guanfang.setText("老师回答");
            } else if (reply.isSpUser()) {
                guanfang.setVisibility(View.VISIBLE);
                guanfang.setText(reply.getSpecialLabel());
            } else {
                guanfang.setVisibility(View.GONE);
            }
            if (guanfang.getVisibility() == View.VISIBLE) {
                userLabel.setText("");
                userLabel.setVisibility(View.INVISIBLE);
            } else {
                userLabel.setVisibility(TextUtils.isEmpty(reply.getLabelName()) ? View.GONE : View.VISIBLE);
                userLabel.setText(reply.getLabelName());
            }
            // Hides the follow button on the user's own reply. No branch here sets it back to
            // visible.
            if(reply.getRuserId() == UserRouterService.getUserInfoForumId()){
                focus.setVisibility(View.GONE);
            }
            if (reply.getAlreadyFollow() == 0) {
                focus.setText("+关注");
                focus.setTextColor(getResources().getColor(R.color.text_blue));
                focus.setBackgroundResource(R.drawable.shape_border_text_blue);
            } else {
                focus.setText("已关注");
                focus.setTextColor(getResources().getColor(R.color.gray999999));
                focus.setBackgroundResource(R.drawable.shape_border_round2_gray999);
            }
            date.setText(DateUtil.getMDorHHmm(new Date(reply.getCreateTime())));
            content.setText(reply.getShowContent());
            vip1.setVisibility(reply.isVip() ? View.VISIBLE : View.GONE);
            cai.setText(reply.getCaiString());
            zan.setText(reply.getZanString());
            zan.setOnClickListener(this);
            cai.setOnClickListener(this);
            focus.setOnClickListener(this);
            userLogo.setOnClickListener(this);

            Drawable drawable1;
            // Any positive flag counts as liked (or disliked) for the icon.
            if (reply.getAlreadyGood() > 0) {
                drawable1 = getResources().getDrawable(R.drawable.zan_big_p);
                zan.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                drawable1 = getResources().getDrawable(R.drawable.zan_big_n);
                zan.setTextColor(getResources().getColor(R.color.gray999999));
            }
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            zan.setCompoundDrawables(drawable1, null, null, null);

            Drawable drawable2;
            if (reply.getAlreadyBad() > 0) {
                drawable2 = getResources().getDrawable(R.drawable.cai_big_p);
                cai.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                drawable2 = getResources().getDrawable(R.drawable.cai_big_n);
                cai.setTextColor(getResources().getColor(R.color.gray999999));
            }
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            cai.setCompoundDrawables(drawable2, null, null, null);

            // These lines run last, so they decide the text colour: blue only when the flag equals
            // exactly 1.
            zan.setTextColor(getResources().getColor(reply.getAlreadyGood() == 1 ? R.color.text_blue : R.color.gray999999));
            cai.setTextColor(getResources().getColor(reply.getAlreadyBad() == 1 ? R.color.text_blue : R.color.gray999999));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zan:
                // Like and dislike exclude each other, so a reply that is already disliked cannot
                // be liked until the dislike is removed. The request is sent with the state from
                // before the toggle, then the flag and count change locally and the block is
                // rebound without waiting for the server. Example: with good count 5 and the flag
                // at 0, an add-like request goes out and the screen shows 6 with the icon active.
                if (reply.getAlreadyBad() > 0) {
                    MyApplication.getMyApplication().toast("您已经踩过了", Toast.LENGTH_SHORT);
                } else {
                    likeComment(reply.getAlreadyGood() == 0, true, reply.getId());
                    if (reply.getAlreadyGood() == 0) {
                        reply.setAlreadyGood(1);
                        reply.setGoodCount(reply.getGoodCount() + 1);
                    } else {
                        reply.setAlreadyGood(0);
                        reply.setGoodCount(reply.getGoodCount() - 1);
                    }
                    initReply();
                }
                break;
            case R.id.cai:
                // The mirror of the like branch: blocked while the reply is liked, and otherwise
                // it toggles the dislike flag and bad count locally.
                if (reply.getAlreadyGood() > 0) {
                    MyApplication.getMyApplication().toast("您已经赞过了", Toast.LENGTH_SHORT);
                } else {
                    likeComment(reply.getAlreadyBad() == 0, false, reply.getId());
                    if (reply.getAlreadyBad() == 0) {
                        reply.setAlreadyBad(1);
                        reply.setBadCount(reply.getBadCount() + 1);
                    } else {
                        reply.setAlreadyBad(0);
                        reply.setBadCount(reply.getBadCount() - 1);
                    }
                    initReply();
                }
                break;
            case R.id.user_logo:
                ARouter.getInstance().build("/USER/USER_ACT_MAP")
                        .withInt("userId", reply.getRuserId())
                        .withInt("defaultPosition", 0)
                        .navigation();
                break;
            case R.id.focus:
                // Passes the current follow state, from which bbsTools decides the request to
                // send. The screen updates when the follow broadcast comes back to the receiver.
                bbsTools.follow(reply.getAlreadyFollow(), reply.getRuserId());
                break;
            case R.id.focus2:
                bbsTools.follow(mainPost.getAlreadyFollow(), mainPost.getRuserId());
                break;
        }
    }

    /**
     * Maps like to type 2 and dislike to type 3, always sending the post id. The success toast is
     * shown right after the request is queued, before any response.
     */
    private void likeComment(boolean getLike, boolean like, int objectId) {
        if (like) {
            like(getLike, 2, objectId, mainPost.getId());
            MyApplication.getMyApplication().toast(getLike ? "点赞成功" : "取消点赞成功", Toast.LENGTH_SHORT);
        } else {
            like(getLike, 3, objectId, mainPost.getId());
            MyApplication.getMyApplication().toast(getLike ? "点踩成功" : "取消点踩成功", Toast.LENGTH_SHORT);
        }
    }

    /**
     * @param like     true 点赞或者踩，false 取消点赞或者踩
     * @param type     类型，2-点赞，3-点踩
     * @param objectId 点赞或者踩的对象ID，比如回复id
     * @param postId   帖子id
     */
    private void like(boolean like, int type, int objectId, int postId) {
        // The current user's forum id, the target and the type are always sent; postId is added
        // only when it is positive.
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserInfoForumId());
        object.put("objectId", objectId);
        object.put("type", type);
        if (postId > 0) {
            object.put("postId", postId);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        // Only the newest like request stays active. Tapping quickly cancels the earlier call, so
        // only the final add or delete reaches the server if the earlier one has not yet been
        // sent.
        if (likeCall != null) {
            likeCall.cancel();
        }
        if (like) {
            likeCall = RestClient.getBBSApi().addZan(body);
        } else {
            likeCall = RestClient.getBBSApi().deleteZan(body);
        }
        // The response is not read. The screen keeps the state that onClick set, whatever the
        // outcome.
        likeCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Flags the reply with isDelete 2 and sends it as the single entry of "replyArray". The reply
     * object passed in is changed in place.
     */
    private void deleteReply(Reply reply) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        JSONObject object = new JSONObject();
        reply.setIsDelete(2);
        List<Reply> list = new ArrayList<>();
        list.add(reply);
        object.put("replyArray", list);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        deleteReply = RestClient.getBBSApi().deleteReply(body);
        deleteReply.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            MyApplication.getMyApplication().toast("已删除", Toast.LENGTH_SHORT);
                            // Tells other screens which reply id was removed. finish follows, and
                            // onDestroy unregisters the receiver.
                            Intent intent = new Intent(Constant.ACTION_DELETE_REPLY);
                            intent.putExtra("id", reply.getId());
                            LocalBroadcastManager.getInstance(QuestionReplyDetailActivity.this).sendBroadcast(intent);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call was replaced by a newer delete that showed the dialog again, so
                // the dialog is left open for that newer call to close.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
