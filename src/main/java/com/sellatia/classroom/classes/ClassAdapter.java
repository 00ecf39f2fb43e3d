/*
 * Renders ClassInfo rows of two kinds, section titles and class entries, using the two layouts
 * registered by item type in the constructor. Title rows show one of two headings, depending on
 * whether the section holds the user's own classes. Class rows show the name and then a badge.
 * When the item has the first or rad flag, the badge is one or two images. Otherwise it is a text
 * tag whose label and colours come from the item's mockType, or from the adapter's plan type when
 * mockType is not positive.
 */
package com.sellatia.classroom.classes;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.classroom.R;
import com.sellatia.classroom.http.goodClass.ClassInfo;

public class ClassAdapter extends BaseMultiItemQuickAdapter<ClassInfo, BaseViewHolder> {

    /**
     * Plan type decides the text tag only for items with no positive mockType: 1 gives the 客
     * style, and any other value gives the 主 style.
     */
    private int mPlanType = 1;

    public ClassAdapter(int planType) {
        mPlanType = planType;
        addItemType(0, R.layout.item_classroom_class);
        addItemType(1, R.layout.item_classroom_class_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInfo item) {
        if (item.getIsTitle()) {
            if (item.isMyClass()) helper.setText(R.id.title_tv, "我的班级");
            else helper.setText(R.id.title_tv, "其他班级");
        } else {
            helper.setText(R.id.name_tv, item.getNikeName());

            // Image badges replace the text tag here: tag_tv is hidden, tag2_iv shows for first
            // and tag_iv for rad. When both flags are set, both images show.
            if (item.getHasFirst() || item.getHasRad()) {
                helper.setGone(R.id.tag_tv, true);
                helper.setGone(R.id.tag2_iv, true);
                helper.setVisible(R.id.tag_iv, false);
                if (item.getHasFirst()) {
                    helper.setGone(R.id.tag2_iv, false);
                } else {
                    helper.setGone(R.id.tag2_iv, true);
                }
                if (item.getHasRad()) {
                    helper.setGone(R.id.tag_iv, false);
                } else {
                    helper.setGone(R.id.tag_iv, true);
                }
            } else {
                helper.setGone(R.id.tag2_iv, true);
                // setVisible(false) makes tag_iv invisible rather than gone, so it still takes up
                // its space in the row.
                helper.setVisible(R.id.tag_iv, false);
                //mockType 1-客 3-主
                if (item.getMockType() > 0) {
                    if (item.getMockType() == 1) {
                        helper.setText(R.id.tag_tv, "客");
                        helper.setVisible(R.id.tag_tv, true);
                        helper.setTextColor(R.id.tag_tv, getContext().getResources().getColor(R.color.text_F93408));
                        helper.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round2_fde7e5);
                    } else if (item.getMockType() == 3) {
                        helper.setText(R.id.tag_tv, "主");
                        helper.setVisible(R.id.tag_tv, true);
                        helper.setTextColor(R.id.tag_tv, getContext().getResources().getColor(R.color.text_1A8FF6));
                        helper.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round2_e1eefa);
                    } else {
                        helper.setVisible(R.id.tag_tv, false);
                    }
                } else {
                    // With no mockType, the plan type passed to the adapter picks the style, so
                    // every such row in one list shares the same tag.
                    if (mPlanType == 1) {
                        helper.setText(R.id.tag_tv, "客");
                        helper.setVisible(R.id.tag_tv, true);
                        helper.setTextColor(R.id.tag_tv, getContext().getResources().getColor(R.color.text_F93408));
                        helper.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round2_fde7e5);
                    } else {
                        helper.setText(R.id.tag_tv, "主");
                        helper.setVisible(R.id.tag_tv, true);
                        helper.setTextColor(R.id.tag_tv, getContext().getResources().getColor(R.color.text_1A8FF6));
                        helper.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round2_e1eefa);
                    }
                }
            }


        }
    }
}
