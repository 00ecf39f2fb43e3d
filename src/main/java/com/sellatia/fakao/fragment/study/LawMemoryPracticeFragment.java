/*
 * Shows one fill-in-the-blank topic from the host LawMemoryPracticeActivity as a page, chosen by
 * the position in its arguments. SpansManager turns the topic's answer template into tappable
 * blanks drawn in the answer view. In practice mode, tapping a blank lays the shared EditText over
 * it, and edits are serialized as a JSON string array into a LocalDrawTopic draft that is stored
 * in the host's map under the topic id. In resolve mode the page restores the user's answers,
 * paints wrong blanks and unmatched resolve segments red, shows a verdict and lets the user add
 * the topic to or remove it from the error book through the server.
 */
package com.sellatia.fakao.fragment.study;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.LawMemoryPracticeActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.tiankong.ReplaceSpan;
import com.sellatia.fakao.util.tiankong.SpansManager;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LawMemoryPracticeFragment extends BaseFragment implements ReplaceSpan.OnClickListener, View.OnClickListener, TextWatcher {

    TextView answer;
    EditText editText;
    TextView isCorrect;
    View resolveLayout;
    TextView resolve;
    View deleteLayout;
    View delete;
    View addError;
    View timeLayout;
    View timeUpHint;

    LocalDrawTopic localDrawTopic;

    View answerCard;

    Topic topic;
    SpansManager mSpansManager;
    int type;
    int position;

    Call<BaseResponse> addErrorCall;

    TextView time;

    TextView question;
    public static LawMemoryPracticeFragment getFragment(int position) {
        LawMemoryPracticeFragment fragment = new LawMemoryPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_law_memory_practice,container,false);
        position = getArguments().getInt("position");
        // The host must be LawMemoryPracticeActivity, and position must fall within its topic
        // list.
        topic = ((LawMemoryPracticeActivity)getActivity()).getTopicList().get(position);

        type = ((LawMemoryPracticeActivity)getActivity()).getType();

        answer = view.findViewById(R.id.answer);
        editText = view.findViewById(R.id.et_input);
        addError = view.findViewById(R.id.add_error);
        time = view.findViewById(R.id.time);

        answerCard = view.findViewById(R.id.answer_card);

        resolveLayout = view.findViewById(R.id.resolve_layout);
        resolve = view.findViewById(R.id.resolve);
        isCorrect = view.findViewById(R.id.is_correct);
        deleteLayout = view.findViewById(R.id.delete_layout);
        delete = view.findViewById(R.id.delete);
        timeLayout = view.findViewById(R.id.time_layout);
        timeUpHint = view.findViewById(R.id.time_up_hint);

        question = view.findViewById(R.id.question);

        question.setText(topic.getTitle());

        mSpansManager = new SpansManager(this,answer,editText);

        String content = topic.getAnswer();
        // In the answer template, '[input]' marks a blank and '|' separates sentences. Each blank
        // becomes four underscores and each separator becomes two <br> tags before doFillBlank
        // builds the spans.
        content = content.replace("[input]","____");
        content = content.replace("|","<br><br>");

        mSpansManager.doFillBlank(content);

        // The page reuses the draft the host already holds for this topic; otherwise it makes a
        // new one seeded from the server's userAnswer, so 'A|B' becomes the JSON array ["A","B"].
        // A new draft is not put into the host map here; afterTextChanged does that on the first
        // edit.
        localDrawTopic = ((LawMemoryPracticeActivity)getActivity()).getLocalDrawTopicMap().get(topic.getId());

        if (localDrawTopic == null) {
            localDrawTopic = ((LawMemoryPracticeActivity) getActivity()).createLocalDrawTopic();
            localDrawTopic.setTopicId(topic.getId());
            if (!TextUtils.isEmpty(topic.userAnswer)) {
                localDrawTopic.setAnswer(JSON.toJSONString(Arrays.asList(topic.userAnswer.split("\\|"))));
            }
        }

        ArrayList<Integer> erroccol = new ArrayList<>();
        ArrayList<Integer> truecol = new ArrayList<>();
        // With no stored answer the blanks stay empty and truecol stays empty, so in resolve mode
        // every resolve segment is painted red.
        if (localDrawTopic.getAnswer() != null) {
            List<String> myanswer = JSON.parseArray(localDrawTopic.getAnswer(), String.class);
            mSpansManager.setData(myanswer);
            //答案显示红色
            if (type == LawMemoryPracticeActivity.typeResolve) {
                // Full sentences are built by putting answers into each template sentence, one per
                // correct answer, so the template must have at least as many '|' parts as
                // correctAnswer or answer.get(i) throws. Empty blanks are skipped, so blankIndex
                // records which blank each myResult entry came from: for the answers ['', 'B'],
                // myResult holds one sentence and blankIndex is [1].
                String[] correct = topic.correctAnswer.split("\\|");
                ArrayList<String> answer = new ArrayList<>(Arrays.asList(topic.getAnswer().split("\\|")));
                ArrayList<String> myResult = new ArrayList<>();
                ArrayList<String> correctResult = new ArrayList<>();
                ArrayList<Integer> blankIndex = new ArrayList<>();
                for (int i=0;i<correct.length;i++) {
                    correctResult.add(answer.get(i).replace("[input]", correct[i]));
                    if (myanswer.size()> i && !TextUtils.isEmpty(myanswer.get(i))) {
                        // A sentence the user has already given is replaced by a fixed marker, so
                        // a duplicate can match at most once. With template '[input]|[input]',
                        // correct 'A|B' and answers ['A','A'], myResult holds 'A' and then the
                        // marker, and blank 1 turns red.
                        if (myResult.contains(answer.get(i).replace("[input]", myanswer.get(i)))) {
                            myResult.add("做错了");
                        } else {
                            myResult.add(answer.get(i).replace("[input]", myanswer.get(i)));
                        }
                        blankIndex.add(i);
                    }
                }

                // Matching ignores order: a user sentence counts if it equals any correct
                // sentence. truecol collects the matched correct indices; erroccol collects the
                // blank indices to paint red.
                for (int i=0;i<myResult.size();i++) {
                    if (!correctResult.contains(myResult.get(i))) {
                        erroccol.add(blankIndex.get(i));
                    } else {
                        truecol.add(correctResult.indexOf(myResult.get(i)));
                    }
                }
                mSpansManager.setSpanRed(erroccol);
            }
        }


        if (type == LawMemoryPracticeActivity.typeResolve) {
            timeLayout.setVisibility(View.GONE);
            resolveLayout.setVisibility(View.VISIBLE);

            String reso = topic.getResolve();
            // The resolve text has one '|' segment per correct sentence. Segment i keeps the
            // default colour only if some user sentence matched correct sentence i, and the
            // segments are joined with a blank line.
            String[] all = reso.split("\\|");

            Editable spannable = new SpannableStringBuilder();

            for(int i=0;i<all.length;i++) {
                SpannableString s = new SpannableString(all[i]);
                if (!truecol.contains(i)) {
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3c)),0,s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (i> 0) {
                    spannable.append("\n\n");
                }
                spannable.append(s);
            }

            resolve.setText(spannable);

            // For the verdict, the server's isCorrect == 1 means correct; otherwise every blank
            // being filled means wrong, and anything less means unanswered.
            if (topic.isCorrect == 1) {
                isCorrect.setTextColor(getResources().getColor(R.color.text_blue));
                isCorrect.setText("回答正确");
            } else if (LawMemoryPracticeActivity.isAllAnswered(localDrawTopic.getAnswer(),topic.correctAnswer)) {
                isCorrect.setTextColor(getResources().getColor(R.color.red3c));
                isCorrect.setText("回答错误");
            } else {
                isCorrect.setTextColor(getResources().getColor(R.color.text_dark));
                isCorrect.setText("未答");
            }

            refreshUi();

            // The error-book buttons get listeners only in resolve mode.
            delete.setOnClickListener(this);
            addError.setOnClickListener(this);
        }

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Once the editor loses focus it stops writing into the draft, so later
                // programmatic text changes cannot overwrite the stored answer.
                if (!hasFocus) {
                    editText.removeTextChangedListener(LawMemoryPracticeFragment.this);
                }
            }
        });

        answerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LawMemoryPracticeActivity)getActivity()).showAnswerFragment();
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        // This closes any open blank edit whenever the page stops being in the foreground.
        pageChange();
        super.onPause();
    }

    public void onKeyboardClose() {
            // The answer view is redrawn so the blank shows its text again, and then the overlay
            // editor is hidden.
            answer.invalidate();
            editText.setVisibility(View.GONE);
    }

    public void updateTimeView(String time) {

        if (this.time!=null) {
            this.time.setText(time);

            // The hint appears once the host's getTime drops below 60 while the timer row is
            // visible, and nothing here hides it again.
            if (getActivity()!=null && timeLayout.getVisibility() == View.VISIBLE) {
                if (((LawMemoryPracticeActivity) getActivity()).getTime() < 60) {
                    timeUpHint.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void pageChange() {
        // editText is null until onCreateView has run.
        if (editText == null) {
            return;
        }

        if (type == LawMemoryPracticeActivity.typePractice) {
            // The watcher is removed before setText(null) so that clearing the editor does not
            // fire afterTextChanged and wipe the active blank's saved text.
            editText.removeTextChangedListener(LawMemoryPracticeFragment.this);
            editText.setText(null);
            DeviceUtil.hideSoftKeyboard(getActivity(),editText);
            answer.invalidate();
            editText.setVisibility(View.GONE);
            // This resets the remembered blank to -1, the value the next OnClick hands to setData
            // as the previous blank.
            mSpansManager.mOldSpan = -1;

        }
    }

    private void refreshUi() {
        // wrong is 1 after a successful add and 2 after a removal in addError, so 1 shows the
        // remove control and any other value shows the add button.
        if (topic. wrong == 1) {
            addError.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            addError.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnClick(TextView textView, int position, final ReplaceSpan ds) {

        // The order matters: the editor text is first saved into the previously active blank, then
        // this blank is made current and its text is loaded with the watcher detached, so that
        // loading is not counted as an edit.
        if (type == LawMemoryPracticeActivity.typePractice) {
            mSpansManager.setData(editText.getText().toString(), null, mSpansManager.mOldSpan);
            mSpansManager.mOldSpan = position;
            editText.setVisibility(View.VISIBLE);
            editText.removeTextChangedListener(this);
            editText.setText(TextUtils.isEmpty(ds.mText) ? "" : ds.mText);
            editText.addTextChangedListener(this);
            editText.setSelection(ds.mText.length());
            // The span's own text is cleared while the editor sits over it, and it is restored
            // from the editor 100 ms later.
            ds.mText = "";
            // The editor is moved onto the blank's drawn rectangle so it appears in place.
            RectF rectF = mSpansManager.drawSpanRect(ds);
            mSpansManager.setEtXY(rectF);
            mSpansManager.setSpanChecked(position);
            answer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ds.mText = editText.getText().toString();
                }
            }, 100);
        }
    }

    private List<String> getMyAnswerStr() {
        return mSpansManager.getMyAnswer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                addError(false);
                break;
            case R.id.add_error:
                addError(true);
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each keystroke writes the editor text into the checked blank, re-serializes all blanks
        // as a JSON array and stores the draft in the host map. This is where a newly created
        // draft first becomes visible to the answer card.
        mSpansManager.setLastCheckedSpanText(editText.getText().toString());
        localDrawTopic.setAnswer(JSON.toJSONString(getMyAnswerStr()));

        ((LawMemoryPracticeActivity)getActivity()).getLocalDrawTopicMap().put(topic.getId(),localDrawTopic);
    }

    public void addError(final boolean addError) {

        // Cancelling the previous request means only the latest toggle's response is applied, and
        // onFailure ignores the cancelled call so no error toast appears.
        if (addErrorCall!=null) {
            addErrorCall.cancel();
        }

        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("topicId",topic.getId());
        param.put("categoryId",topic.getCategoryId());
        // operateType 1 adds the topic to the error book, and 2 removes it.
        param.put("operateType",addError?1:2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                param.toJSONString());
        addErrorCall = RestClient.getTopicApi().lawErrorBook(body);
        addErrorCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        // Non-zero codes go to ResponseDeal, and only code 0 changes local state.
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                        } else {
                            // The response can arrive after the fragment is detached, in which
                            // case nothing is updated.
                            if (getActivity() != null) {

                                if (addError) {
                                    ((LawMemoryPracticeActivity) getActivity()).showCollectionAnim();
                                } else {
                                    MyApplication.getMyApplication().toast("错题移除成功",0);
                                }

                                topic.wrong = addError?1:2;
                                // Receivers registered for ACTION_REFRESH_LAW_ERROR get the topic
                                // id and its new wrong value through a local broadcast.
                                Intent intent = new Intent(Constant.ACTION_REFRESH_LAW_ERROR);
                                intent.putExtra("id",topic.getId());
                                intent.putExtra("wrong",topic.wrong);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                refreshUi();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addError",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

                // A call cancelled by a newer addError lands here and is ignored.
                if (call.isCanceled()) {
                    return;
                }

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

}
