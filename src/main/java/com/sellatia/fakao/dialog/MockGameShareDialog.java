package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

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
        setContentView(R.layout.dialog_mock_game_share);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        JSONObject record = null;
        try {
            record = JSON.parseObject(hybridRecordJson);
        } catch (Exception e) {
            // not JSON: a text such as the exam's dates that the mock sign-up hands over, shown as given
            show(R.id.content, hybridRecordJson);
        }
        if (record != null) {
            if (record.containsKey("score")) show(R.id.score, "得分：" + record.getString("score"));
            if (record.containsKey("rank")) show(R.id.rank, "排名：" + record.getString("rank"));
        }
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onShareClick != null) onShareClick.onClick();
            }
        });
    }

    private void show(int id, String text) {
        TextView tv = findViewById(id);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
    }

    public interface OnShareClick {
        void onClick();
    }
}
