/*
 * Lets the user pick how long a group member is muted and submits that duration through the IM
 * SDK's group member update. Four preset rows set forbidTime directly and show their check mark.
 * The fifth row opens a three-wheel day/hour/minute picker whose changes are staged in tempTime
 * and tempTimeString and copied into forbidTime only when its OK button is pressed. The submit
 * button sends forbidTime, in seconds, for member uid in group gid and closes the screen on
 * success.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

import java.util.ArrayList;
import java.util.List;

public class SilentTimeActivity extends BaseActivity {
    TitleView titleView;
    TextView customTime;
    TextView submit;
    /**
     * items holds five tappable rows but checks only four marks; the last item has no mark and
     * opens the custom picker instead.
     */
    View[] items, checks;
    String gid, uid;

    OptionsPickerView<String> optionsPickerView;

    TextView hint;
    /**
     * Wheel labels whose list index equals the number in the label, which the change listener
     * relies on when it computes seconds from the selected indices.
     */
    List<String> day = new ArrayList<>();
    List<String> hour = new ArrayList<>();
    List<String> min = new ArrayList<>();

    /**
     * Picker selection staged while the dialog is open; it reaches forbidTime only through OK and
     * is left unused on cancel.
     */
    String tempTimeString;
    long tempTime;

    /**
     * Mute duration in seconds sent by submit. It stays 0 until a preset or a custom value is
     * confirmed, and submit refuses to send while it is 0.
     */
    long forbidTime;

    public static void startInstanceActivity(final Context context, String uid, String gid) {
        Intent intent = new Intent(context, SilentTimeActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silent_time);

        gid = getIntent().getStringExtra("gid");
        uid = getIntent().getStringExtra("uid");

        titleView = findViewById(R.id.title_view);
        items = new View[5];
        checks = new View[4];
        items[0] = findViewById(R.id.item1);
        items[1] = findViewById(R.id.item2);
        items[2] = findViewById(R.id.item3);
        items[3] = findViewById(R.id.item4);
        items[4] = findViewById(R.id.item5);

        checks[0] = findViewById(R.id.check1);
        checks[1] = findViewById(R.id.check2);
        checks[2] = findViewById(R.id.check3);
        checks[3] = findViewById(R.id.check4);


        customTime = findViewById(R.id.custom_time);
        submit = findViewById(R.id.submit);

        titleView.setTitle("禁言时长");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        for (int i = 0; i < items.length; i++) {
            final int finalI = i;
            items[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The picker reopens at 2 days, 0 hours, 0 minutes and the staged value is
                    // reset to match (172800 seconds), so pressing OK without scrolling mutes for
                    // two days.
                    if (finalI == items.length - 1) {
                        // optionsPickerView is assigned further down in onCreate, which finishes
                        // before any click can arrive.
                        optionsPickerView.show();
                        optionsPickerView.setSelectOptions(2, 0, 0);
                        tempTime = 60 * 60 * 24 * 2;
                        tempTimeString = "2天";
                    } else {

                        // Shows only the tapped preset's mark. The presets map to 10 minutes (600
                        // s), 1 hour (3600 s), 12 hours (43200 s) and 1 day (86400 s).
                        for (int j = 0; j < checks.length; j++) {

                            if (j == finalI) {
                                checks[j].setVisibility(View.VISIBLE);
                                switch (j) {
                                    case 0:
                                        forbidTime = 10 * 60;
                                        break;
                                    case 1:
                                        forbidTime = 60 * 60;
                                        break;
                                    case 2:
                                        forbidTime = 60 * 60 * 12;
                                        break;
                                    case 3:
                                        forbidTime = 60 * 60 * 24;
                                        break;
                                }
                            } else {
                                checks[j].setVisibility(View.GONE);
                            }
                        }

                        // Clears the custom label so that only one choice appears selected.
                        customTime.setText("");
                    }

                }
            });
        }

        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

            }
        }).setLayoutRes(R.layout.dialog_wheel_choose, new CustomListener() {
            @Override
            public void customLayout(View v) {
                hint = v.findViewById(R.id.choose_content);
                View ok = v.findViewById(R.id.ok);
                View cancel = v.findViewById(R.id.cancel);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming a custom value hides every preset mark and commits the staged
                        // seconds and label.
                        hidAllCkeck();
                        forbidTime = tempTime;
                        customTime.setText(tempTimeString);
                        optionsPickerView.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        optionsPickerView.dismiss();
                    }
                });

                // The default staging matches the initial wheel position of 2/0/0 set after the
                // picker is built.
                tempTime = 60 * 60 * 24 * 2;
                tempTimeString = "2天";

            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // An all-zero selection would mean no mute, so the minute wheel is pushed to 1 and
                // 60 seconds are staged instead.
                if (options1 == options2 && options2 == options3 && options1 == 0) {
                    MyLog.d("zch", "均为0");
                    optionsPickerView.setSelectOptions(0, 0, 1);
                    tempTime = 60;
                    tempTimeString = "1分钟";
                    hint.setText(tempTimeString);
                } else {
                    MyLog.d("zch", "不均为0");
                    MyLog.d("zch", "o1=" + options1 + " o2=" + options2 + " o3=" + options3);
                    // Seconds are days*86400 + hours*3600 + minutes*60. For wheels at 1, 2 and 30
                    // this gives 86400+7200+1800 = 95400, and the label joins the nonzero parts as
                    // "1天,2小时,30分钟".
                    tempTime = 60 * 60 * 24 * options1 + 60 * 60 * options2 + 60 * options3;
                    tempTimeString = options1 > 0 ? day.get(options1) : "";
                    // Each step appends the next nonzero part after a comma, or starts the label
                    // with it when nothing came before, so zero components are left out.
                    tempTimeString = TextUtils.isEmpty(tempTimeString) ? options2 > 0 ? hour.get(options2) : "" : tempTimeString + (options2 > 0 ? "," + hour.get(options2) : "");
                    tempTimeString = TextUtils.isEmpty(tempTimeString) ? options3 > 0 ? min.get(options3) : "" : tempTimeString + (options3 > 0 ? "," + min.get(options3) : "");
                    hint.setText(tempTimeString);
                }

            }
        })
                .setBgColor(Color.TRANSPARENT)
                .setDividerColor(Color.TRANSPARENT)
                .setContentTextSize(15)
                .setCyclic(true, true, true)
                .setLineSpacingMultiplier(2.5f)
                .build();

        // Fills 30 day entries (0-29), 24 hour entries (0-23) and 60 minute entries (0-59) in one
        // pass.
        for (int i = 0; i < 60; i++) {
            if (i < 30) {
                day.add(i + "天");
            }
            if (i < 24) {
                hour.add(i + "小时");
            }
            min.add(i + "分钟");
        }

        // The lists are filled before setNPicker hands them to the picker, and the initial
        // selection of 2/0/0 matches the staged default.
        optionsPickerView.setNPicker(day, hour, min);
        optionsPickerView.setSelectOptions(2, 0, 0);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forbidTime > 0) {
                    TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(gid, uid);
                    MyLog.d("zch", "设置禁言时长" + forbidTime);
                    param.setSilence(forbidTime);
                    // On success the screen closes. On error the code and message are logged, a
                    // failure toast is shown, and the user stays here to retry.
                    TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            MyLog.d("zch", i + s);
                            MyApplication.getMyApplication().toast("设置禁言失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onSuccess() {
                            MyApplication.getMyApplication().toast("设置禁言成功", Toast.LENGTH_SHORT);
                            finish();
                        }
                    });

                } else {
                    MyApplication.getMyApplication().toast("请选择禁言时长", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Hides every preset check mark; used when a custom duration replaces a preset.
     */
    private void hidAllCkeck() {
        for (View v : checks) {
            v.setVisibility(View.GONE);
        }
    }
}
