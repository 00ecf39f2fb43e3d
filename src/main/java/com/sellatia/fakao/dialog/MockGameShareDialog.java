package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.R;

/**
 * The mock game's result: score and rank from the record the page sent (or the text sent, such as
 * the exam's dates after a sign-up), and a share button that hands on to the caller.
 */
public class MockGameShareDialog extends Dialog {

    String hybridRecordJson;
    OnShareClick onShareClick;

    public MockGameShareDialog(Context context, String hybridRecordJson, OnShareClick onShareClick) {
        super(context, R.style.theme_dialog);
        this.hybridRecordJson = hybridRecordJson;
        this.onShareClick = onShareClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "模考大赛成绩", 17, true);
        JSONObject record = null;
        try {
            record = JSON.parseObject(hybridRecordJson);
        } catch (Exception e) {
            // not JSON: a text such as the exam's dates that the mock sign-up hands over, shown as given
            DialogKit.text(root, hybridRecordJson, 15, true);
        }
        if (record != null) {
            if (record.containsKey("score")) DialogKit.text(root, "得分：" + record.getString("score"), 15, true);
            if (record.containsKey("rank")) DialogKit.text(root, "排名：" + record.getString("rank"), 15, true);
        }
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "关闭", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogKit.button(row, "分享", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onShareClick != null) onShareClick.onClick();
            }
        });
    }

    public interface OnShareClick {
        void onClick();
    }
}
