package com.sellatia.fakao.fragment.subjective;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.QuestionMark;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.utils.TextViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a question and its content text, then fetches the question's marks from the server. It
 * colours each marked keyword in the content, fills the analysis view and applies text sizing to
 * all six text views. The request runs with the shared loading dialog showing and is cancelled
 * when the view is destroyed. Failures from cancelled calls are ignored, so nothing touches the
 * views afterwards.
 */
public class SubAnalyzeFragment1 extends BaseFragment implements View.OnClickListener{

    TextView questionTv, analyzeTv, stepTitle1, contentTv, stepTitle2, stepTitle3;

    String question = "";
    /**
     * Plain content text from the arguments, used as the source for the final highlighted text.
     */
    String contentStr = "";
    /**
     * Analysis from the server, which replaces the layout text only when non-empty.
     */
    String analyzeContentStr = "";
    int questionId;

    /**
     * Pending request, cancelled in onDestroyView.
     */
    Call<BaseResponse> getQuestionMark;


    /**
     * Stores question, content and questionId under the keys onCreateView reads.
     */
    public static SubAnalyzeFragment1 getInstance(String question, String content, int questionId) {
        SubAnalyzeFragment1 fragment = new SubAnalyzeFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("question", question);
        bundle.putString("content", content);
        bundle.putInt("questionId", questionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SubAnalyzeFragment1() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_sub_analyze_1, container, false);

        // A missing id falls back to 0, which is still sent in the request.
        questionId = getArguments().getInt("questionId", 0);
        question = getArguments().getString("question");
        contentStr = getArguments().getString("content");

        questionTv = parent.findViewById(R.id.question_tv);
        contentTv = parent.findViewById(R.id.content_tv);
        analyzeTv = parent.findViewById(R.id.analyze_tv);
        stepTitle1 = parent.findViewById(R.id.step_title_1);
        stepTitle2 = parent.findViewById(R.id.step_title_2);
        stepTitle3 = parent.findViewById(R.id.step_title_3);

        // Both texts show plain until the marks response arrives.
        questionTv.setText(question);
        contentTv.setText(contentStr);

        getQuestionMark();
        return parent;
    }

    @Override
    public void onDestroyView() {
        // A cancelled call reaches onFailure with isCanceled true and returns before touching the
        // dialog or showing a toast.
        if (getQuestionMark != null) {
            getQuestionMark.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void getQuestionMark() {
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId",questionId);
        // Sends questionId as a JSON object body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getQuestionMark = RestClient.getTopicApi().getQuestionMark(body);
        getQuestionMark.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                 // Dismissed on any response, before the status checks.
                 remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Only code 0 fills the views and applies sizing. Other codes go to
                        // dealResponse, HTTP errors go to dealHttpResponse with the status code,
                        // and a null body leaves everything as it was.
                        if (baseResponse.getCode() == 0) {
                            QuestionMark questionMark = new Gson().fromJson(baseResponse.getData(), QuestionMark.class);
                            if (questionMark != null) {
                                analyzeContentStr = questionMark.getContent();
                                List<String> keywords = new ArrayList<>();
                                for (QuestionMark.MarkListBean marksBean : questionMark.getMarkList()) {
                                    keywords.add(marksBean.getContent());
                                    // Each pass rebuilds from the plain string of contentTv, so
                                    // only the latest keyword's colour is kept within the loop.
                                    // The line after the loop replaces this with all keywords
                                    // coloured from contentStr.
                                    contentTv.setText(matcherSearchText(ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9), contentTv.getText().toString(), marksBean.getContent()));
                                }
                                SpannableString s =  TextViewUtil.setSpanColorStr(contentStr, keywords, ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9));
                                contentTv.setText(s);
                            }

                            // An empty analysis leaves analyzeTv with whatever text the layout
                            // gave it.
                            if (!TextUtils.isEmpty(analyzeContentStr)) {
                                analyzeTv.setText(analyzeContentStr);
                            }
                            // Sizing runs after the texts are set, so it applies to the final
                            // content.
                            resizeText();
                        }  else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getQuestionMark", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void resizeText() {
        // Passes the context and all six text views to TopicPropertiesUtil in one call.
        TopicPropertiesUtil.resizeText(getContext(), questionTv, analyzeTv,
                contentTv, stepTitle1, stepTitle2, stepTitle3);
    }

    /**
     * Colours every non-overlapping literal match of keyword in text. Pattern.quote keeps regex
     * characters literal, and the concatenation turns a null keyword into the text "null".
     */
    private SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString ss = new SpannableString(text);
        Pattern p = Pattern.compile(Pattern.quote(keyword + ""));
        Matcher m = p.matcher(ss);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * textView's tag must already hold a boolean. true collapses tv with a down arrow, false
     * restores the given string with an up arrow, and the tag is then inverted.
     */
    private void toggleExpand(TextView tv, TextView textView, String string) {
        Drawable img;
        if ((boolean) textView.getTag()) {
            collsString(tv);
            img = getResources().getDrawable(R.drawable.dn_arrow_down_blue);
        } else {
            tv.setText(string);
            img = getResources().getDrawable(R.drawable.dn_arrow_up_blue);
        }

        // Bounds must be set before setCompoundDrawables, which draws within them.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        textView.setCompoundDrawables(img, null, null, null);

        textView.setTag(!(boolean) textView.getTag());
    }

    private void collsString(TextView textView) {
        Layout mLayout = textView.getLayout();
        // End offset of the third line. Two characters before it are dropped for the "..." suffix,
        // so a line ending at offset 90 keeps characters 0 to 87. The TextView must be laid out
        // and have at least three lines.
        int end = mLayout.getLineEnd(2);
        CharSequence charSequence = textView.getText().subSequence(0, end - 2) + "...";
        textView.setText(charSequence);
    }
}
