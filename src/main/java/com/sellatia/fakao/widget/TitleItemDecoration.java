/*
 * Draws letter section headers over a RecyclerView list of IMUser entries, grouped by
 * getFirstLetter(). getItemOffsets reserves a header-high gap above position 0 and above every
 * item whose letter differs from the previous item's. onDraw paints a header into each such gap.
 * onDrawOver pins a header for the first visible item at the top of the list and slides it up as
 * the next section's header arrives. mData must match the adapter in order and size, because every
 * method indexes it by layout position.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "TitleItemDecoration";
    /**
     * 单一的颜色，Title的背景颜色
     */
    private static int TITLE_BG_COLOR;
    /**
     * Title的标题，标题的字体色彩
     */
    private static int TITLE_TEXT_COLOR;
    private static int TITLE_TEXT_COLOR_FOREGROUND;
    /**
     * TITLE的文字大小
     */
    private static int mTitleTextSize;
    /**
     * 用来绘制的Paint
     */
    private Paint mPaint;
    /**
     * title的高度 可自行修改
     */
    private int mTitleHeight;
    /*
    距离左边的距离
     */
    private static int leftPadding;
    /**
     * 用来测量文字的Bounds
     **/
    private Rect mBounds;
    /**
     * 列表数据
     */
    private List<IMUser> mData;
    Context context;

    public TitleItemDecoration(Context context, List<IMUser> mData) {
        this.context = context;
        this.mData = mData;
        // These fields are static, so each constructor call overwrites the colors, padding and
        // text size for every instance of this class.
        leftPadding = DeviceUtil.dp2px(context, 12);
        TITLE_BG_COLOR = context.getResources().getColor(R.color.background_gray2);
        TITLE_TEXT_COLOR = context.getResources().getColor(R.color.gray666);
        TITLE_TEXT_COLOR_FOREGROUND = context.getResources().getColor(R.color.text_blue);
        mPaint = new Paint();
        mBounds = new Rect();

//        设置标题的高度，可根据需求自己修改
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        // 30dp and 16sp are converted to pixels, e.g. 90px and 48px at density 3 with the default
        // font scale.
        mTitleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(mTitleTextSize);
        mPaint.setAntiAlias(true);
    }

    /*
    是否使用高亮颜色绘制悬停的字母
     */
    private boolean shouldDrawColor;
    public boolean isShouldDarwColor() {
        return shouldDrawColor;
    }
    /**
     * Affects only the pinned header drawn in onDrawOver; headers inside the list always use the
     * gray text color.
     */
    public void setShouldDarwColor(boolean shouldDarwColor) {
        this.shouldDrawColor = shouldDarwColor;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Only attached children are visited, so headers are drawn just for items that are
        // currently laid out.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // 获得child的位置
            int position = params.getViewLayoutPosition();
            if (position > -1) {
                if (position == 0) {// 第一个一定要绘制Title
                    drawTitle(c, left, right, view, params, position);
                } else {
                    // Non-first items with a null letter get neither a gap nor a header, which
                    // matches getItemOffsets.
                    if (mData.get(position).getFirstLetter() == null) {
                        continue;
                    }
                    // 如果是标题的尾部则绘制，（当前的标题和上一个标题不一样）
                    if (!mData.get(position).getFirstLetter().equals(mData.get(position - 1).getFirstLetter())) {
                        drawTitle(c, left, right, view, params, position);
                    }
                }
            }
        }
    }

    /**
     * Fills the mTitleHeight band directly above the child's top margin, then centers the letter
     * vertically. With a 90px header and 36px-tall text bounds, the baseline sits 90/2 - 36/2 =
     * 27px above the band's bottom. A null letter still leaves the background painted.
     */
    private void drawTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        mPaint.setColor(TITLE_BG_COLOR);
        c.drawRect(left, child.getTop() - params.topMargin - mTitleHeight, right, child.getTop() - params.topMargin, mPaint);
        mPaint.setColor(TITLE_TEXT_COLOR);
        if (mData.get(position).getFirstLetter() == null) {
            return;
        }
        mPaint.getTextBounds(mData.get(position).getFirstLetter(), 0, mData.get(position).getFirstLetter().length(), mBounds);
        c.drawText(mData.get(position).getFirstLetter(), child.getPaddingLeft() + leftPadding, child.getTop() - params.topMargin - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
    }

    /**
     * Runs after the items are drawn, so the pinned header covers whatever item lies under it. The
     * cast to LinearLayoutManager means this decoration works only with that layout manager.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 扔一个Title在头部
        int firstVisibleItemPos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisibleItemPos == -1) {
            //数据为空的时候，会为-1
            return;
        }
        String firstVisibleInitialName = mData.get(firstVisibleItemPos).getFirstLetter();
        if (firstVisibleInitialName == null) {
            return;
        }
        // The first visible position has a laid-out child, and its bounds drive the push-up check
        // below.
        View firstVisibleView = parent.findViewHolderForLayoutPosition(firstVisibleItemPos).itemView;

        /*  itemView.getHeight() + itemView.getTop() < mTitleHeight
             说明需要即将出现下一个字索引不同代码即将出现View的高度
         */
        boolean shouldCut = ((firstVisibleItemPos + 1) < mData.size() && firstVisibleInitialName != null && !firstVisibleInitialName.equals(mData.get(firstVisibleItemPos + 1).getFirstLetter()))
                && (firstVisibleView.getHeight() + firstVisibleView.getTop()) < mTitleHeight;

        // 是否需要恢复画布
        boolean needsClip = false;
        // shouldCut is true only when a next item exists and starts a new letter, so the pinned
        // header moves only at a section boundary. save lets restore undo the translation
        // afterwards, so later drawing is not shifted.
        if (shouldCut) {
            c.save();
            // 随下一个标题上推当前悬停标题
            c.translate(0, firstVisibleView.getHeight() + firstVisibleView.getTop() - mTitleHeight);
            needsClip = true;
        }
        // 绘制背景的颜色
        mPaint.setColor(TITLE_BG_COLOR);
        // Drawn at the parent's top padding rather than at any item's position, so it stays in
        // place while the list scrolls.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight, mPaint);
        // 绘制text颜色
        mPaint.setColor(shouldDrawColor?TITLE_TEXT_COLOR_FOREGROUND:TITLE_TEXT_COLOR);
        mPaint.getTextBounds(firstVisibleInitialName, 0, firstVisibleInitialName.length(), mBounds);
        c.drawText(firstVisibleInitialName, firstVisibleView.getPaddingLeft() + leftPadding, parent.getPaddingTop() + mTitleHeight - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
        // 恢复
        if (needsClip) {
            c.restore();
        }
    }

    /**
     * 基于item的偏移offset
     *
     * @param outRect
     * @param view
     * @param parent
     * @param state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 获得当前的view所对应的layoutPosition的id
        int layoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // A position of -1 leaves outRect as the superclass set it.
        if (layoutPosition > -1) {
            if (layoutPosition == 0) {
                // These gaps must agree with onDraw, which paints headers into exactly these
                // mTitleHeight bands.
                outRect.set(0, mTitleHeight, 0, 0);
            } else {
                //如果不是头部第一个，其index-1 的firstLetter 和 自身的firstLetter的值不同则留出标题的位置
                if (mData.get(layoutPosition).getFirstLetter() != null
                        && !mData.get(layoutPosition).getFirstLetter().equals(mData.get(layoutPosition - 1).getFirstLetter())) {
                    outRect.set(0, mTitleHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

}
