/*
 * Runs a timed law-article memorization quiz, or an untimed review of the same topics, over a
 * ViewPager of per-topic pages. The topic list arrives as a JSON string in the launching intent.
 * Each page is built from its index and reads shared state back through the public getters.
 * Answers are collected in localDrawTopicMap, keyed by topic id. In practice mode a Handler ticks
 * once a second and pushes an mm:ss string to every page and to an overlaid answer card; at zero a
 * dialog appears whose dismissal calls submitPaper, which scores, uploads, and then opens a result
 * or ranking screen, or reveals the answer card on error.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.LawTimeUpDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LawGame;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.study.LawAnswerFragment;
import com.sellatia.fakao.fragment.study.LawMemoryPracticeFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.LawTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LawMemoryPracticeActivity extends BaseActivity {

    TitleView titleView;
    ViewPager pager;
    ViewPagerAdapter adapter;
    List<Fragment> fragmentList;
    /**
     * Overlay answer card, added hidden into R.id.container in onCreate and toggled together with
     * isShowAnswer; it is a separate instance from the LawAnswerFragment that practice mode
     * appends as the last pager page.
     */
    LawAnswerFragment answerFragment;

    /**
     * True while the overlay answer card is visible; onBackPressed, showNextPage and
     * updateTimeView branch on it.
     */
    boolean isShowAnswer = false;
    ImageView collectionAnim;

    List<Topic> topicList;
    /**
     * User answers per topic, keyed by Topic id; submitPaper treats a topic with no entry as
     * unanswered and wrong.
     */
    Map<Integer, LocalDrawTopic> localDrawTopicMap;

    Category category;
    /**
     * Seconds remaining, decremented by handler; originTime keeps the starting value so
     * getCostTime can report elapsed seconds.
     */
    int time;
    int originTime;
    public static int typePractice = 1;
    public static int typeResolve = 2;
    int type;  //1:记忆背诵 2:题目解析

    Call<BaseResponse> submitCall;
    LawTimeUpDialog timeUpDialog;
    LawTools lawTools;

    /**
     * Starts practice mode; time is in minutes and onCreate converts it to seconds, so passing 10
     * gives a 600-second countdown.
     */
    public static void startInstanceActivity(Context context, Category category, String jsonTopic, int time) {
        Intent intent = new Intent(context, LawMemoryPracticeActivity.class);
        intent.putExtra("array", jsonTopic);
        intent.putExtra("time", time);
        intent.putExtra("category", category);
        intent.putExtra("type", typePractice);
        context.startActivity(intent);
    }

    /**
     * Starts review mode with no time extra, so onCreate falls back to 5 minutes (300 s); the
     * countdown is never started in this mode, so time stays at 300.
     */
    public static void startInstanceActivity(Context context, Category category, String jsonTopic) {
        Intent intent = new Intent(context, LawMemoryPracticeActivity.class);
        intent.putExtra("array", jsonTopic);
        intent.putExtra("type", typeResolve);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_memory_practice);

        // A null or empty topic list is caught just below, and the screen closes before any view
        // is set up.
        topicList = JSON.parseArray(getIntent().getStringExtra("array"), Topic.class);
        // The default of 5 minutes applies whenever no time extra was passed, as in review mode.
        time = getIntent().getIntExtra("time", 5) * 60;
        originTime = time;
        type = getIntent().getIntExtra("type", typePractice);
        category = (Category) getIntent().getSerializableExtra("category");

        if (topicList == null || topicList.size() == 0) {
            MyApplication.getMyApplication().toast("未找到题目", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        titleView = findViewById(R.id.title_view);
        pager = findViewById(R.id.pager);
        collectionAnim = findViewById(R.id.collection_anim);
        // Dismissing the time-up dialog in any way submits the paper, which is how the countdown
        // reaching zero leads to a submission.
        timeUpDialog = new LawTimeUpDialog(this);
        timeUpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                submitPaper();
            }
        });
        answerFragment = new LawAnswerFragment();
        // LawTools receives remindDialog, the same progress dialog that submitPaper shows while
        // uploading.
        lawTools = new LawTools(this, remindDialog);
        // The overlay card is added once but kept hidden, so showAnswerFragment and the back
        // handling only toggle its visibility and never re-add it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, answerFragment);
        transaction.hide(answerFragment);
        transaction.commit();

        fragmentList = new ArrayList<>();
        // One page per topic, identified only by its position in topicList.
        for (int i = 0; i < topicList.size(); i++) {
            fragmentList.add(LawMemoryPracticeFragment.getFragment(i));
        }
        // Practice mode appends an answer-card page after the last topic and starts the one-second
        // countdown; review mode gets neither.
        if (type == typePractice) {
            fragmentList.add(new LawAnswerFragment());
            handler.sendEmptyMessage(0);
        }

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showTitle(fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On each scroll-state change, every attached topic page is notified through
                // pageChange, and the clock text is then pushed to all pages again.
                for (Fragment fragment : fragmentList) {
                    if (fragment == null || fragment.isDetached()) {
                        continue;
                    }
                    if (fragment instanceof LawMemoryPracticeFragment) {
                        LawMemoryPracticeFragment lawFragment = (LawMemoryPracticeFragment) fragment;
                        lawFragment.pageChange();
                    }
                }
                updateTimeView();
            }
        });

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Sets the title for the first page; onPageSelected handles it for every later page.
        showTitle(fragmentList.get(0));

        // Exposed through getLocalDrawTopicMap and read by submitPaper when scoring.
        localDrawTopicMap = new HashMap<>();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending submission and removing tick messages keeps network and timer
        // callbacks from touching views after destruction; onFailure ignores a cancelled call.
        if (submitCall != null) {
            submitCall.cancel();
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // If the overlay card is open and time remains, back only closes the card. Otherwise,
        // practice mode asks for confirmation before leaving without a score, and review mode
        // exits directly. Because time stays at 300 in review mode, the first branch applies there
        // as well.
        if (isShowAnswer && time > 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(answerFragment);
            transaction.commit();
            isShowAnswer = false;
            showTitle(fragmentList.get(pager.getCurrentItem()));
        } else {
            if (type == typePractice) {
                BaseHintDialog dialog = DialogUtil.showOnlyHint(
                        LawMemoryPracticeActivity.this,
                        "考试未完成，退出将不记录成绩；\n确认是否退出",
                        "继续答题",
                        "退出",
                        null,
                        new BaseHintDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                // Leaving is wired to the no-click listener; the other listener is
                                // passed as null.
                                finish();
                            }
                        }
                );
                dialog.messageTv.setGravity(Gravity.CENTER);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onKeyboardOpen(boolean isOpen) {
        super.onKeyboardOpen(isOpen);
        // Only topic pages are told that the keyboard closed; the answer-card page is skipped.
        if (!isOpen && fragmentList.get(pager.getCurrentItem()) instanceof LawMemoryPracticeFragment) {
            LawMemoryPracticeFragment lawFragment = (LawMemoryPracticeFragment) fragmentList.get(pager.getCurrentItem());
            lawFragment.onKeyboardClose();
        }
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    /**
     * Elapsed seconds: a 300-second start with 180 seconds left gives 120.
     */
    public int getCostTime() {
        return originTime - time;
    }

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public Category getCategory() {
        return category;
    }

    public LocalDrawTopic createLocalDrawTopic() {
        return new LocalDrawTopic();
    }

    public Map<Integer, LocalDrawTopic> getLocalDrawTopicMap() {
        return localDrawTopicMap;
    }

    /**
     * The index in the title comes from the pager's current item, not from the fragment, so
     * callers must move the pager first. With category type 1, name N, on page 3 of 10, the title
     * is 【N】法条3/10. Other category types give N3/10, and a null category gives 3/10.
     */
    public void showTitle(Fragment fragment) {
        if (fragment instanceof LawMemoryPracticeFragment) {
            if (category != null) {
                if (category.getType() == 1) {
                    titleView.setTitle(String.format("【%s】法条%s/%s", category.getName(), pager.getCurrentItem() + 1, topicList.size()));
                } else {
                    titleView.setTitle(String.format("%s%s/%s", category.getName(), pager.getCurrentItem() + 1, topicList.size()));
                }
            } else {
                titleView.setTitle(String.format("%s/%s", pager.getCurrentItem() + 1, topicList.size()));
            }
        } else if (fragment instanceof LawAnswerFragment) {
            titleView.setTitle("答题卡");
        }
    }

    /**
     * Closes the overlay card if it is open, then moves to index only when that page exists. In
     * practice mode, an index equal to the topic count lands on the answer-card page; larger
     * values leave the pager where it is.
     */
    public void showNextPage(int index) {
        if (isShowAnswer) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(answerFragment);
            transaction.commit();
            isShowAnswer = false;
        }
        if (index < fragmentList.size()) {
            pager.setCurrentItem(index);
            showTitle(fragmentList.get(index));
        }
    }

    public void showAnswerFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // onResume is called by hand because hide/show transactions do not run it.
        // commitAllowingStateLoss lets this method run from network callbacks even after the
        // activity state has been saved.
        answerFragment.onResume();
        transaction.show(answerFragment);
        transaction.commitAllowingStateLoss();
        isShowAnswer = true;
        showTitle(answerFragment);
        updateTimeView();

        DeviceUtil.hideSoftKeyboard(this, titleView);
    }

    /**
     * One-second countdown driven by message 0. Each tick redraws the clock first and then
     * decrements. When the decrement reaches 0, the time-up dialog opens, and the message already
     * queued gives one last 00:00 redraw with no further tick. submitPaper and onDestroy remove
     * message 0 to stop the countdown early.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // A tick that arrives while the activity is closing does nothing and schedules
            // nothing, which ends the loop.
            if (isFinishing() || isDestroyed()) {
                return false;
            }

            updateTimeView();

            if (time > 0) {
                time--;
                handler.sendEmptyMessageDelayed(0, 1000);
                //倒计时结束
                if (time == 0) {
                    timeUpDialog.show();
                }
            }
            return false;
        }
    });

    /**
     * Formats time as zero-padded mm:ss: 754 s gives 12:34 and 65 s gives 01:05. Minutes are not
     * capped, so 6000 s shows 100:00. While the overlay card is open, only that card is updated;
     * otherwise every attached pager page gets the text, including the answer-card page.
     */
    public void updateTimeView() {

        long minute = time / 60;
        long second = time % 60;
        String showTime = "";
        if (minute < 10) {
            showTime += "0" + minute;
        } else {
            showTime += minute;
        }

        showTime += ":";

        if (second < 10) {
            showTime += "0" + second;
        } else {
            showTime += second;
        }

        if (isShowAnswer) {
            answerFragment.updateTimeView(showTime);
            return;
        }

        for (Fragment fragment : fragmentList) {
            if (fragment == null || fragment.isDetached()) {
                continue;
            }
            if (fragment instanceof LawAnswerFragment) {
                ((LawAnswerFragment) fragment).updateTimeView(showTime);
            } else {
                ((LawMemoryPracticeFragment) fragment).updateTimeView(showTime);
            }
        }
    }

    /**
     * Stops the clock and cancels any earlier submission before building the request, so after
     * repeated calls only the latest request stays active.
     */
    public void submitPaper() {
        handler.removeMessages(0);
        if (submitCall != null) submitCall.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("type", category.getType());
        jsonObject.put("objectId", category.getId());
        jsonObject.put("costTime", getCostTime());
        jsonObject.put("totalTopic", topicList.size());
        int correctTopic = 0;
        int doneTopicCount = 0;
        for (Topic topic : topicList) {
            LocalDrawTopic localDrawTopic = localDrawTopicMap.get(topic.getId());
            if (localDrawTopic != null) {
                if (isAllAnswered(localDrawTopic.getAnswer(), topic.correctAnswer)) {
                    doneTopicCount++;
                }
                if (isAnswerRight(localDrawTopic.getAnswer(), topic)) {
                    correctTopic++;
                }
            }
        }
        jsonObject.put("doneTopic", doneTopicCount);
        jsonObject.put("correctTopic", correctTopic);

        // Each per-topic entry uses 1 for yes and 2 for no in hasAnswer and isCorrect. answer
        // holds the user's inputs joined with |, or is empty for a topic with no recorded entry.
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            Topic topic = topicList.get(i);
            JSONObject topicJson = new JSONObject();
            LocalDrawTopic localDrawTopic = localDrawTopicMap.get(topic.getId());
            topicJson.put("topicId", topic.getId());
            topicJson.put("categoryId", topic.getCategoryId());
            if (localDrawTopic != null && isAllAnswered(localDrawTopic.getAnswer(), topic.correctAnswer)) {
                topicJson.put("hasAnswer", 1);
            } else {
                topicJson.put("hasAnswer", 2);
            }
            if (localDrawTopic != null && isAnswerRight(localDrawTopic.getAnswer(), topic)) {
                topicJson.put("isCorrect", 1);
            } else {
                topicJson.put("isCorrect", 2);
            }
            if (localDrawTopic != null) {
                topicJson.put("answer", getAnswerString(localDrawTopic.getAnswer()));
            } else {
                topicJson.put("answer", "");
            }
            list.add(topicJson);
        }
        jsonObject.put("data", list);

        // On success the progress dialog stays up while the result lookup or ranking screen
        // follows; every error path dismisses it and reveals the overlay answer card.
        if (!remindDialog.isShowing()) remindDialog.show();

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toJSONString());
        submitCall = RestClient.getTopicApi().lawSubmitPaper(body);
        submitCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            remindDialog.dismiss();
                            ResponseDeal.dealResponse(body);
                            if (!isShowAnswer) showAnswerFragment();
                        } else {
                            // A zero code means success, and data holds the new record id as a
                            // decimal string. Category type 1 fetches the practice result through
                            // lawTools. Any other type opens the ranking screen for a LawGame with
                            // status 2 and closes this screen.
                            int pid = Integer.parseInt(body.getData());
                            if (category.getType() == 1) {
                                lawTools.getPracticeResult(category, pid, LawPracticeResultActivity.typePractice);
                            } else {
                                LawGame lawGame = new LawGame();
                                lawGame.setName(category.getName());
                                lawGame.setId(category.getId());
                                lawGame.setStatus(2);
                                LawRankActivity.startInstanceActivity(LawMemoryPracticeActivity.this, lawGame);
                                finish();
                            }
                        }
                    }
                } else {
                    remindDialog.dismiss();
                    if (!isShowAnswer) showAnswerFragment();
                    ResponseDeal.dealHttpResponse("submitPaper", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by onDestroy or by a newer submitPaper ends quietly, without
                // touching the dialog or any views.
                if (call.isCanceled()) {
                    return;
                }

                remindDialog.dismiss();
                if (!isShowAnswer) showAnswerFragment();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Checks that every blank has input. userAnswer is a JSON string array, and correctAnswer is
     * split on | to count the blanks. Against a|b|c, ["x","y","z"] passes, while ["x","y"] or
     * ["x","","z"] fails; extra user entries are ignored. String.split drops trailing empty parts,
     * so a|b| counts as only two blanks.
     */
    public static boolean isAllAnswered(String userAnswer, String correctAnswer) {
        if (TextUtils.isEmpty(userAnswer)) {
            return false;
        }

        List<String> inputAnswerList = JSON.parseArray(userAnswer, String.class);
        String[] correctAnswerArr = correctAnswer.split("\\|");

        for (int i = 0; i < correctAnswerArr.length; i++) {
            if (i < inputAnswerList.size()) {
                String inputAnswer = inputAnswerList.get(i);
                if (TextUtils.isEmpty(inputAnswer)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Same check as isAllAnswered, except that userAnswer is itself a |-separated string. Because
     * split drops trailing empties, x|y| yields two parts and fails against three blanks, and x||z
     * fails on its empty middle part.
     */
    public static boolean isAllAnsweredResolve(String userAnswer, String correctAnswer) {
        if (TextUtils.isEmpty(userAnswer)) {
            return false;
        }

        String[] inputAnswer = userAnswer.split("\\|") ;
        String[] correctAnswerArr = correctAnswer.split("\\|");

        for (int i = 0; i < correctAnswerArr.length; i++) {
            if (i < inputAnswer.length) {
                String s = inputAnswer[i];
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Scores a fill-in answer. topic.getAnswer() holds one template per blank, each containing an
     * [input] marker. Each marker is filled once with the user's text and once with the matching
     * part of topic.correctAnswer. The answer is right when each filled string appears among the
     * expected ones and each expected one appears among the filled. With templates
     * A[input]|B[input] and correct x|y, input ["x","y"] gives Ax,By on both sides and passes;
     * ["y","x"] gives Ay,Bx and fails.
     */
    public static boolean isAnswerRight(String userAnswer, Topic topic) {
        String immutableAnswer = topic.correctAnswer;
        String correctAnswer = topic.getAnswer();
        if (TextUtils.isEmpty(userAnswer) || TextUtils.isEmpty(immutableAnswer) || TextUtils.isEmpty(correctAnswer)) {
            return false;
        }

        List<String> immutableAnswerList = new ArrayList<>(Arrays.asList(immutableAnswer.split("\\|")));
        List<String> correctAnswerList = new ArrayList<>(Arrays.asList(correctAnswer.split("\\|")));
        List<String> inputAnswerList = JSON.parseArray(userAnswer, String.class);

        // All three lists must have one entry per blank; any size mismatch fails before any
        // comparison.
        if (inputAnswerList.size() != immutableAnswerList.size() || inputAnswerList.size() != correctAnswerList.size()) {
            return false;
        }

        List<String> userAnswerList = new ArrayList<>();
        List<String> inputCorrectAnswerList = new ArrayList<>();
        for (int i = 0; i < inputAnswerList.size(); i++) {
            userAnswerList.add(correctAnswerList.get(i).replace("[input]", inputAnswerList.get(i)));
            inputCorrectAnswerList.add(correctAnswerList.get(i).replace("[input]", immutableAnswerList.get(i)));
        }

        for (int i = 0; i < userAnswerList.size(); i++) {
            String user = userAnswerList.get(i);
            if (!userAnswerList.contains(inputCorrectAnswerList.get(i)) || !inputCorrectAnswerList.contains(user)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the stored JSON array into a |-joined string for upload, so ["a","b","c"] becomes
     * a|b|c; empty or null input gives an empty string.
     */
    private String getAnswerString(String answer) {
        String result = "";
        if (TextUtils.isEmpty(answer)) {
            return result;
        }
        StringBuilder stringBuilder = new StringBuilder(result);
        List<String> userAnswerList = JSON.parseArray(answer, String.class);
        for (int i = 0; i < userAnswerList.size(); i++) {
            if (i == 0) {
                stringBuilder.append(userAnswerList.get(0));
            } else {
                stringBuilder.append("|");
                stringBuilder.append(userAnswerList.get(i));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Cached decoded animation and its one-loop length in milliseconds, both set by the first
     * successful load so that later calls skip decoding.
     */
    GifDrawable gifImg;
    int imgDelay;
    /**
     * Hides and clears the overlay image once the animation's duration has passed.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (collectionAnim != null) {
                collectionAnim.setVisibility(View.GONE);
                collectionAnim.setImageBitmap(null);
            }
        }
    };

    /**
     * Plays the collection GIF once over the screen. The cached branch is taken only after a load
     * has produced a drawable with a positive total delay. Removing any pending dismiss before
     * posting a new one stops an earlier run from hiding a restarted one too early. Stopping and
     * then starting from the first frame restarts an animation that is mid-play.
     */
    public void showCollectionAnim() {
        if (gifImg != null && imgDelay > 0) {
            //不解析
            collectionAnim.setImageDrawable(gifImg);
            collectionAnim.setVisibility(View.VISIBLE);
            collectionAnim.removeCallbacks(dismissRunnable);
            collectionAnim.postDelayed(dismissRunnable, imgDelay);
            if (gifImg.isRunning()) {
                gifImg.stop();
            }
            if (!gifImg.isRunning()) {
                gifImg.startFromFirstFrame();
            }
        } else {
            // First use: loads the GIF resource with disk caching turned off.
            Glide.with(LawMemoryPracticeActivity.this)
                    .asGif()
                    .load(R.drawable.collection_anim)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                            try {
                                // Per-frame delays are read from the decoder inside the drawable,
                                // reached through private fields by reflection. Summing them over
                                // all frames gives the length of one loop: 20 frames of 50 ms make
                                // imgDelay 1000, after which dismissRunnable hides the view. Any
                                // reflection failure is printed and leaves gifImg null, so the
                                // next call loads again.
                                Field stateField = GifDrawable.class.getDeclaredField("state");
                                stateField.setAccessible(true);
                                Field frameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                                frameLoaderField.setAccessible(true);
                                Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                                gifDecoderField.setAccessible(true);
                                Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                                Object gifDecoder = gifDecoderField.get(frameLoaderField.get(stateField.get(resource)));
                                Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                                getDelayMethod.setAccessible(true);
                                //设置 gif 播放次数。
                                resource.setLoopCount(1);
                                // 获取播放总时长
                                int totalDelay = 0;//毫秒
                                int frameCount = resource.getFrameCount();
                                for (int i = 0; i < frameCount; i++) {
                                    int delay = (int) getDelayMethod.invoke(gifDecoder, i);
                                    totalDelay += delay;
                                }
                                imgDelay = totalDelay;

                                // imgDelay is already stored at this point but gifImg is not, so a
                                // load that finishes after the screen closes leaves the cache
                                // empty.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                collectionAnim.setVisibility(View.VISIBLE);
                                collectionAnim.removeCallbacks(dismissRunnable);
                                collectionAnim.postDelayed(dismissRunnable, imgDelay);
                                if (resource.isRunning()) {
                                    resource.stop();
                                }
                                if (!resource.isRunning()) {
                                    resource.startFromFirstFrame();
                                }
                                gifImg = resource;
                                collectionAnim.setImageDrawable(gifImg);
                            } catch (IllegalArgumentException | NoSuchFieldException | ClassNotFoundException | IllegalAccessException |
                                    InvocationTargetException | NoSuchMethodException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

}
