/*
 * Shows a grid of fixed playback speeds and highlights the chosen one. On OK it writes the choice
 * to the static CardStudyActivity.playSpeed, saves it locally, sends it to the server and notifies
 * the listener. The pending choice lives in currentSpeed: it is seeded from playSpeed in onCreate
 * and changed by each cell tap, which redraws the grid. Cancel discards the pending choice.
 * Portrait uses 4 columns in a full-width bottom sheet; landscape uses 5 columns.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseSpeedDialog extends Dialog{

    Context context;

    private CustomGridView gridView;
    private View cancel;
    private View ok;
    private View root;
    /**
     * Ten speeds in ascending order, shown in this order. With 4 columns the last row holds only
     * 1.7 and 2.0; with 5 columns there are two full rows.
     */
    float[] speed = {0.7f,0.8f,0.9f,1.0f,1.1f,1.2f,1.3f,1.5f,1.7f,2.0f};
    Adapter adapter;
    float currentSpeed;
    OnSpeedChooseListener listener;
    /**
     * Set in onCreate before the adapter is created; getView uses it to align each cell by its
     * column.
     */
    int col ;
    Call<BaseResponse> globalSetting;

    public ChooseSpeedDialog(Context context,OnSpeedChooseListener listener) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_speed);
        // Starting from the speed in use makes its cell highlighted, and pressing OK without a tap
        // saves the same value again.
        currentSpeed = CardStudyActivity.playSpeed;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        gridView = findViewById(R.id.grid);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        root = findViewById(R.id.root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field is updated first, so the local save, the remote save and the
                // listener all receive the new value; the listener runs after dismiss.
                CardStudyActivity.playSpeed = currentSpeed;
                //保存在本地
                SharedPreferencesUtil.saveSpeedMode(getContext(), CardStudyActivity.playSpeed);

                //保存在云端
                setGlobalSetting("modeSpeed", CardStudyActivity.playSpeed);

                dismiss();
                if(listener != null){
                    listener.onCLick(currentSpeed);
                }
            }
        });

        // Portrait gets 4 columns, a top-rounded background and full screen width at the bottom.
        // Landscape keeps the window's default size and position, with 5 columns and fully rounded
        // corners.
        if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            col = 4;
            root.setBackgroundResource(R.drawable.shape_top_round12_white);
            params.width = DeviceUtil.getScreenWidth(context);
            params.gravity = Gravity.BOTTOM;
        }else {
            col = 5;
            root.setBackgroundResource(R.drawable.shape_round10_white);
        }
        getWindow().setAttributes(params);
        gridView.setNumColumns(col);
        adapter = new Adapter();
        gridView.setAdapter(adapter);
    }

    /**
     * 保存播放模式到云端
     */
    private void setGlobalSetting(String key, float value){

        // The body carries the user id, plus the value formatted by DeviceUtil.getFloatString
        // under the given key, sent as UTF-8 JSON.
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put(key, DeviceUtil.getFloatString(value, 1, 0));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());

        globalSetting = RestClient.getUserApi().setGlobalSetting(body);
        globalSetting.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A non-zero code in a successful HTTP response goes to ResponseDeal, and a zero
                // code needs no action. A non-2xx status goes to dealHttpResponse with the
                // listExam tag.
                if(response.isSuccessful()){
                    BaseResponse responseBody = response.body();
                    if(responseBody != null ) {
                        if(responseBody.getCode() != 0){
                            ResponseDeal.dealResponse(responseBody);
                            return;
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call ends silently; any other failure logs the stack trace and shows
                // the network-failure toast.
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Creates a new TextView for every cell and ignores the recycled view; getItem and getItemId
     * return placeholders because only the position is used.
     */
    class Adapter extends BaseAdapter{
        @Override
        public int getCount() {
            return speed.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final TextView textView = new TextView(context);
            int padding = DeviceUtil.dp2px(context, 15);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(14);
            // Highlights by exact float equality with currentSpeed, so a speed that matches no
            // array entry leaves no cell highlighted.
            if(currentSpeed == speed[i]){
                textView.setTextColor(context.getResources().getColor(R.color.text_blue));
            }else {
                textView.setTextColor(context.getResources().getColor(R.color.dark222));
            }
            textView.setBackgroundColor(Color.WHITE);
            // Aligns by column: the first column left, the last right, the rest centred. E.g. with
            // 4 columns, index 7 gives 7 % 4 = 3 = col - 1, so it is right-aligned.
            if(i % col == 0){
                textView.setGravity(Gravity.LEFT);
            }else if(i % col == col -1 ){
                textView.setGravity(Gravity.RIGHT);
            }else {
                textView.setGravity(Gravity.CENTER);
            }
            // The label is the float's string form plus X, e.g. 1.0f becomes "1.0X".
            textView.setText(String.format("%sX",speed[i]));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap only changes the pending choice and redraws to move the highlight;
                    // nothing is saved until OK.
                    currentSpeed = speed[i];
                    adapter.notifyDataSetChanged();
                }
            });
            return textView;
        }
    }

    /**
     * Receives the confirmed speed after the dialog has been dismissed.
     */
    public interface OnSpeedChooseListener{
        public void onCLick(float speed);
    }
}
