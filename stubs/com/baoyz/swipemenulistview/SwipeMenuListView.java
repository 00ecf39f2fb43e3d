// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): a ListView whose rows, swiped in the set
// direction, show the menu the creator builds beside the row; a tap on a menu button reports the row and
// the button's index.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int direction = DIRECTION_LEFT;
    private float downX;
    private int downPosition = INVALID_POSITION;
    private View openMenu;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
        closeMenu();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    private void closeMenu() {
        if (openMenu != null && openMenu.getParent() instanceof ViewGroup) {
            ((ViewGroup) openMenu.getParent()).removeView(openMenu);
        }
        openMenu = null;
    }

    /** Shows the menu of the row at position over the row's end. */
    public void openMenu(final int position) {
        closeMenu();
        if (menuCreator == null) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        // The menu bar is added inside the row view itself, so a row that is not a ViewGroup gets
        // no menu; the library instead wraps each row in its own layout through its adapter.
        if (!(row instanceof ViewGroup)) {
            return;
        }
        final SwipeMenu menu = new SwipeMenu();
        // This SwipeMenu carries no view type, so every row gets the same menu, unlike the
        // library, which passes each row's view type to the creator.
        menuCreator.create(menu);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(direction == DIRECTION_LEFT ? Gravity.END : Gravity.START);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.getMenuItems().get(i);
            View button;
            if (item.getIcon() != 0) {
                ImageView iv = new ImageView(getContext());
                iv.setImageResource(item.getIcon());
                button = iv;
            } else {
                TextView tv = new TextView(getContext());
                tv.setText(item.getTitle());
                button = tv;
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keep = menuItemClickListener != null
                            && menuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keep) {
                        closeMenu();
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(
                    item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ((ViewGroup) row).addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        openMenu = bar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // The menu appears at once on release after a move of more than three touch slops,
                // with no drag that follows the finger and no slide animation as in the library.
                boolean swiped = direction == DIRECTION_LEFT ? dx < -touchSlop * 3 : dx > touchSlop * 3;
                if (swiped && downPosition != INVALID_POSITION && menuCreator != null) {
                    openMenu(downPosition);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
