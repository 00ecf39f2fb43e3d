/*
 * Turns a flat list of course records into a sectioned list. `addData` sorts records by type into
 * a study-package group and a training-camp group, puts a title row at the head of each, and
 * rewrites the shared backing list so the groups appear in that order. `convert` fills title rows
 * with a heading and fills course rows with a cover, a name, up to two tags, a validity date, a
 * count and a state badge. A click on a course row looks up that same backing list by position and
 * opens a route chosen by course type, or shows a toast for expired courses.
 */
package com.sellatia.course.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.course.R;
import com.sellatia.course.http.CourseEntity;
import com.sellatia.image.ImageLoad;
import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseMultiItemQuickAdapter<TempResult, BaseViewHolder> {
    private BaseActivity mContext;
    /**
     * Section buffers that keep growing across `addData` calls until `resetData` clears them, so
     * new records join their existing group instead of starting a new one.
     */
    private List<TempResult> mCourseList = new ArrayList<>(0);
    private List<TempResult> mCapList = new ArrayList<>(0);
    /**
     * The same list object passed to the superclass constructor; clicks index into it, and
     * `addData` clears and refills it in place.
     */
    private List<TempResult> mDataList;
    public SearchAdapter(BaseActivity activity, List<TempResult> dataList) {
        super(dataList);
        mContext = activity;
        mDataList = dataList;
        // View type 0 is the section heading layout and type 1 the course card; `getItemType` on
        // each row must return one of these values.
        addItemType(0, R.layout.item_course_search_title);
        addItemType(1, R.layout.item_course_my);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Title rows built in `addData` never get a course assigned, so clicking a heading
                // falls through and does nothing.
                if( mDataList.get(position).course!=null){
                    CourseEntity courseEntity = mDataList.get(position).course;
                    // State 2 counts as expired: the click stops here with a toast, and `convert`
                    // shows the ended badge for it.
                    if(courseEntity.getState() == 2){
                        ToastUtils.showShort("课程已过期");
                        return;
                    }
                    // Study packages (type 1) open goods detail only when `goodsId` is non-null
                    // and positive; otherwise they fall back to the course id. The null check
                    // comes first because the comparison unboxes `goodsId`.
                    if(courseEntity.type==1){
                        if(courseEntity.goodsId!=null&&courseEntity.goodsId>0){
                            AppRouterService.goodsGetItemDetail(mContext,"",(courseEntity.goodsId),courseEntity.getTypeStr(),"我的课程");
                        }else{
                            AppRouterService.checkCoursePackageByPlanDetail(mContext,"",(courseEntity.id),null);
                        }
                    }else {
                        // Every non-package type is routed by `goodsId` with no null or range
                        // check.
                        AppRouterService.getGoodsToCampByGoodsId(mContext,"",courseEntity.goodsId);
                    }
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, TempResult item) {
        if(item.getItemType() == 0){
            helper.setText(R.id.course_title, item.title);
        }else {
            ImageLoad.load(mContext, item.course.coverUrl, (ImageView) helper.getView(R.id.course_img), R.mipmap.dn_media_cover);
            helper.setText(R.id.course_title_tv, item.course.packageName);
            // Rewrites `tags` on the entity itself, so later bindings of the same row see the
            // rewritten value. For example, tags "A,B,C" with type text "X" become "A,X", which
            // stays "A,X" on every later bind. Empty tags become just "X", and tags already equal
            // to the type text are left alone.
            if(TextUtils.isEmpty(item.course.tags)){
                item.course.tags=item.course.getTypeStr();
            }else if(!item.course.tags.equals(item.course.getTypeStr())){
                String[] tags = item.course.tags.split(",");
                item.course.tags=tags[0]+","+item.course.getTypeStr();

            }
            if(!TextUtils.isEmpty(item.course.tags)) {
                String[] tags = item.course.tags.split(",");
                // `split` drops trailing empty strings, so "A," yields one part and shows only the
                // first tag.
                if (tags.length >= 2) {
                    helper.setGone(R.id.course_tag_sec_tv, false);
                    helper.setText(R.id.course_tag_sec_tv, tags[1]);
                } else {
                    helper.setGone(R.id.course_tag_sec_tv, true);
                    helper.setText(R.id.course_tag_sec_tv, "");
                }
                if (tags.length >= 1) {
                    helper.setGone(R.id.course_tag_fir_tv, false);
                    helper.setText(R.id.course_tag_fir_tv, tags[0]);
                } else {
                    helper.setGone(R.id.course_tag_fir_tv, true);
                    helper.setText(R.id.course_tag_fir_tv, "");
                }
            }else{
                helper.setGone(R.id.course_tag_fir_tv, true);
                helper.setGone(R.id.course_tag_sec_tv, true);
                helper.setText(R.id.course_tag_fir_tv, "");
                helper.setText(R.id.course_tag_sec_tv, "");
            }
            // The end-time text is still set when hidden; a `validTime` of 0 is what hides it.
            helper.setGone(R.id.course_end_time_tv, item.course.validTime == 0);
            helper.setText(R.id.course_end_time_tv, mContext.getString(R.string.course_my_end_time, ""+item.course.getTime(item.course.validTime)));
            // A null count is written back as 0 so the format string always receives a number.
            if(item.course.num == null){
                item.course.num = 0;
            }
            // The count is shown only for study packages (type 1).
            helper.setGone(R.id.course_num_tv, item.course.type != 1);
            helper.setText(R.id.course_num_tv, mContext.getString(R.string.course_my_num, item.course.num));
            // Badge by state: 2 is ended, 0 is closed, and 1 shows in-progress only for type 2,
            // otherwise clearing the background with 0. Any other state leaves whatever background
            // the recycled view already had.
            if (item.course.getState() == 2) {
                helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_end);
            }else if(item.course.getState() == 1){
                if(item.course.type == 2){
                    helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_ing);
                }else {
                    helper.setBackgroundResource(R.id.course_state_tv, 0);
                }
            }else if(item.course.getState() == 0){
                helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_close);
            }
        }
    }

    /**
     * Needed before loading a fresh result set, because only empty buffers get a new heading.
     * Without it, `addData` would append to the old groups.
     */
    public void resetData(List<CourseEntity> list){
        mDataList.clear();
        mCourseList.clear();
        mCapList.clear();
        addData(list);
    }

    /**
     * Records whose type is neither 1 nor 2 are dropped. Each group gets exactly one heading,
     * added when its buffer is empty. For example, a list holding one package plus input [camp,
     * package] becomes heading, package, package, heading, camp.
     */
    public void addData(List<CourseEntity> list){
        for(CourseEntity item : list){
            if(item.type == 1){
                if(mCourseList.isEmpty()){
                    TempResult temp = new TempResult();
                    temp.title = "学习包";
                    mCourseList.add(temp);
                }
                TempResult result = new TempResult();
                result.course = item;
                mCourseList.add(result);
            }else if(item.type == 2){
                if(mCapList.isEmpty()){
                    TempResult temp = new TempResult();
                    temp.title = "训练营";
                    mCapList.add(temp);
                }
                TempResult result = new TempResult();
                result.course = item;
                mCapList.add(result);
            }
        }
        // The list is rebuilt in full rather than appended to, because new packages shift every
        // camp row down. That is why a full refresh is used.
        mDataList.clear();
        mDataList.addAll(mCourseList);
        mDataList.addAll(mCapList);
        notifyDataSetChanged();
    }
}
