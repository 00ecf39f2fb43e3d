/*
 * Shows the emoji pager in the space the soft keyboard used. showEmojiView creates the page
 * adapter on the first call only, sizes the panel to the saved keyboard height and fixes the
 * container's height. It then shows the panel and hides the keyboard. hideEmojiView gives the
 * container its weight back, either at once or after a delay. connectView must run before either
 * call, because container and editText are used without null checks.
 */
package com.sellatia.fakao.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.im.EmojiFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;

/**
 * The chat's emoji panel: three pages of {@link EmojiFragment}, shown in place of the keyboard
 * the same way as {@link FastReplyView} (the message list is locked above it while it shows).
 */
public class EmojiView extends FrameLayout {

    /**
     * Each page reads this when its fragment is created in getItem, so set it before the first
     * showEmojiView.
     */
    EmojiFragment.OnEmojiClickListener listener;
    EditText editText;
    LinearLayout container;
    ViewPager pager;
    /**
     * Kept from the last show so unlockContainerHeight computes the same height.
     */
    int kbHeight;

    public EmojiView(@NonNull Context context) {
        this(context, null);
    }

    public EmojiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_emoji, this);
        pager = findViewById(R.id.emoji_pager);
    }

    public void setListener(EmojiFragment.OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public void connectView(EditText editText, LinearLayout container) {
        this.editText = editText;
        this.container = container;
    }

    public void showEmojiView(FragmentActivity activity) {
        // The adapter is created only once; pages built earlier keep the listener they were given
        // then.
        if (pager.getAdapter() == null) {
            pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
                @NonNull
                @Override
                public Fragment getItem(int position) {
                    return EmojiFragment.getFragment(position).setListener(listener);
                }

                @Override
                public int getCount() {
                    // Always three emoji pages.
                    return 3;
                }
            });
        }
        kbHeight = SharedPreferencesUtil.getKeyboardHeight(activity);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Layout params are null before the view has a parent; the height is then left as it is.
        if (lp != null) {
            lp.height = kbHeight;
            setLayoutParams(lp);
        }
        // The container is fixed before the keyboard is hidden, so it does not grow into the space
        // the keyboard frees, which this panel now fills.
        lockContainerHeight(activity);
        setVisibility(View.VISIBLE);
        DeviceUtil.hideSoftKeyboard(activity, editText);
    }

    /** Does nothing unless shown; with history the list stays pinned 200 ms while the keyboard comes up. */
    public void hideEmojiView(final Activity activity, boolean history) {
        if (getVisibility() != View.VISIBLE) return;
        if (history) {
            // Pins the container to the panel's current top with weight 0. The cast assumes the
            // container sits in a LinearLayout.
            LinearLayout.LayoutParams historyLp = (LinearLayout.LayoutParams) container.getLayoutParams();
            historyLp.height = getTop();
            historyLp.weight = 0;
            // After 200 ms the weight is restored, once the keyboard has had time to take the
            // panel's place.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    unlockContainerHeight(activity);
                }
            }, 200);
        } else {
            unlockContainerHeight(activity);
        }
        // The panel hides immediately in both branches; only the container's restore can be
        // delayed.
        setVisibility(View.GONE);
    }

    private void lockContainerHeight(Context context) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Example: screen 2000px, keyboard 800px and status bar 60px give a container height of
        // 1140px.
        params.height = DeviceUtil.getScreenHeight(context) - kbHeight - DeviceUtil.getStatusHeight(context);
        params.weight = 0;
        container.requestLayout();
    }

    private void unlockContainerHeight(Activity activity) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.height = DeviceUtil.getScreenHeight(activity) - kbHeight - DeviceUtil.getStatusHeight(activity);
        // Weight 1 lets the container share the parent's leftover space again.
        params.weight = 1;
        container.requestLayout();
    }
}
