package com.sellatia.plan.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellatia.cpa.widget.PlayVideoView;

/**
 * The plan's introduction video by its planner; nothing shows when the plan has none.
 */
public class DetailVideoView {

    private final FrameLayout mView;
    private PlayVideoView mPlayVideoView;

    public DetailVideoView(Context context, String videoUrl, String audioUrl, String teacherName, int objectId,
                           String planName, int planId) {
        mView = new FrameLayout(context);
        if (TextUtils.isEmpty(videoUrl)) {
            mView.setVisibility(View.GONE);
            return;
        }
        mPlayVideoView = new PlayVideoView(context);
        mPlayVideoView.setVideoAndAudioUrl(TextUtils.isEmpty(teacherName) ? planName : teacherName + "：" + planName, videoUrl, audioUrl);
        int height = (int) (200 * context.getResources().getDisplayMetrics().density);
        mView.addView(mPlayVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public View getVideoView() {
        return mView;
    }

    public PlayVideoView getVideoPlayView() {
        return mPlayVideoView;
    }

    /**
     * Stops the video when the screen leaves.
     */
    public void resetVideo() {
        if (mPlayVideoView != null) {
            mPlayVideoView.pauseVideo();
        }
    }
}
