/*
 * Shows a password entry dialog at 90% of screen width that cannot be closed by touching outside.
 * OK shows a toast when the trimmed input is empty and otherwise calls deleteHistory. The soft
 * keyboard is shown on create and hidden on dismiss, and dismiss also cancels the delete call
 * whenever one is set.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.RemindDialog;

import retrofit2.Call;

@Deprecated
public class ClearMemoryDialog extends Dialog{

    String TAG = "RatingDialog";
    View.OnClickListener listener;
    EditText editContent;
    Context context;
    Call<BaseResponse> delete;
    private TextView cancel;
    private TextView ok;
    RemindDialog remindDialog;

    public ClearMemoryDialog(Context context,View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_memory);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // E.g. a 1080 px wide screen gives a 972 px dialog.
        lp.width = (int)(DeviceUtil.getScreenWidth(context) * 0.9);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        editContent = findViewById(R.id.edit_content);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trim, input made only of spaces counts as empty and brings up the
                // prompt instead of deleteHistory.
                if(TextUtils.isEmpty(editContent.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("请输入密码",Toast.LENGTH_SHORT);
                }else{
                    deleteHistory();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DeviceUtil.showSoftKeyboard(context);
    }

    /**
     * Cancels any pending request before closing; hiding the keyboard relies on editContent having
     * been found in onCreate.
     */
    @Override
    public void dismiss() {
        if(delete != null){
            delete.cancel();
        }
        DeviceUtil.hideSoftKeyboard(context,editContent);
        super.dismiss();
    }

    private void deleteHistory(){
    }
}
