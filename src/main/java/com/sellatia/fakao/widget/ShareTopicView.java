/*
 * Renders one exam question into a fixed layout and then snapshots it as a bitmap for sharing. A
 * caller constructs the view, calls setData to fill the type label, the tab-indented title, the
 * explanation, up to four option rows and the knowledge-point chips, and then calls
 * createViewImage. createViewImage measures and lays the view out itself, so it can be drawn
 * without being attached to a window. Option rows are colored by checkRight, which tests each
 * row's position letter against the topic's answer string. A repeat setData call rebuilds the
 * point chips but overwrites only the option rows that the new options reach.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.zhy.view.flowlayout.FlowLayout;

public class ShareTopicView extends FrameLayout {
    Context context;
    View root;
    TextView title;
    TextView resolve;
    TextView typeName;
    View pointLayout;
    //选项布局
    View[] itemLayout;
    //选项标号
    TextView[] label;
    //选项内容
    TextView[] item;
    //该题涉及考点
    FlowLayout flowLayout;
    /**
     * These letters are tried as option prefixes such as "A." when a line is stripped, and also
     * serve as row labels. Row i always gets the i-th letter whatever prefix its line had, so only
     * A to D are ever shown.
     */
    private String[] answerString = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};


    public ShareTopicView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Inflates the share layout straight into this view and caches its children. The constructor
     * calls it, so every field is ready before setData runs.
     */
    private void initView(Context context) {
        inflate(context, R.layout.item_share_topic_view, this);
        root = findViewById(R.id.root);
        title = findViewById(R.id.title);
        resolve = findViewById(R.id.resolve);
        typeName = findViewById(R.id.type_name);
        pointLayout = findViewById(R.id.point_layout);
        // Only four option rows exist, and setData indexes them by line number, so lines past the
        // fourth are not drawn.
        itemLayout = new View[4];
        itemLayout[0] = findViewById(R.id.item1_layout);
        itemLayout[1] = findViewById(R.id.item2_layout);
        itemLayout[2] = findViewById(R.id.item3_layout);
        itemLayout[3] = findViewById(R.id.item4_layout);
        label = new TextView[4];
        label[0] = findViewById(R.id.label1);
        label[1] = findViewById(R.id.label2);
        label[2] = findViewById(R.id.label3);
        label[3] = findViewById(R.id.label4);
        item = new TextView[4];
        item[0] = findViewById(R.id.item1);
        item[1] = findViewById(R.id.item2);
        item[2] = findViewById(R.id.item3);
        item[3] = findViewById(R.id.item4);
        flowLayout = findViewById(R.id.grid_layout);
    }

    public void setData(Topic topic, LocalDrawTopic drawTopic) {
        int type = topic.getType();
        String typeString = TopicPropertiesUtil.topicTypeToString(type);
        typeName.setText(typeString);
        // The title is indented with tab characters: five when the type name is exactly two
        // characters long and six otherwise. For example, a three-character type name gives six
        // tabs before the title text.
        String padding;
        if (typeName.getText().toString().length() == 2) {
            padding = "\t\t\t\t\t" + topic.getTitle();
        } else {
            padding = "\t\t\t\t\t\t" + topic.getTitle();
        }
        title.setText(padding);
        resolve.setText(topic.getResolve());
        if (!TextUtils.isEmpty(topic.getItem())) {
            String[] split = topic.getItem().split("\n");
            // Option rows are filled only when the item text splits into at least three lines.
            // With one or two lines, every row keeps its previous or layout-default content.
            if (split.length > 2) {
                for (int i = 0; i < Math.min(split.length, item.length); i++) {
                    // Scans all 26 letters and strips only the first matching prefix, accepting
                    // both an ASCII period and a full-width one.
                    for (int j = 0; j < answerString.length; j++) {
                        if (split[i].trim().startsWith(answerString[j] + ".") || split[i].trim().startsWith(answerString[j] + "．")) {
                            // This cuts the first two characters of the trimmed line, e.g. "B.甲"
                            // becomes "甲".
                            split[i] = split[i].trim().substring(2);
                            break;
                        }
                    }
                    label[i].setText(answerString[i]);
                    item[i].setText(split[i]);
                    // Rows are marked by position. For example, with an answer of "AC", rows 0 and
                    // 2 get blue text, a blue rounded background and a right-mark label, while
                    // rows 1 and 3 are reset to dark text with no background. Type 1 uses the
                    // single_circle drawables and any other type uses the multi ones.
                    if (checkRight(topic, drawTopic, answerString[i])) {
                        item[i].setTextColor(getResources().getColor(R.color.text_blue));
                        label[i].setTextColor(getResources().getColor(R.color.text_blue));
                        itemLayout[i].setBackgroundResource(R.drawable.shape_round_bluef5);
                        if (topic.getType() == 1) {
                            label[i].setBackgroundResource(R.drawable.single_circle_right_day);
                        } else {
                            label[i].setBackgroundResource(R.drawable.multi_right_day);
                        }
                    } else {
                        item[i].setTextColor(getResources().getColor(R.color.dark222));
                        label[i].setTextColor(getResources().getColor(R.color.dark222));
                        itemLayout[i].setBackground(null);
                        if (topic.getType() == 1) {
                            label[i].setBackgroundResource(R.drawable.single_circle_n_day);
                        } else {
                            label[i].setBackgroundResource(R.drawable.multi_n_day);
                        }
                    }
                }
            }
        }

        //考点
        if (topic.getPoints() != null && topic.getPoints().size() > 0) {
            pointLayout.setVisibility(View.VISIBLE);
            // Chips from an earlier setData call are removed first, so repeated calls do not stack
            // them.
            if (flowLayout.getChildCount() > 0) {
                flowLayout.removeAllViews();
            }
            for (JSONObject point : topic.getPoints()) {
                // Null or empty point objects are skipped, so the section can be visible with no
                // chips when every entry is empty.
                if (point == null || point.isEmpty()) {
                    continue;
                }
                View inflate = LayoutInflater.from(context).inflate(R.layout.point_layout, flowLayout, false);
                TextView textView = inflate.findViewById(R.id.pointName);
                // The size is in raw pixels rather than scaled sp, so chip text has the same pixel
                // size on every screen density.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f);
                textView.setText(point.getString("content"));
                textView.setBackgroundResource(R.drawable.shape_round_gray);
                textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
                flowLayout.addView(inflate);
                // Margins are read from the text view's params, adjusted, and set on the inflated
                // chip after addView, so the flow layout uses them on its next layout pass. The
                // padding below is also in raw pixels.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.rightMargin = 32;
                layoutParams.bottomMargin = 32;
                layoutParams.rightMargin = 0;
                inflate.setLayoutParams(layoutParams);
                inflate.setPadding(16, 6, 16, 6);
            }
        } else {
            pointLayout.setVisibility(View.GONE);
        }

    }

    private boolean checkRight(Topic topic, LocalDrawTopic drawTopic, String index) {
        // Returns false for a null topic or an empty correctAnswer. Otherwise the letter is
        // searched for as a substring of getAnswer(), so "B" matches an answer of "AB".
        if (topic == null || TextUtils.isEmpty(topic.correctAnswer)) {
            return false;
        } else {
            if (topic.getAnswer().contains(index)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Measures at a fixed 685px width with no height limit, lays out at that width with the measured height, then
     * draws root into an ARGB_4444 bitmap. That format uses half the memory of ARGB_8888 at a
     * lower color depth.
     */
    public Bitmap createViewImage() {
        int width = 685;
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, width, getMeasuredHeight());

        // If the content measured to zero height, Bitmap.createBitmap would throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(width, getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bitmap);
        root.draw(c);
        return bitmap;
    }
}
