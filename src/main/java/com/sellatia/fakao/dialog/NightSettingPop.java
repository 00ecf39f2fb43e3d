/*
 * Deprecated full-width popup for reading settings: three text-size choices and a day/night
 * switch, both stored through SharedPreferencesUtil. initColorAndSize paints the popup from the
 * stored values, once in the constructor and again after every click. Each click writes the
 * matching preference and repaints the popup. It then sends a local ACTION_VIEW_MODE_CHANGE
 * broadcast so registered receivers can restyle themselves.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;

@Deprecated
public class NightSettingPop extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private TextView size1,size2,size3,hint;
    private TextView night,day;
    private ImageView nightIc,dayIc;
    public NightSettingPop(Activity context) {
        super(context);
        this.context = context;
        // Inflated with no parent, because the popup window hosts the view directly.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_night_setting, null);
        setContentView(contentView);
        // Full screen width, with the height wrapped to the content.
        this.setWidth(DeviceUtil.getScreenWidth(context));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside lets a tap outside the popup dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A transparent background leaves only the content view's own colour visible.
        setBackgroundDrawable(new ColorDrawable(0));

        size1 = contentView.findViewById(R.id.size1);
        size2 = contentView.findViewById(R.id.size2);
        size3 = contentView.findViewById(R.id.size3);
        hint = contentView.findViewById(R.id.size_hint);
        night = contentView.findViewById(R.id.night);
        nightIc = contentView.findViewById(R.id.night_ic);
        day = contentView.findViewById(R.id.day);
        dayIc = contentView.findViewById(R.id.day_ic);
        // The views must be found before painting, since initColorAndSize colours every one of
        // them.
        initColorAndSize();

        size1.setOnClickListener(this);
        size2.setOnClickListener(this);
        size3.setOnClickListener(this);
        night.setOnClickListener(this);
        day.setOnClickListener(this);
        // Icons and labels share handlers, so tapping either one switches the mode.
        dayIc.setOnClickListener(this);
        nightIc.setOnClickListener(this);
    }

    private void initColorAndSize() {
        // Night mode uses a dark card background and white labels, and marks the active mode with
        // a highlighted night label and a lit moon icon. Day mode uses a white background and dark
        // labels, and only the icons change to show the mode.
        if (SharedPreferencesUtil.isNightMode(context)) {
            contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_card_bg));
            size1.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
            size2.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
            size3.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
            hint.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
            day.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
            dayIc.setImageResource(R.drawable.night_day_light);
            night.setTextColor(ContextCompat.getColor(context, R.color.rank_text_color));
            nightIc.setImageResource(R.drawable.night_moon_light);
        }else {
            contentView.setBackgroundColor(Color.WHITE);
            size1.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            size2.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            size3.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            hint.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            day.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            dayIc.setImageResource(R.drawable.night_day);
            night.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            nightIc.setImageResource(R.drawable.night_moon_dark);
        }
        // This runs after the base colours so the chosen size's highlight is not painted over.
        // Stored values 0, 1 and 2 map to size1, size2 and size3; any other value leaves no size
        // highlighted.
        int size = SharedPreferencesUtil.getTextSize(context);
        switch (size) {
            case 2:
                size3.setTextColor(ContextCompat.getColor(context, R.color.rank_text_color));
                break;
            case 1:
                size2.setTextColor(ContextCompat.getColor(context, R.color.rank_text_color));
                break;
            case 0:
                size1.setTextColor(ContextCompat.getColor(context, R.color.rank_text_color));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // The size views store 0, 1 or 2, matching the switch in initColorAndSize.
        switch (v.getId()) {
            case R.id.size1:
                SharedPreferencesUtil.setTextSize(context, 0);
                break;
            case R.id.size2:
                SharedPreferencesUtil.setTextSize(context, 1);
                break;
            case R.id.size3:
                SharedPreferencesUtil.setTextSize(context, 2);
                break;
            case R.id.night_ic:
                SharedPreferencesUtil.setNightMode(context, true);
                break;
            case R.id.night:
                SharedPreferencesUtil.setNightMode(context, true);
                break;
            case R.id.day_ic:
                SharedPreferencesUtil.setNightMode(context, false);
                break;
            case R.id.day:
                SharedPreferencesUtil.setNightMode(context, false);
                break;
            default:
                break;
        }
        // Repainting and broadcasting happen on every click, even when the tapped option was
        // already active.
        initColorAndSize();
        // The broadcast goes through LocalBroadcastManager, so only receivers inside this app get
        // it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constant.ACTION_VIEW_MODE_CHANGE));
    }
}
