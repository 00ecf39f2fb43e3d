package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;

/**
 * The PDF is ready: shows its download address and copies it for opening in a browser.
 */
public class ToPDFHintDialog extends Dialog {

    String title;
    String url;

    public ToPDFHintDialog(Context context, String title, String url) {
        super(context, R.style.theme_dialog);
        this.title = title;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, title == null ? "PDF已生成" : title, 17, true);
        DialogKit.text(root, "复制下方链接到浏览器中打开即可下载：\n" + url, 14, false);
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "关闭", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogKit.button(row, "复制链接", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("pdf", url));
                MyApplication.getMyApplication().toast("链接已复制", Toast.LENGTH_SHORT);
                dismiss();
            }
        });
    }
}
