/*
 * Deprecated dialog that lets the user pick one name from a list as the mock-exam identity.
 * Tapping the chooser opens a drop-down PopupWindow whose ListView rows come from the inner
 * Adapter. Picking a row stores its index in choosePosition, which both the row highlighting and
 * the OK handler read. OK passes the chosen name to the OnItemClick callback but leaves the dialog
 * open, while Cancel only dismisses. The popup is built on the first tap and reused after that.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

@Deprecated
public class MokaoChooseIdDialog extends Dialog{
    Context context;
    List<String> names;
    Adapter adapter;
    /**
     * Index into names of the current pick. -1 means nothing is chosen yet, so OK shows a toast
     * instead of calling back.
     */
    int choosePosition = -1;
    private TextView choose,ok,cancel;
    OnItemClick onClickListener;
    int width;

    public MokaoChooseIdDialog(Context context, List<String> names, OnItemClick onClickListener) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.names = names;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A transparent window background leaves only the layout's own background visible. It is
        // set again each time the dialog starts.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mokao_choose_id);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog takes 80% of the screen width and the full screen height.
        params.width = (int) (DeviceUtil.getScreenWidth(context) * 0.8);
        params.height = DeviceUtil.getScreenHeight(context);
        getWindow().setAttributes(params);
        // Inner width is the dialog width minus 24 dp. The popup later takes another 6 dp off
        // this.
        width = params.width - DeviceUtil.dp2px(context, 24);
        setCanceledOnTouchOutside(false);
        choose = findViewById(R.id.choose);
        ok = findViewById(R.id.ok);
        cancel = findViewById(R.id.cancel);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK never dismisses here; closing after a valid pick is left to the callback.
                if (choosePosition < 0)
                    MyApplication.getMyApplication().toast("请选择模考身份", Toast.LENGTH_SHORT);
                else if (onClickListener != null)
                    onClickListener.onClick(names.get(choosePosition));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    PopupWindow popupWindow;
    private void showPop() {
        // The popup is built only on the first call. Its width and its position-dependent height
        // are measured once and kept for later taps.
        if(popupWindow == null) {
            popupWindow = new PopupWindow();
            listView = new ListView(context);
            listView.setDividerHeight(0);
            listView.setDivider(null);
            adapter = new Adapter();
            listView.setAdapter(adapter);
            listView.setBackgroundResource(R.drawable.shape_bottom_round_grayeb);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listView.setLayoutParams(params);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Refreshing the adapter moves the highlight to the new row and clears it from
                    // the previous one.
                    choosePosition = i;
                    adapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                    choose.setText(names.get(choosePosition));
                }
            });
            popupWindow.setContentView(listView);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setWidth(width - DeviceUtil.dp2px(context,6));
            int[] loc = new int[2];
            choose.getLocationOnScreen(loc);
            // space between the bottom of the chooser and the bottom of the screen
            int y = DeviceUtil.getScreenHeight(context) - loc[1] - choose.getHeight();
            // The popup fills 90% of that space. With a 2000 px screen, a chooser top at 600 and a
            // height of 100, y is 1300 and the popup is 1170 px tall.
            popupWindow.setHeight((int) (y * 0.9));
        }
        // Shown below the chooser and shifted 3 dp right. Together with the width being 6 dp
        // narrower, this centres the popup in the inner area.
        popupWindow.showAsDropDown(choose, DeviceUtil.dp2px(context,3), 0);
    }

    private ListView listView;
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the name at that position. getItemId likewise
            // returns 0 for every row.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            Holder holder;
            // Row views are recycled. A new view is inflated and its Holder stored as the tag;
            // otherwise the Holder is taken back from the tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_choose,viewGroup,false);
                view.setBackgroundColor(Color.TRANSPARENT);
                holder = new Holder(view);
                view.setTag(holder);
            }else {
                holder = (Holder) view.getTag();
            }
            holder.content.setText(names.get(i));
            // Both branches set the background and the icon, so a recycled row never keeps an
            // earlier row's highlight.
            if (choosePosition == i) {
                // When the last row is selected it gets a bottom-rounded white shape, matching the
                // list's bottom-rounded background. Any other selected row gets plain white.
                if (i == getCount() - 1)
                    holder.content.setBackgroundResource(R.drawable.shape_bottom_round_white);
                else
                    holder.content.setBackgroundColor(Color.WHITE);
                holder.rightIc.setVisibility(View.VISIBLE);
            }else {
                holder.content.setBackgroundColor(Color.TRANSPARENT);
                holder.rightIc.setVisibility(View.GONE);
            }

            return view;
        }

    }

    class Holder {
        TextView content;
        ImageView rightIc;
        public Holder(View view) {
            content = view.findViewById(R.id.content);
            rightIc = view.findViewById(R.id.right_ic);
        }
    }

    /**
     * Receives the chosen name string, not its index.
     */
    public interface OnItemClick{
        void onClick(String name);
    }
}
