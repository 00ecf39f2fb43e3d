/*
 * Shows home recommendation entries in a RecyclerView as four item types. Banners use their own
 * layout, while news, goods and course packages share one card layout. Each item's width can be
 * split evenly by a column count, and covers are loaded with rounded corners. Taps route by type
 * to a detail screen, a login prompt or a shared jump helper. setActivity should be called before
 * taps, because the banner, goods and course paths pass that activity on, and refreshData swaps
 * the contents in place.
 */
package com.sellatia.main.main;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.image.ImageLoad;
import com.sellatia.main.R;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeRecommendAdapter extends BaseMultiItemQuickAdapter<HomeRecommend, BaseViewHolder> {


    /**
     * Kept from the constructor. The click handler reads it by position, and refreshData edits it
     * in place.
     */
    private List<HomeRecommend> mDataList;
    private BaseActivity activity;
    /**
     * Column count. A value of 0 or less leaves item widths as laid out.
     */
    private int mColume = 0;
    private Context mContext;
    /**
     * Source label passed along when a goods item is opened. It keeps this default unless
     * setViewFrom changes it.
     */
    private String mViewFrom = "首页";

    public void setViewFrom(String viewFrom) {
        mViewFrom = viewFrom;
    }


    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }


    public HomeRecommendAdapter(Context appCompatActivity , List<HomeRecommend> data, int colume) {
        super(data);
        mColume = colume;
        mContext = appCompatActivity;
        mDataList = data;
        addItemType(HomeRecommend.TYPE_BANNER, R.layout.item_home_recommend_banner);
        addItemType(HomeRecommend.TYPE_NEWS, R.layout.item_home_recommend_normal);
        addItemType(HomeRecommend.TYPE_GOODS, R.layout.item_home_recommend_normal);
        addItemType(HomeRecommend.TYPE_COURSE_PKG, R.layout.item_home_recommend_normal);

        // Position is an index into mDataList, so after refreshData a click reads the current
        // entry at that index.
        setOnItemClickListener((adapter, view, position) -> {
            switch (mDataList.get(position).getType()){
                case HomeRecommend.TYPE_BANNER:
                    // Banners hand the whole entry, serialized to JSON, to the jump helper, which
                    // picks the destination.
                    AppRouterService.homeJump(activity, GsonUtils.toJson(mDataList.get(position)));
                    break;
                case HomeRecommend.TYPE_NEWS:
                    ARouter.getInstance()
                            .build("/INFOMATION/DETAIL_ACT_MAP")
                            .withInt("infoId",mDataList.get(position).getId())
                            .navigation();
                    break;
                case HomeRecommend.TYPE_GOODS:
                    if (UserRouterService.isUserLogin())
                    {
                        AppRouterService.goodsGetItemDetail(activity, "",
                                mDataList.get(position).getId(), mDataList.get(position).getTagName(), mViewFrom);
                    }else
                    {
                        AppRouterService.showNoLoginDialog(activity);
                    }

                    break;
                case HomeRecommend.TYPE_COURSE_PKG:
                    if (UserRouterService.isUserLogin())
                    {
                        // A course package entry with no package id does nothing on tap, even for
                        // a logged-in user.
                        if (mDataList.get(position).getCoursePackageId()!=null)
                        {
                            AppRouterService.checkCoursePackageByPlanDetail(activity,"", mDataList.get(position).getCoursePackageId(), null);
                        }
                    }else
                    {
                        AppRouterService.showNoLoginDialog(activity);
                    }

                    break;
            }
        });

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommend item) {

        // Width is rewritten only while it is still MATCH_PARENT. Once it holds a pixel value, a
        // recycled view keeps it and skips the recalculation. Requiring mColume > 0 rules out a
        // division by zero.
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();

        //根据列数计算宽度
        if(mColume > 0 && layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT)
        {
            helper.itemView.getParent();
            //扣除边距和每列间距后按列数均分屏幕宽度
            layoutParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(mColume * 10 + 11 + 16)) / mColume;
            // Example: with 2 columns on a 1080 px wide screen at 3 px per dp, 2*10+11+16 = 47 dp
            // = 141 px is removed, giving (1080 - 141) / 2 = 469 px per item.
            helper.itemView.setLayoutParams(layoutParams);
        }

        switch (item.getItemType()){
            case HomeRecommend.TYPE_BANNER:
                ImageLoad.loadRoundRect(mContext, item.getCover(), (ImageView) helper.getView(R.id.home_banner_iv), R.drawable.image_placeholder, ConvertUtils.dp2px(8));
                break;
            case HomeRecommend.TYPE_NEWS:
            case HomeRecommend.TYPE_GOODS:
            case HomeRecommend.TYPE_COURSE_PKG:


                // Card covers round only their top corners with an 8 dp radius.
                ImageLoad.loadRoundRect(mContext, item.getCover(),
                        (ImageView) helper.getView(R.id.cover_iv),
                        R.drawable.image_placeholder,
                        ConvertUtils.dp2px(8),
                        RoundedCornersTransformation.CornerType.TOP
                );
                helper.setText(R.id.title_tv, item.getName());
                // Item type 2 shows the count as views, and every other card type shows it as
                // learners. A null count shows as 0.
                if (item.getItemType() == 2){
                    helper.setText(R.id.num_tv, String.format("%s人看过",item.getNum()==null ? 0 : item.getNum()));
                }else {
                    helper.setText(R.id.num_tv, String.format("%s人学习",item.getNum()==null ? 0: item.getNum()));
                }

                // The tag name is shown as the card's type label and is also passed on when a
                // goods item is opened.
                helper.setText(R.id.type_tv, item.getTagName());

                break;
        }
    }
    /**
     * Clears and refills the constructor's list, then redraws all rows. Passing that same list
     * object would empty it before the copy, leaving no rows.
     */
    public void refreshData(List<HomeRecommend> items) {
        mDataList.clear();
        mDataList.addAll(items);
        notifyDataSetChanged();
    }
}
