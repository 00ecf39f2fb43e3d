/*
 * Plays a goods video from the URL in its arguments, using a stripped-down SimpleVideoView.
 * onCreateView initialises the player, sets the URL and hides the full-screen, time, skip, border
 * and speed controls. After layout, it stretches the view to fill its parent and leaves playback
 * paused at normal speed. onDestroy resets the player, while resetVideo only pauses it.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.video.SimpleVideoView;

public class GoodsVideoFragment extends Fragment {

    public static GoodsVideoFragment getInstance(String url) {
        GoodsVideoFragment goodsVideoFragment = new GoodsVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        goodsVideoFragment.setArguments(bundle);
        return goodsVideoFragment;
    }

    SimpleVideoView simpleVideoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_video, container, false);
        simpleVideoView = view.findViewById(R.id.video_view);
        simpleVideoView.initPlayer();
        simpleVideoView.setUrl(getArguments().getString("url"), null);
        simpleVideoView.toFull.setVisibility(View.GONE);
        simpleVideoView.time.setVisibility(View.GONE);
        simpleVideoView.back15.setVisibility(View.GONE);
        simpleVideoView.forward15.setVisibility(View.GONE);
        simpleVideoView.border.setVisibility(View.GONE);
        simpleVideoView.speed.setVisibility(View.GONE);
        // Posted so it runs after the view is attached and laid out, when getLayoutParams returns
        // the params assigned by its parent.
        simpleVideoView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = simpleVideoView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                simpleVideoView.setLayoutParams(lp);
                simpleVideoView.pause();
                simpleVideoView.aliyunVodPlayer.setSpeed(1.0f);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        if (simpleVideoView != null) {
            simpleVideoView.reset();
        }
        super.onDestroy();
    }

    /**
     * Pauses but keeps the player, unlike the reset done in onDestroy. The null check covers calls
     * made before the view exists.
     */
    public void resetVideo() {
        if (simpleVideoView != null) {
            simpleVideoView.pause();
        }
    }
}
