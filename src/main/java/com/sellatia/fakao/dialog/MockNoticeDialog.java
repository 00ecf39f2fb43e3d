/*
 * Shows a notice that cannot be cancelled, giving the exam's start time and its submission
 * deadline, both formatted from the millisecond values passed to the constructor. It warns that
 * after the deadline the attempt can no longer be submitted or continued. Pressing OK runs the
 * caller's listener first. Then, if the "not again" box was ticked, it calls saveShowMockNotice.
 * Last, it dismisses the dialog.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.utils.DateUtil;

public class MockNoticeDialog extends Dialog {
    long createTime, deadTime;
    public TextView ok;
    TextView content;
    CheckBox checkBox;
    boolean isCheck;
    private View.OnClickListener onOkClick;

    public MockNoticeDialog(Context context, long createTime, long deadTime, View.OnClickListener onOkClick) {
        super(context, R.style.CustomDialog);
        this.createTime = createTime;
        this.deadTime = deadTime;
        this.onOkClick = onOkClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mock_notice);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 85% of the screen width, truncated: a 1080 px screen gives 918 px. Only the
        // width is changed here.
        params.width = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.85);
        getWindow().setAttributes(params);
        // Neither the back key nor an outside tap closes the dialog, so OK is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        String notice = String.format("学员你好，你在%s开始了本次考试，考试交卷时间为%s。超过交卷时间后，本次将不能交卷或继续考试，记录也无法找回。请知晓"
                , DateUtil.getDateString(createTime, "yyyy年MM月dd日HH:mm:ss")
                , DateUtil.getDateString(deadTime, "yyyy年MM月dd日HH:mm:ss"));

        ok = findViewById(R.id.ok);
        content = findViewById(R.id.content);
        content.setText(notice);
        checkBox = findViewById(R.id.not_again);

        // The caller's listener runs before dismiss(), while the dialog is still showing.
        ok.setOnClickListener(v->{
            if (onOkClick != null)
                onOkClick.onClick(v);
            if (isCheck)
                SharedPreferencesUtil.saveShowMockNotice(getContext());
            dismiss();
        });
        // Only the latest checked state counts, and it is read when OK is pressed. Ticking and
        // then unticking the box before OK saves nothing.
        checkBox.setOnCheckedChangeListener((view, isChecked)->{
            isCheck = isChecked;
        });
    }
}
