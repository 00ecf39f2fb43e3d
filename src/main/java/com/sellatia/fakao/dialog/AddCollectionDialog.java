/*
 * Dialog sized to four fifths of the screen width that reads a trimmed text and posts it as JSON
 * to the IM API's addCollection. Empty input only shows a toast. On server code 0 the dialog
 * closes and the listener receives the type string. A nonzero code goes to
 * ResponseDeal.dealResponse, an HTTP error to dealHttpResponse, and a network failure to a toast;
 * each of these leaves the dialog open.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a quick reply (collection type 3) for the current user; the listener is told once the
 * server has stored it.
 */
public class AddCollectionDialog extends Dialog {

    /**
     * Kept as a string for the listener and parsed to an int for the request body.
     */
    private static final String TYPE_FAST_REPLY = "3";

    OnOkClickListener onOkClickListener;
    EditText content;

    public AddCollectionDialog(Context context, OnOkClickListener onOkClickListener) {
        super(context, R.style.theme_dialog);
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_collection);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision; on a 1080-pixel screen 4 * 1080 / 5
        // = 864.
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        content = findViewById(R.id.edit_content);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String s = content.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    MyApplication.getMyApplication().toast("请输入回复内容", Toast.LENGTH_SHORT);
                    return;
                }
                addCollection(s);
            }
        });
    }

    private void addCollection(String s) {
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("type", Integer.parseInt(TYPE_FAST_REPLY));
        object.put("content", s);
        // The body carries ruserId, type 3 and the content, sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        RestClient.getImApiInterface().addCollection(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    // A successful HTTP reply with no body changes nothing, and the dialog stays
                    // open.
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // The dialog closes only once the server returns code 0, and then the
                        // listener is told the type.
                        dismiss();
                        if (onOkClickListener != null) onOkClickListener.onCollectionOk(TYPE_FAST_REPLY);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addCollection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public interface OnOkClickListener {
        void onCollectionOk(String collectionType);
    }
}
