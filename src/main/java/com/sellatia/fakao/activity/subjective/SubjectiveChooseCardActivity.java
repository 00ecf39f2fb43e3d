/*
 * Lists sections parsed from a JSON array, highlights the one whose id matches the current choice,
 * and returns the id of the row the user taps. Both the list JSON and the current id are read from
 * fields this class never assigns itself. ARouter injection and the ButterKnife view binding both
 * run before those fields and views are used. Tapping any row, including the one already chosen,
 * sets RESULT_OK with "chooseCardId" and closes the screen.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.SubCategorySecendBean;
import com.sellatia.fakao.widget.LinearLayoutManagerWrapper;
import com.sellatia.setting.SettingKV;
import com.sellatia.widget.TitleView;

import java.util.List;

public class SubjectiveChooseCardActivity extends BaseActivity {

    /**
     * Request code 1901, which callers use to recognise this screen's result.
     */
    public static final int CHOOSE_SUBJECTIVE_CARD_CODE = 1901;

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * A JSON array of SubCategorySecendBean, parsed with Gson in onCreate.
     */
    String mIntentCardListJson;
    /**
     * The id of the current section, which picks both the highlighted row and the initial scroll
     * position.
     */
    int mIntentChooseCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_choose_card);
        setStatusBar(getResources().getColor(R.color.dn_bar_subjectlist_act));

        // Injection runs before the fields are read below, and ButterKnife binding runs before
        // mTitleView is touched.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        mTitleView.setTitle("选择章节");
        mTitleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        mTitleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final List<SubCategorySecendBean> list = GsonUtils.fromJson(mIntentCardListJson, new TypeToken<List<SubCategorySecendBean>>() {
        }.getType());
        // index stays 0 when no id matches, so the list opens at the top. When ids repeat, the
        // last match wins. For example, ids [3, 7, 9] with a current id of 7 give index 1.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            SubCategorySecendBean bean = list.get(i);
            if (bean.getId() == mIntentChooseCardId) {
                index = i;
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false));
        BaseQuickAdapter<SubCategorySecendBean, BaseViewHolder> adapter = new BaseQuickAdapter<SubCategorySecendBean, BaseViewHolder>(R.layout.item_subjective_choose, list) {

            @Override
            protected void convert(BaseViewHolder helper, SubCategorySecendBean item) {
                helper.setText(R.id.title_tv, item.getContent());
                helper.setText(R.id.num_tv, item.getNum() + "");
                // The check-mark image is chosen from the night-mode setting at the time each row
                // is bound.
                helper.setBackgroundResource(R.id.choose_select_view, SettingKV.isNightMode() ? R.mipmap.ic_dn_app_subjective_card_select_dark : R.mipmap.ic_dn_app_subjective_card_select_light);
                // Both selection views are shown only on the row whose id equals the current id,
                // and hidden on every other row.
                helper.setVisible(R.id.choose_view, item.getId() == mIntentChooseCardId);
                helper.setVisible(R.id.choose_select_view, item.getId() == mIntentChooseCardId);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent();
                // The result carries only the tapped row's id, not the whole bean.
                intent.putExtra("chooseCardId", list.get(position).getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mRecyclerView.setAdapter(adapter);

        // An empty list skips the scroll, because 0 is not less than 0.
        if (list.size() > index) {
            mRecyclerView.scrollToPosition(index);
        }
    }
}
