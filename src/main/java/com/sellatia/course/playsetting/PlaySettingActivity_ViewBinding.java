/*
 * Binds the playback settings screen's six views to the activity's fields by resource id, and
 * clears them again on unbind. No click listeners are set here, because the activity attaches them
 * itself in initView.
 */
package com.sellatia.course.playsetting;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

public class PlaySettingActivity_ViewBinding implements Unbinder {
  private PlaySettingActivity target;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/PlaySettingActivity_ViewBinding", "method:unbind");
    PlaySettingActivity target = this.target;
    // Calling unbind a second time throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.enterAutoPlayIv = null;
    target.autoPlayNextIv = null;
    target.exitPlayContinueIv = null;
    target.defaultPlayAudioTv = null;
    target.defaultPlayVideoTv = null;
  }

  public PlaySettingActivity_ViewBinding(PlaySettingActivity target) {
    // Without an explicit source, the whole window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PlaySettingActivity_ViewBinding(PlaySettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view has another
    // type, so the layout must contain all six ids.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.enterAutoPlayIv = Utils.findRequiredViewAsType(source, R.id.enter_auto_play_iv, "field 'enterAutoPlayIv'", ImageView.class);
    target.autoPlayNextIv = Utils.findRequiredViewAsType(source, R.id.auto_play_next_iv, "field 'autoPlayNextIv'", ImageView.class);
    target.exitPlayContinueIv = Utils.findRequiredViewAsType(source, R.id.exit_play_continue_iv, "field 'exitPlayContinueIv'", ImageView.class);
    target.defaultPlayAudioTv = Utils.findRequiredViewAsType(source, R.id.default_play_audio_tv, "field 'defaultPlayAudioTv'", TextView.class);
    target.defaultPlayVideoTv = Utils.findRequiredViewAsType(source, R.id.default_play_video_tv, "field 'defaultPlayVideoTv'", TextView.class);
  }
}
