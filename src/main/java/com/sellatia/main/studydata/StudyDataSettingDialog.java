/*
 * Edits a TargetForSetInfo in place. onCreate fills three fields from it, and the OK button
 * validates the text, writes the parsed values back into that same object, closes the dialog and
 * hands the object to the listener. The score rate is shown as a rounded whole percent and stored
 * back as a fraction.
 */
package com.sellatia.main.studydata;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.main.R;
import com.sellatia.main.http.studydata.TargetForSetInfo;

import java.math.BigDecimal;

/**
 * Sets the daily study standard: minutes, topics and score rate (entered in percent, kept 0..1).
 * When it may not be cancelled (the standard was never set) only OK closes it.
 */
public class StudyDataSettingDialog extends Dialog {

    public interface OnOkClickListener {
        void onOkClick(TargetForSetInfo targetForSetInfo);
    }

    private final TargetForSetInfo mInfo;
    private final int mBatch;
    private final boolean mCancelable;
    private final OnOkClickListener mListener;

    public StudyDataSettingDialog(Context context, TargetForSetInfo info, int batch, boolean cancelable, OnOkClickListener listener) {
        super(context);
        mInfo = info;
        mBatch = batch;
        mCancelable = cancelable;
        mListener = listener;
    }

    /**
     * value with at most scale decimals, trailing zeros dropped (0.6 -> "0.6", 0.655 -> "0.66").
     */
    public static String getFloatString(float value, int scale) {
        // Float.toString gives the short decimal form, so BigDecimal sees "0.1" rather than the
        // float's long binary expansion; toPlainString keeps stripped whole numbers readable, e.g.
        // 100f -> "100.0" -> 100.00 -> stripped 1E+2 -> "100".
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_target_setting);
        // Applies mCancelable to back presses and outside touches; the cancel button checks the
        // same flag itself.
        setCancelable(mCancelable);
        EditText timeEdit = findViewById(R.id.time_edit);
        EditText numEdit = findViewById(R.id.num_edit);
        EditText percentEdit = findViewById(R.id.percent_edit);
        timeEdit.setText(String.valueOf(mInfo.getUseTime()));
        numEdit.setText(String.valueOf(mInfo.getTopicNum()));
        // Fraction to whole percent, e.g. 0.655 -> 65.5 -> 66; on OK a typed 85 goes back as
        // 0.85f.
        percentEdit.setText(String.valueOf(Math.round(mInfo.getScoreRate() * 100)));

        findViewById(R.id.cancel).setOnClickListener(v -> {
            if (mCancelable) {
                dismiss();
            }
        });
        findViewById(R.id.submit).setOnClickListener(v -> {
            String time = timeEdit.getText().toString().trim();
            String num = numEdit.getText().toString().trim();
            String percent = percentEdit.getText().toString().trim();
            // The digit-only patterns reject empty, signed and decimal input and cap the length,
            // so the parseInt calls below cannot throw or overflow, since six digits stay far
            // below Integer.MAX_VALUE.
            if (!time.matches("\\d{1,6}") || !num.matches("\\d{1,6}") || !percent.matches("\\d{1,3}")) {
                ToastUtils.showShort("请填写完整的学习目标");
                return;
            }
            int rate = Integer.parseInt(percent);
            // Three digits still allow up to 999, so e.g. 150 is refused here.
            if (rate < 0 || rate > 100) {
                ToastUtils.showShort("正确率请填写0到100之间的数");
                return;
            }
            mInfo.setUseTime(Integer.parseInt(time));
            mInfo.setTopicNum(Integer.parseInt(num));
            mInfo.setScoreRate(rate / 100f);
            // mInfo is already updated, so the listener sees the new values even though the dialog
            // is dismissed first.
            dismiss();
            if (mListener != null) {
                mListener.onOkClick(mInfo);
            }
        });
    }
}
