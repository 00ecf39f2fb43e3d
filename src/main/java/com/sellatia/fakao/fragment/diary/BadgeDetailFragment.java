/*
 * Shows one badge page, whose data comes from the hosting BadgeDetailActivity at the position
 * stored in the fragment arguments. onCreateView finds the views and fills them through initView.
 * It then hides the content block unless the activity's current position is this page's, and the
 * activity can later flip that through hideContent. For earned badges the "use" button hands the
 * activity to an AccountHelper call.
 */
package com.sellatia.fakao.fragment.diary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.diary.BadgeDetailActivity;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.utils.DateUtil;

public class BadgeDetailFragment extends BaseFragment {

    ImageView badge;
    ImageView ring;
    TextView name;
    TextView hint;
    TextView date;
    TextView use;
    View contentLayout;

    int position;
    DiaryData.BadgeInfoBean badgeInfoBean;

    AccountHelper accountHelper;

    /**
     * The position goes into the arguments Bundle rather than a field so the framework restores it
     * when it recreates the fragment.
     */
    public static BadgeDetailFragment getInstance(int position) {
        BadgeDetailFragment fragment = new BadgeDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_badge_detail, container, false);

        // The value falls back to 0 when the key is absent; getArguments itself returns null
        // unless the fragment was built through getInstance.
        position = getArguments().getInt("position", 0);
        // The cast assumes the host is BadgeDetailActivity. The bean may be null, and initView
        // checks for that.
        badgeInfoBean = ((BadgeDetailActivity) getActivity()).getBadgeInfo(position);
        badge = root.findViewById(R.id.badge_img);
        ring = root.findViewById(R.id.ring);
        name = root.findViewById(R.id.name);
        hint = root.findViewById(R.id.hint);
        date = root.findViewById(R.id.date);
        use = root.findViewById(R.id.use);
        contentLayout = root.findViewById(R.id.content_layout);

        // initView runs before accountHelper is created below; that works because the click
        // listener reads the field only when tapped.
        initView();

        //页面不可见时隐藏内容
        if (((BadgeDetailActivity) getActivity()).getCurrentPosition() != position) {
            hideContent(true);
        }

        accountHelper = new AccountHelper();

        return root;
    }

    private void initView() {
        // With no bean the views keep their layout defaults and the use button gets no click
        // listener.
        if (badgeInfoBean == null) {
            return;
        }

        name.setText(badgeInfoBean.getName());
        // Type 1 formats num as minutes of study time; every other type value formats it as a
        // count of questions done.
        if (badgeInfoBean.getType() == 1) {
            hint.setText(String.format("—  学习时间达到%s分钟  —", badgeInfoBean.getNum()));
        } else {
            hint.setText(String.format("—  做题量达到%s道  —", badgeInfoBean.getNum()));
        }
        // The date text is filled even for unearned badges; the visibility line below then hides
        // it.
        date.setText(DateUtil.getDateString(badgeInfoBean.getCreateTime(), "点亮于yyyy.M.d"));

        Glide.with(getContext()).load(badgeInfoBean.getImg()).into(badge);
        Glide.with(getContext()).load(badgeInfoBean.getAvatar()).into(ring);

        // INVISIBLE rather than GONE keeps the space taken, so earned and unearned pages have the
        // same layout.
        date.setVisibility(badgeInfoBean.getIsGet() == 1 ? View.VISIBLE : View.INVISIBLE);
        use.setVisibility(badgeInfoBean.getIsGet() == 1 ? View.VISIBLE : View.INVISIBLE);

        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                accountHelper.getALLBadge(getActivity());
            }
        });
    }

    /**
     * The null check covers calls from the activity before onCreateView has bound contentLayout.
     * true hides the content with GONE; false shows it.
     */
    public void hideContent(boolean b) {
        if (contentLayout != null) {
            contentLayout.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    }
}
