/*
 * Displays the teacher's marking of one subjective sub-question. The caller passes a Serializable
 * QuestionsBean and a position. onCreate reads them, reads the night-mode flag once into isNight,
 * finds the views, applies the day or night palette, and then fills in the question label, the
 * question text and the user's own answer. The marking entries come from
 * questionsBean.getMarkQuestions() through Adapter, which checks isNight for every row so the rows
 * match the page palette.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

//查看批改
public class SubjectiveTeacherActivity extends BaseActivity {
    TitleView titleView;
    View root;
    View questionLayout;
    View correctingLayout;
    View answerLayout;
    TextView questionLabel;
    TextView correctingLabel;
    TextView answerLabel;
    TextView questionContent;
    TextView answerContent;
    ListView listView;

    Subjective.QuestionsBean questionsBean;
    /**
     * The question's number from the caller, falling back to 1 when the extra is absent; it is
     * shown after conversion by DeviceUtil.numToChinese.
     */
    int position;

    /**
     * Read once in onCreate and used by both initNightMode and every getView call, so changing the
     * mode while this screen is open does not restyle it.
     */
    boolean isNight;

    /**
     * The bean travels as a Serializable extra and is read back with getSerializableExtra and a
     * cast, so the class must stay Serializable.
     */
    public static void startInstanceActivity(Context context, Subjective.QuestionsBean questionsBean, int position) {
        Intent intent = new Intent(context, SubjectiveTeacherActivity.class);
        intent.putExtra("questionsBean", questionsBean);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_teacher);

        questionsBean = (Subjective.QuestionsBean) getIntent().getSerializableExtra("questionsBean");
        // Falls back to 1 when the caller sends no position.
        position = getIntent().getIntExtra("position", 1);

        isNight = SharedPreferencesUtil.isNightMode(this);

        titleView = findViewById(R.id.title_view);
        root = findViewById(R.id.root);
        questionLayout = findViewById(R.id.question_layout);
        correctingLayout = findViewById(R.id.correcting_layout);
        answerLayout = findViewById(R.id.answer_layout);
        questionLabel = findViewById(R.id.question_label);
        questionContent = findViewById(R.id.question_content);
        correctingLabel = findViewById(R.id.correcting_label);
        answerLabel = findViewById(R.id.answer_label);
        answerContent = findViewById(R.id.answer_content);
        listView = findViewById(R.id.list_view);

        titleView.setTitle("查看批改");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both helpers use the views found above, so they must run after the findViewById calls.
        initNightMode();
        initView();
    }

    private void initView() {
        // Builds the label as "题目" followed by DeviceUtil.numToChinese of the position passed in.
        questionLabel.setText(String.format("题目%s", DeviceUtil.numToChinese(position)));
        questionContent.setText(questionsBean.getQuestionContent());
        answerContent.setText(questionsBean.getOwnAnswer());

        Adapter adapter = new Adapter();
        listView.setAdapter(adapter);
    }

    /**
     * Both branches set every fixed view's colors, the title bar's public title, rightText1 and
     * back views, and the status bar through setStatusBar. The palette is therefore fully decided
     * by isNight rather than by layout defaults.
     */
    private void initNightMode() {
        if (isNight) {
            titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.night_card_bg));
            titleView.title.setTextColor(ContextCompat.getColor(this, R.color.night_text_title));
            titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.dark_red_color_night));
            titleView.back.setImageResource(R.drawable.ic_back_night);
            questionLayout.setBackgroundColor(getResources().getColor(R.color.night_card_bg));
            correctingLayout.setBackgroundColor(getResources().getColor(R.color.night_card_bg));
            answerLayout.setBackgroundColor(getResources().getColor(R.color.night_card_bg));
            root.setBackgroundColor(ContextCompat.getColor(this, R.color.night_bg));
            questionLabel.setTextColor(getResources().getColor(R.color.gray666));
            correctingLabel.setTextColor(getResources().getColor(R.color.gray666));
            answerLabel.setTextColor(getResources().getColor(R.color.gray666));
            questionContent.setTextColor(getResources().getColor(R.color.text_color_white));
            answerContent.setTextColor(getResources().getColor(R.color.text_color_white));
            setStatusBar(ContextCompat.getColor(this, R.color.night_card_bg));
        } else {
            titleView.setBackgroundColor(Color.WHITE);
            titleView.title.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.dark_red_color));
            titleView.back.setImageResource(R.drawable.ic_back_day);
            questionLayout.setBackgroundColor(Color.WHITE);
            correctingLayout.setBackgroundColor(Color.WHITE);
            answerLayout.setBackgroundColor(Color.WHITE);
            root.setBackgroundColor(getResources().getColor(R.color.background_gray2));
            questionLabel.setTextColor(getResources().getColor(R.color.text_dark));
            correctingLabel.setTextColor(getResources().getColor(R.color.text_dark));
            answerLabel.setTextColor(getResources().getColor(R.color.text_dark));
            questionContent.setTextColor(getResources().getColor(R.color.text_dark));
            answerContent.setTextColor(getResources().getColor(R.color.text_dark));
            setStatusBar(Color.WHITE);
        }
    }

    /**
     * Rows map onto questionsBean.getMarkQuestions() by position; getItem and getItemId both
     * return the position itself.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questionsBean.getMarkQuestions().size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // The entry is looked up from the position before the recycling check, since the
            // content does not depend on whether the row view is new or reused.
            Subjective.MarkQuestions markQuestions = questionsBean.getMarkQuestions().get(position);
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SubjectiveTeacherActivity.this).inflate(R.layout.item_pigai, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.chooseContent.setText(markQuestions.getUserContent());
            holder.pigaiContent.setText(markQuestions.getMarkContent());
            // Hides the divider only on the final row. For example, with 3 entries, rows 0 and 1
            // show the line and row 2 hides it.
            holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            // Text colors and both backgrounds are set in each branch for every row, so a recycled
            // view never keeps another row's styling.
            if (isNight) {
                holder.chooseContent.setTextColor(getResources().getColor(R.color.text_color_white));
                holder.pigaiContent.setTextColor(getResources().getColor(R.color.text_color_white));
                holder.label.setTextColor(getResources().getColor(R.color.text_color_white));
                holder.label.setBackgroundResource(R.drawable.pigai_ic_night);
                holder.bg.setBackgroundResource(R.drawable.shape_round_blue2_night);
            } else {
                holder.chooseContent.setTextColor(getResources().getColor(R.color.text_dark));
                holder.pigaiContent.setTextColor(getResources().getColor(R.color.text_dark));
                holder.label.setTextColor(getResources().getColor(R.color.white));
                holder.label.setBackgroundResource(R.drawable.pigai_ic);
                holder.bg.setBackgroundResource(R.drawable.shape_round_blue2);
            }
            return convertView;
        }
    }

    /**
     * Caches the five views of one item_pigai row; it is stored as the row view's tag and read
     * back when the view is reused.
     */
    class Holder {
        TextView label;
        TextView chooseContent;
        TextView pigaiContent;
        View bg;
        View line;

        public Holder(View view) {
            chooseContent = view.findViewById(R.id.choose_content);
            label = view.findViewById(R.id.pigai_label);
            pigaiContent = view.findViewById(R.id.pigai_content);
            bg = view.findViewById(R.id.pigai_layout);
            line = view.findViewById(R.id.line);
        }
    }
}
