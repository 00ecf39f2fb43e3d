/*
 * Wraps the plan's intro video player in an inflated frame. With no video URL, the frame is hidden
 * and no player is looked up, so getVideoPlayView then returns null and resetVideo does nothing.
 */
package com.sellatia.plan.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.plan.R;

/**
 * The plan's introduction video by its planner; nothing shows when the plan has none.
 */
public class DetailVideoView {

    private final FrameLayout mView;
    private PlayVideoView mPlayVideoView;

    public DetailVideoView(Context context, String videoUrl, String audioUrl, String teacherName, int objectId,
                           String planName, int planId) {
        mView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_detail_video, null);
        if (TextUtils.isEmpty(videoUrl)) {
            mView.setVisibility(View.GONE);
            return;
        }
        mPlayVideoView = mView.findViewById(R.id.detail_video_play_view);
        // The title is teacherName and planName joined by ：, or planName alone when teacherName is
        // empty; for example, T and P give T：P.
        mPlayVideoView.setVideoAndAudioUrl(TextUtils.isEmpty(teacherName) ? planName : teacherName + "：" + planName, videoUrl, audioUrl);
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
        // The null check covers the no-video case, where the player field was never set.
        if (mPlayVideoView != null) {
            mPlayVideoView.pauseVideo();
        }
    }
}
