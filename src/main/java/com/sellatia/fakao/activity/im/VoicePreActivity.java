/*
 * Previews a local audio file given by path. The user can play or pause it, sees its duration, and
 * gets a progress bar refreshed once per second. The player is prepared synchronously in onCreate;
 * on failure it is released, a toast is shown and the screen finishes. A self-rescheduling
 * runnable starts in onCreate and is removed in onDestroy, where the player is also stopped and
 * released. The delete icon finishes with RESULT_OK under request code 3211, which the caller
 * takes as a request to drop the file.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.utils.DateUtil;

import java.io.File;
import java.io.IOException;

public class VoicePreActivity extends BaseActivity{

    String path;
    TitleView titleView;
    /**
     * The request code the caller matches in onActivityResult.
     */
    public static final int codeVoicePre=3211;
    MediaPlayer player;
    ImageView start;
    ProgressBar progressBar;
    TextView time;
    Handler handler=new Handler();

    public static void statrtInstanceActivity(Activity activity,String path){

        Intent intent=new Intent(activity,VoicePreActivity.class);
        intent.putExtra("path",path);
        activity.startActivityForResult(intent,codeVoicePre);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_pre);

        path=getIntent().getStringExtra("path");

        titleView=findViewById(R.id.title_view);
        // path must be non-null, since new File(null) throws. Only the file name is shown in the
        // title.
        File file=new File(path);
        titleView.setTitle(file.getName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        titleView.setRight1(R.drawable.delete_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // RESULT_OK here means delete. Going back leaves the default cancelled result.
                setResult(RESULT_OK);
                finish();

            }
        });
        start=findViewById(R.id.start);
        progressBar=findViewById(R.id.progress);
        time=findViewById(R.id.time);
        player=new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare() blocks until the file is ready, so the duration is known before the time
            // label is set.
            player.prepare();
            time.setText(DateUtil.formatMinutesAndSeconds(player.getDuration()));
            // Progress is tracked as a percentage from 0 to 100.
            progressBar.setMax(100);
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            // Nulling the player makes the runnable and onDestroy skip it.
            player=null;
            MyApplication.getMyApplication().toast("该音频无法播放", Toast.LENGTH_SHORT);
            finish();
        }

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(player.isPlaying()){
                    player.pause();
                    start.setImageResource(R.drawable.voice_pre_start);
                }else{
                    player.start();
                    start.setImageResource(R.drawable.voice_pre_stop);
                }

            }
        });

        // The first refresh runs one second after creation.
        handler.postDelayed(runnable,1000);
    }

    // refreshes the progress and the play/pause icon every second
    Runnable runnable=new Runnable() {
        @Override
        public void run() {

            if(progressBar!=null&&player!=null){
                int duration=player.getDuration();
                if(duration>0){
                    // Current position times 100 over duration gives the percent: 15000 ms of
                    // 60000 ms sets 25. The duration > 0 check avoids dividing by zero.
                    progressBar.setProgress(player.getCurrentPosition()*100/duration);
                }
                // The icon is also synced here, so it flips back to start when playback finishes
                // on its own.
                if(player.isPlaying()){
                    start.setImageResource(R.drawable.voice_pre_stop);
                }else{
                    start.setImageResource(R.drawable.voice_pre_start);
                }
            }
            // Reschedules itself on every run. Only removeCallbacks in onDestroy ends the loop.
            handler.postDelayed(this,1000);
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the runnable first stops it from touching the player after release.
        if(handler!=null){
            handler.removeCallbacks(runnable);
        }

        if(player!=null){
            player.stop();
            player.release();
        }

        super.onDestroy();
    }
}
