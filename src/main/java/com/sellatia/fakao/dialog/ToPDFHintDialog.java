/*
 * Shows a ready PDF's title and link. Cancel just closes, while the confirm button puts the url on
 * the system clipboard as plain text, shows a short toast and closes.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * The PDF is ready: shows its download address and copies it for opening in a browser.
 */
public class ToPDFHintDialog extends Dialog {

    /**
     * Null falls back to the default heading in onCreate.
     */
    String title;
    /**
     * Shown after the instruction line and copied as it is; a null url is concatenated as the text
     * "null".
     */
    String url;

    public ToPDFHintDialog(Context context, String title, String url) {
        super(context, R.style.theme_dialog);
        this.title = title;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_pdf_hint);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.title)).setText(title == null ? "PDF已生成" : title);
        ((TextView) findViewById(R.id.content)).setText("复制下方链接到浏览器中打开即可下载：\n" + url);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // With no clipboard service the copy is skipped, yet the toast and dismiss still
                // run.
                if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("pdf", url));
                MyApplication.getMyApplication().toast("链接已复制", Toast.LENGTH_SHORT);
                dismiss();
            }
        });
    }
}
