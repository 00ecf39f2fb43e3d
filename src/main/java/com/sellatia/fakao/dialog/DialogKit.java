package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds the plain views of this package's small dialogs in code (a white card with a title, body
 * and buttons) and runs their server calls with the app's usual response handling.
 */
final class DialogKit {

    interface OnData {
        void onData(String data);
    }

    private DialogKit() {
    }

    static LinearLayout card(Dialog dialog, Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = DeviceUtil.dp2px(context, 16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DeviceUtil.dp2px(context, 8));
        root.setBackground(bg);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = 4 * DeviceUtil.getScreenWidth(context) / 5;
            window.setAttributes(params);
        }
        return root;
    }

    static TextView text(ViewGroup parent, CharSequence s, int sp, boolean bold) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.parseColor("#333333"));
        if (bold) {
            tv.getPaint().setFakeBoldText(true);
            tv.setGravity(Gravity.CENTER);
        }
        tv.setPadding(0, DeviceUtil.dp2px(parent.getContext(), 6), 0, DeviceUtil.dp2px(parent.getContext(), 6));
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    static EditText edit(ViewGroup parent, String hint, String value) {
        EditText et = new EditText(parent.getContext());
        et.setHint(hint);
        if (value != null) {
            et.setText(value);
            et.setSelection(value.length());
        }
        parent.addView(et, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return et;
    }

    static LinearLayout row(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** A button in a row; the main one is filled blue with white text, the other grey on white. */
    static TextView button(ViewGroup row, String s, boolean main, View.OnClickListener l) {
        Context context = row.getContext();
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        int pad = DeviceUtil.dp2px(context, 10);
        tv.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DeviceUtil.dp2px(context, 20));
        if (main) {
            bg.setColor(Color.parseColor("#3C7BF6"));
            tv.setTextColor(Color.WHITE);
        } else {
            bg.setColor(Color.WHITE);
            bg.setStroke(2, Color.parseColor("#CCCCCC"));
            tv.setTextColor(Color.parseColor("#666666"));
        }
        tv.setBackground(bg);
        tv.setOnClickListener(l);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(pad / 2, pad, pad / 2, 0);
        row.addView(tv, lp);
        return tv;
    }

    static RequestBody body(JSONObject object) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
    }

    /** Runs the call; code 0 hands the data on, other codes and failures get the app's messages. */
    static void enqueue(final String tag, Call<BaseResponse> call, final Dialog progress, final OnData onData) {
        if (progress != null && !progress.isShowing()) {
            progress.show();
        }
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (progress != null) progress.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            onData.onData(result.getData());
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse(tag, response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (progress != null) progress.dismiss();
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
