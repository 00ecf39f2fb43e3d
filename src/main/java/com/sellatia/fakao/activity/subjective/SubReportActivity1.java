/*
 * Lets the user report errors against one subjective answer's grading result: the conclusion plus
 * each keyword, each shown as an expandable row with its own text box. The launch extras supply
 * the result, the question and a record id. Adapter rows write typed text into editTempList by
 * position. The title bar's submit action turns each non-empty entry into a proof item and posts
 * them together through sendFeedback, closing the screen when the server returns code 0.
 */
package com.sellatia.fakao.activity.subjective;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveFeedback;
import com.sellatia.fakao.entry.SubjectiveResult;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubReportActivity1 extends BaseActivity implements View.OnClickListener {
    TitleView titleView;
    ListView listView;
    Adapter adapter;
    int recordId;
    SubjectiveResult subjectiveResult;
    Subjective.QuestionsBean questionsBean;
    Call<BaseResponse> feedbackCall;

    /**
     * Packs the record id, question and result into the intent; onCreate reads the two objects
     * back with getSerializableExtra.
     */
    public static void startInstanceActivity(Context context, int recordId, Subjective.QuestionsBean questionsBean, SubjectiveResult subjectiveResult) {
        Intent intent = new Intent(context, SubReportActivity1.class);
        intent.putExtra("subjectiveResult", subjectiveResult);
        intent.putExtra("recordId", recordId);
        intent.putExtra("questionsBean", questionsBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_report);
        // A missing record id falls back to 0 and is sent as is.
        recordId = getIntent().getIntExtra("recordId", 0);
        // The result must be present: the row count is computed from it below without a null
        // check.
        subjectiveResult = (SubjectiveResult) getIntent().getSerializableExtra("subjectiveResult");
        questionsBean = (Subjective.QuestionsBean) getIntent().getSerializableExtra("questionsBean");
        listView = findViewById(R.id.list_view);

        titleView = findViewById(R.id.title_view);
        titleView.setTitle("反馈报错");
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubReportActivity1.this.onBackPressed();
            }
        });
        titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setText("提交");
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 maps to the conclusion (type 1, its conclusion id) and row i maps to
                // keyword i-1 (type 2, its key id). For example, with three keywords and text only
                // in rows 0 and 2, two proofs are built: the conclusion and keyword index 1. Empty
                // rows are only counted. A request is sent only if at least one row has text and
                // no non-empty row contains emoji.
                if (adapter != null) {
                    List<SubjectiveFeedback.ProofsBean> list = new ArrayList<>();
                    int emptyCount = 0;
                    boolean hasEmoji = false;
                    for (int i = 0; i < editTempList.size(); i++) {
                        if (!TextUtils.isEmpty(editTempList.get(i))) {
                            if (DeviceUtil.containsEmoji(editTempList.get(i))) {
                                hasEmoji = true;
                            }
                            String content;
                            int proofId;
                            int type;
                            if (i == 0) {
                                content = subjectiveResult.getConluse();
                                proofId = subjectiveResult.getConluseId();
                                type = 1;
                            } else {
                                content = subjectiveResult.getKeyDetail().get(i - 1).getKeyword();
                                proofId = subjectiveResult.getKeyDetail().get(i - 1).getKeyId();
                                type = 2;
                            }
                            SubjectiveFeedback.ProofsBean proofsBean = new SubjectiveFeedback.ProofsBean();
                            proofsBean.setMockType(1);
                            proofsBean.setRecordId(recordId);
                            proofsBean.setQuestId(questionsBean.getQuestionId());
                            proofsBean.setContent(content);
                            proofsBean.setProofId(proofId);
                            proofsBean.setType(type);
                            proofsBean.setProofContent(editTempList.get(i));
                            list.add(proofsBean);
                        } else {
                            emptyCount++;
                        }
                    }
                    if (emptyCount == editTempList.size()) {
                        MyApplication.getMyApplication().toast("请填写报错内容", Toast.LENGTH_SHORT);
                    } else {
                        if (hasEmoji) {
                            MyApplication.getMyApplication().toast("不能包含表情字符", Toast.LENGTH_SHORT);
                        } else {
                            sendFeedback(list);
                        }
                    }
                }
            }
        });
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        // One row for the conclusion plus one per keyword, or a single row when the keyword list
        // is null. For example, three keywords give four rows.
        hasReported = new boolean[subjectiveResult.getKeyDetail() != null ? (subjectiveResult.getKeyDetail().size() + 1) : 1];

        // editTempList is filled with one empty string per row before the adapter is attached,
        // because getCount reads this array's length and getView indexes the list by position.
        for (int i = 0; i < hasReported.length; i++) {
            editTempList.add("");
        }

        adapter = new Adapter();
        listView.setAdapter(adapter);
    }

    private void sendFeedback(List<SubjectiveFeedback.ProofsBean> list) {
        SubjectiveFeedback subjectiveFeedback = new SubjectiveFeedback();
        subjectiveFeedback.setProofs(list);

        // remindDialog comes from BaseActivity and is shown only if it isn't already visible.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling the earlier request means only the latest submission's callback acts.
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(subjectiveFeedback));
        feedbackCall = RestClient.getNewStudyApi().subReport(body);
        feedbackCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            onBackPressed();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // The "sendFeedback" tag and the HTTP status code are handed to the shared
                    // error handler.
                    ResponseDeal.dealHttpResponse("sendFeedback", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();

                // A cancelled call returns early without dismissing the dialog, because the
                // request that replaced it still owns it.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hasReported.length;
        }

        @Override
        public Object getItem(int position) {
            // The position itself serves as both item and id; rows are identified only by index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SubReportActivity1.this).inflate(R.layout.item_sub_report_1, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (position == 0) {
                holder.titleName.setText(String.format("结论：%s", subjectiveResult.getConluse()));
            } else {
                holder.titleName.setText(String.format("关键词：%s", subjectiveResult.getKeyDetail().get(position - 1).getKeyword()));
            }

            // Tapping the title toggles the text area and swaps the arrow icon and the background
            // shape. setBounds is needed because setCompoundDrawables draws with the drawable's
            // existing bounds.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable;
                    if (holder.errorLayout.getVisibility() == View.VISIBLE) {
                        drawable = getResources().getDrawable(R.drawable.dn_arrow_down);
                        holder.errorLayout.setVisibility(View.GONE);
                        holder.titleLayout.setBackgroundResource(R.drawable.dn_shape_round8_df5_n29);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.dn_arrow_up);
                        holder.errorLayout.setVisibility(View.VISIBLE);
                        holder.titleLayout.setBackgroundResource(R.drawable.dn_shape_round8_df5_n29_half);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.arrow.setCompoundDrawables(drawable, null, null, null);
                }
            });
            // The old watcher must be detached before setText. Otherwise, loading this row's saved
            // text into a recycled view would fire a watcher still bound to another position and
            // overwrite that row's entry.
            if (holder.watcher != null) {
                holder.error.removeTextChangedListener(holder.watcher);
            }
            holder.error.setText(editTempList.get(position));
            // The counter shows the saved text length over 300, and the watcher keeps it updated
            // as the user types.
            holder.count.setText(String.format("%s/300", editTempList.get(position).length()));
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit stores the full current text at this row's index. That is the only
                    // place submit reads from.
                    editTempList.set(position, s.toString());
                    holder.count.setText(String.format("%s/300", s.length()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.error.addTextChangedListener(holder.watcher);
            return convertView;
        }
    }

    /**
     * Sized in onCreate. Only its length is read, as the adapter's row count.
     */
    private boolean[] hasReported;

    class Holder {
        LinearLayout titleLayout;
        TextView titleName;
        TextView arrow;
        LinearLayout errorLayout;
        EditText error;
        TextView count;
        /**
         * Holds the listener currently attached to error, so the next getView call for this view
         * can remove it.
         */
        TextWatcher watcher;

        public Holder(View root) {
            titleLayout = root.findViewById(R.id.title_layout);
            titleName = root.findViewById(R.id.title_tv);
            arrow = root.findViewById(R.id.arrow_tv);
            count = root.findViewById(R.id.count);
            error = root.findViewById(R.id.error_et);
            errorLayout = root.findViewById(R.id.error_layout);
        }
    }

    /**
     * Installs a new LayoutTransition with CHANGING animations when the layout has none or has
     * CHANGING disabled. An existing transition is replaced in that case.
     */
    private void initAnim(ViewGroup layout) {
        LayoutTransition layoutTransition = layout.getLayoutTransition();
        boolean appear = layoutTransition == null || !layoutTransition.isTransitionTypeEnabled(LayoutTransition.CHANGING);
        if (appear) {
            LayoutTransition transition = new LayoutTransition();
            transition.enableTransitionType(LayoutTransition.CHANGING); //布局变化时
            layout.setLayoutTransition(transition);
        }
    }

    /**
     * Holds one text entry per row, with the same indexing as the rows: 0 for the conclusion, i
     * for keyword i-1.
     */
    List<String> editTempList = new ArrayList<>();
}
