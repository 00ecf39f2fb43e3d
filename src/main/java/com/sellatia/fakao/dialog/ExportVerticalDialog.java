/*
 * Shows three export options with cancel and confirm buttons. Tapping an option highlights it,
 * grays the other two and stores its index. The confirm button runs the listener passed to the
 * constructor, which can read the choice through getCheckPosition. The dialog itself does not
 * close on confirm.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:    导出Dialog
 */
public class ExportVerticalDialog extends Dialog implements View.OnClickListener {

    private TextView title;
    private Button cancel;
    private Button ok;

    /**
     * Index into itemList, from 0 to 2. It reads 0 until an option is tapped.
     */
    private int checkPosition;
    private List<TextView> itemList;

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        // Clears the window's own background so that only the layout's drawing is visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }
  

    private View.OnClickListener yesOnclickListener;

    public ExportVerticalDialog(Context context,  View.OnClickListener yesOnclickListener) {
        super(context, R.style.theme_dialog);
        this.yesOnclickListener = yesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_export_vertical);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math, so 1080 px gives 1080*3/4 = 810.
        lp.width=DeviceUtil.getScreenWidth(getContext())*3/4;// 宽度
        getWindow().setAttributes(lp);


        title = findViewById(R.id.title);

        cancel = findViewById(R.id.no);
        ok = findViewById(R.id.yes);

        itemList=new ArrayList<>();
        // List order sets the index: item1 is 0, item2 is 1 and item3 is 2.
        itemList.add((TextView) findViewById(R.id.item1));
        itemList.add((TextView) findViewById(R.id.item2));
        itemList.add((TextView) findViewById(R.id.item3));

        cancel.setOnClickListener(this);
        for(int i=0;i<itemList.size();i++){
            itemList.get(i).setOnClickListener(this);
        }
        // The caller's listener takes this click instead of onClick, so confirm neither dismisses
        // the dialog nor changes the selection.
        ok.setOnClickListener(yesOnclickListener);
    }

    public int getCheckPosition(){
        return checkPosition;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.no){
            dismiss();
        }
        // Every option is repainted on each click: the one whose id matches the tapped view turns
        // blue, and the rest turn gray.
        for(int i=0;i<itemList.size();i++){
            TextView textView=itemList.get(i);
            if(textView.getId()==(v.getId())){
                checkPosition=i;
                textView.setBackgroundResource(R.drawable.shape_round_text_blue);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }else {
                textView.setBackgroundResource(R.drawable.shape_round_gray);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark));
            }
        }
    }
}
