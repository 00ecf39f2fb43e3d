/*
 * Shows a question's text, then asks the server for that question's marks by id. It colours the
 * marked keywords in the text and shows the returned analysis below. Analysis longer than three
 * lines starts cut to three lines with an ellipsis, and the expand view toggles between that and
 * the full text. The expand view's tag holds whether the text is expanded. The full analysis is
 * kept in a field because collapsing overwrites the TextView's text, and the pending request is
 * kept so onDestroyView can cancel it.
 */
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
import android.widget.LinearLayout;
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

public class SubAnalyzeFragment extends BaseFragment implements View.OnClickListener{
    TextView content, expandAnalyze, analyzeContent;
    LinearLayout analyzeLayout;

    /**
     * Plain question text from the arguments. Highlighting is always built from this, not from
     * what the TextView shows.
     */
    String contenStr = "";
    /**
     * Full analysis text, used to restore the view after collapsing shortened it.
     */
    String analyzeContentStr = "";
    int questionId;

    Call<BaseResponse> getQuestionMark;


    /**
     * Stores content and questionId in the arguments under the keys onCreateView reads.
     */
    public static SubAnalyzeFragment getInstance(String content, int questionId) {
        SubAnalyzeFragment fragment = new SubAnalyzeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("questionId", questionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SubAnalyzeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_sub_analyze, container, false);
        content = parent.findViewById(R.id.content);
        expandAnalyze = parent.findViewById(R.id.expand_analyze);
        analyzeContent = parent.findViewById(R.id.analyze_content);
        analyzeLayout = parent.findViewById(R.id.analyze_layout);

        contenStr = getArguments().getString("content");
        // A missing id falls back to 0, which is still sent to the server.
        questionId = getArguments().getInt("questionId", 0);

        // false means collapsed. toggleExpand casts this tag to boolean, so it must be set before
        // any click.
        expandAnalyze.setTag(false);
        expandAnalyze.setOnClickListener(this);

        // Shown without highlighting until the marks arrive.
        content.setText(contenStr);
        getQuestionMark();
        return parent;
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes onFailure see isCanceled and return early, so no dialog call or toast
        // follows the destroyed view.
        if (getQuestionMark != null) {
            getQuestionMark.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.expand_analyze) {
            toggleExpand(analyzeContent, expandAnalyze, analyzeContentStr);
        }
    }

    private void getQuestionMark() {
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId",questionId);
        // The request body is the JSON object holding questionId.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getQuestionMark = RestClient.getTopicApi().getQuestionMark(body);
        getQuestionMark.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                 // The loading dialog is dismissed on any response, before the status checks.
                 remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Only code 0 updates the views. Other codes go to
                        // ResponseDeal.dealResponse, HTTP errors go to dealHttpResponse with the
                        // status code, and a null body is ignored.
                        if (baseResponse.getCode() == 0) {
                            QuestionMark questionMark = new Gson().fromJson(baseResponse.getData(), QuestionMark.class);
                            if (questionMark != null) {
                                analyzeContentStr = questionMark.getContent();
                                List<String> keywords = new ArrayList<>();
                                for (QuestionMark.MarkListBean marksBean : questionMark.getMarkList()) {
                                    keywords.add(marksBean.getContent());
                                }
                                // Every mark's content becomes a keyword, and all keywords share
                                // one colour.
                                SpannableString s =  TextViewUtil.setSpanColorStr(contenStr, keywords, ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9));
                                content.setText(s);
                            }
                            if (!TextUtils.isEmpty(analyzeContentStr)) {
                                analyzeLayout.setVisibility(View.VISIBLE);
                                analyzeContent.setText(analyzeContentStr);
                                // Line count is only known after layout, so the check runs in a
                                // posted task. Three lines or fewer hides the expand view, and
                                // more cuts the text to three lines.
                                analyzeContent.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (analyzeContent.getLineCount() <= 3) {
                                            expandAnalyze.setVisibility(View.GONE);
                                        } else {
                                            collsString(analyzeContent);
                                        }
                                    }
                                });
                            } else {
                                analyzeLayout.setVisibility(View.GONE);
                            }
                        } else {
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

    /**
     * Colours every non-overlapping literal match of keyword. Pattern.quote stops regex characters
     * being treated as syntax, and the concatenation turns a null keyword into the text "null".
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
     * Reads the expanded state from textView's tag. true collapses tv and shows a down arrow,
     * false restores the full string and shows an up arrow, and then the tag is inverted.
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

        // setCompoundDrawables draws within the drawable's bounds, so these are set to its minimum
        // size first.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        textView.setCompoundDrawables(img, null, null, null);

        textView.setTag(!(boolean) textView.getTag());
    }

    private void collsString(TextView textView) {
        Layout mLayout = textView.getLayout();
        // getLineEnd(2) is the end offset of the third line, and two more characters are dropped
        // to make room for "...". Example: if the third line ends at offset 90, characters 0 to 87
        // are kept. This needs a laid-out TextView with at least three lines.
        int end = mLayout.getLineEnd(2);
        CharSequence charSequence = textView.getText().subSequence(0, end - 2) + "...";
        textView.setText(charSequence);
    }
}
