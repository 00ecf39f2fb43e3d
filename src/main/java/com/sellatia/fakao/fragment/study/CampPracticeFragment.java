package com.sellatia.fakao.fragment.study;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellatia.fakao.activity.camp.CampPracticeActivity;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

/**
 * One topic of a camp card's practice, from the hosting screen's topic list: its type, title and
 * options; in resolve mode also the answer and the resolve.
 */
public class CampPracticeFragment extends BaseFragment {

    public static final int typePractice = 1;
    public static final int typeResolve = 2;

    public static CampPracticeFragment newInstance(int position, int type) {
        CampPracticeFragment fragment = new CampPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = DeviceUtil.dp2px(getContext(), 16);
        root.setPadding(pad, pad, pad, pad);
        scrollView.addView(root);
        time = new TextView(getContext());
        time.setTextColor(Color.parseColor("#999999"));
        root.addView(time);
        int position = getArguments().getInt("position");
        List<Topic> topics = ((CampPracticeActivity) getActivity()).getTopicList();
        if (topics == null || position >= topics.size()) return scrollView;
        Topic topic = topics.get(position);
        add(root, (position + 1) + "/" + topics.size() + "  " + (topic.getTypeName() == null ? "" : topic.getTypeName()), 14, "#3C7BF6");
        add(root, Html.fromHtml(topic.getTitle() == null ? "" : topic.getTitle()), 16, "#333333");
        if (!TextUtils.isEmpty(topic.getItem())) add(root, Html.fromHtml(topic.getItem()), 15, "#333333");
        if (getArguments().getInt("type") == typeResolve) {
            add(root, "答案：" + (topic.getAnswer() == null ? "" : topic.getAnswer()), 15, "#3C7BF6");
            add(root, Html.fromHtml("解析：" + (topic.getResolve() == null ? "" : topic.getResolve())), 15, "#666666");
        }
        return scrollView;
    }

    TextView time;

    /** The practice's running time, shown above the topic. */
    public void updateTimeView(String timeString) {
        if (time != null) {
            time.setText(timeString);
        }
    }

    /** A topic page holds nothing of its own to close, so back always reaches the screen. */
    public boolean interceptBackClick() {
        return false;
    }

    private void add(LinearLayout root, CharSequence s, int sp, String color) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setLineSpacing(0, 1.3f);
        tv.setPadding(0, DeviceUtil.dp2px(getContext(), 6), 0, DeviceUtil.dp2px(getContext(), 6));
        root.addView(tv);
    }
}
