/*
 * Turns the base hint dialog into an editor: the message text is replaced by an edit box prefilled
 * with the current declaration. Cancel closes the dialog. Save trims the text, refuses an empty
 * result with a toast and keeps the dialog open, and otherwise closes it and passes the text to
 * the EditCall, if one is set.
 */
package com.sellatia.classroom.detail.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.classroom.R;
import com.sellatia.widget.dialog.BaseHintDialog;

/**
 * Edits the user's declaration; an empty one is refused.
 */
public class EditTipDialog extends BaseHintDialog {

    public interface EditCall {
        void edit(String content);
    }

    public final EditText editText;
    private EditCall mEditCall;

    public EditTipDialog(Context context, String tip) {
        super(context);
        setTitle("修改宣言");
        // The edit box takes the message's place.
        ViewGroup parent = (ViewGroup) messageTv.getParent();
        parent.removeView(messageTv);
        // Inflated with attachToRoot false, so the view is added exactly once, by addView, at the
        // end of the parent.
        parent.addView(LayoutInflater.from(context).inflate(R.layout.dialog_edit_tip, parent, false));
        editText = parent.findViewById(R.id.edit_tip_et);
        editText.setText(tip);
        setNoOnclickListener("取消", this::dismiss);
        setYesOnclickListener("保存", () -> {
            // Trimming makes input of only spaces count as empty.
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("宣言不能为空");
                return;
            }
            // The dialog is dismissed before the callback runs. Without a registered EditCall, the
            // saved text is dropped.
            dismiss();
            if (mEditCall != null) mEditCall.edit(content);
        });
    }

    /**
     * May be set after construction, because the save button reads mEditCall only when pressed.
     */
    public void setEditCall(EditCall call) {
        mEditCall = call;
    }
}
