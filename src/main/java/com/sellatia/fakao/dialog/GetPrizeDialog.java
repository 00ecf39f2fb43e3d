/*
 * Shows a won prize and lets the user claim it by sending a shipping address to the server; once
 * the prize already carries an address, it shows that address read-only with a button to the
 * logistics list. The constructors store the prize and an optional address. onCreate binds the
 * views and calls initView to fill them, and setAddress runs initView again after another address
 * is picked. Claiming goes through getPrizeWithAddress. On success it writes the sent address back
 * into the shared HonorInfo, sends a local ACTION_GET_PRIZE_DONE broadcast and, when a tag is set
 * and the host is a BaseActivity, runs its commonAction.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.shop.LogisticsListActivity;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.AddressRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPrizeDialog extends Dialog {
    /**
     * Loading indicator shown for the length of the claim request.
     */
    RemindDialog remindDialog;

    public TextView ok;
    public TextView cancel;
    public TextView content;
    public TextView address;
    public TextView addAddress;
    public TextView changeAddress;
    View addressLayout;
    View divider;
    public TextView name;
    public TextView phone;
    ImageView img1, img2, img3;

    /**
     * Null means no address has been chosen yet; the ok button then only shows a prompt toast
     * instead of sending a request.
     */
    Address addressInfo;
    Activity context;

    DiaryData.HonorInfo honorInfo;

    /**
     * Holds the in-flight claim request so that a repeated tap can cancel the earlier one before a
     * new one starts.
     */
    Call<BaseResponse> normalCall;

    /**
     * Set only by the four-argument constructor; when it is null or empty, no commonAction runs
     * after a successful claim.
     */
    String tag;

    public GetPrizeDialog(Activity context, DiaryData.HonorInfo honorInfo, Address addressInfo) {
        super(context, R.style.CustomDialog);
        this.honorInfo = honorInfo;
        this.addressInfo = addressInfo;
        this.context = context;
        remindDialog = new RemindDialog(context);
    }

    public GetPrizeDialog(Activity context, DiaryData.HonorInfo honorInfo, Address addressInfo, String tag) {
        super(context, R.style.CustomDialog);
        this.honorInfo = honorInfo;
        this.addressInfo = addressInfo;
        this.context = context;
        this.tag = tag;
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_prize);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Dialog width is 85% of the screen, e.g. a 1080 px wide screen gives 918 px.
        p.width = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.85);
        getWindow().setAttributes(p);
        // Tapping outside does not close the dialog, so it closes through cancel, logistics, a
        // successful claim or the back key.
        setCanceledOnTouchOutside(false);

        ok = findViewById(R.id.ok);
        cancel = findViewById(R.id.cancel);
        content = findViewById(R.id.content);
        address = findViewById(R.id.address);
        addAddress = findViewById(R.id.add_address);
        changeAddress = findViewById(R.id.change_address);
        addressLayout = findViewById(R.id.address_layout);
        divider = findViewById(R.id.divider);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        // initView must run after every findViewById above, because it dereferences all of these
        // view fields.
        initView();
    }

    /**
     * Call only after onCreate has run, since initView needs the bound views; it refreshes the
     * address block and rebinds every listener.
     */
    public void setAddress(Address addressInfo) {
        this.addressInfo = addressInfo;
        initView();
    }

    private void initView() {
        content.setText(honorInfo.getPrizeContent());
        // Default claim action; it is replaced further down when the prize already has a recorded
        // address.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressInfo == null) {
                    MyApplication.getMyApplication().toast("请创建收货地址", Toast.LENGTH_SHORT);
                } else {
                    getPrizeWithAddress();
                }
            }
        });

        if (!TextUtils.isEmpty(honorInfo.getPrizeImg())) {
            // Image URLs are comma-separated and at most three are shown, e.g. "a,b,c,d" fills
            // img1 to img3 with a, b and c. Each tap passes the whole array, so the viewer can
            // still page to d.
            String[] imgs = honorInfo.getPrizeImg().split(",");
            // Needed even for a non-empty string: "," splits to zero elements, because split drops
            // trailing empty strings.
            if (imgs.length > 0) {
                img1.setVisibility(View.VISIBLE);
                Glide.with(context).load(imgs[0]).apply(GlideOption.getRoundOpt(5)).into(img1);
                img1.setOnClickListener(new OnImgClickListener(0, imgs));
            }
            if (imgs.length > 1) {
                img2.setVisibility(View.VISIBLE);
                Glide.with(context).load(imgs[1]).apply(GlideOption.getRoundOpt(5)).into(img2);
                img2.setOnClickListener(new OnImgClickListener(1, imgs));
            }
            if (imgs.length > 2) {
                img3.setVisibility(View.VISIBLE);
                Glide.with(context).load(imgs[2]).apply(GlideOption.getRoundOpt(5)).into(img3);
                img3.setOnClickListener(new OnImgClickListener(2, imgs));
            }
        }
        // A recorded address marks the prize as already claimed, so editing controls and cancel
        // are hidden and ok switches to the logistics list.
        if (!TextUtils.isEmpty(honorInfo.getAddress())) {
            addressLayout.setVisibility(View.VISIBLE);
            changeAddress.setVisibility(View.GONE);
            addAddress.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

            ok.setText("查看物流");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logistics list is looked up by the phone number stored on the prize.
                    LogisticsListActivity.startInstanceActivityWithPhone(context, honorInfo.getPhone());
                    dismiss();
                }
            });

            name.setText(honorInfo.getUsername());
            phone.setText(honorInfo.getPhone());
            address.setText(honorInfo.getAddress());
        } else {
            // Unclaimed prize: show the chosen address with a change link, or only an add link
            // when none is chosen.
            if (addressInfo != null) {
                addressLayout.setVisibility(View.VISIBLE);
                changeAddress.setVisibility(View.VISIBLE);
                addAddress.setVisibility(View.GONE);

                name.setText(addressInfo.getUsername());
                phone.setText(addressInfo.getPhone());
                // The parts are joined with no separator, the same way getPrizeWithAddress builds
                // the address it sends.
                address.setText(addressInfo.getProvince());
                address.append(addressInfo.getCity());
                address.append(addressInfo.getDistrict());
                address.append(addressInfo.getDetail());
            } else {
                addressLayout.setVisibility(View.GONE);
                changeAddress.setVisibility(View.GONE);
                addAddress.setVisibility(View.VISIBLE);
            }
        }
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add and change both open the same address list in choose mode. It is started for
                // a result with request code 1036 from the host Activity, so the pick comes back
                // to that Activity and not to this dialog.
                ARouter.getInstance().build("/ADDRESS/ADDRESS_LIST_ACT_MAP")
                        .withInt("type", AddressRouterService.getAddressListTypeCampChoose())
                        .navigation(context, 1036);
            }
        });
        changeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ADDRESS/ADDRESS_LIST_ACT_MAP")
                        .withInt("type", AddressRouterService.getAddressListTypeCampChoose())
                        .navigation(context, 1036);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Precondition: addressInfo is non-null, which the ok listener checks before calling.
     */
    private void getPrizeWithAddress() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling before the new call starts works with onFailure, which returns early for a
        // cancelled call, so the loading dialog stays up for the new request.
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("honorId", honorInfo.getId());
        // Province, city, district and detail are joined into one string, e.g. with no spaces
        // between them.
        jsonObject.put("address", addressInfo.getProvince() + addressInfo.getCity() + addressInfo.getDistrict() + addressInfo.getDetail());
        jsonObject.put("username", addressInfo.getUsername());
        jsonObject.put("phone", addressInfo.getPhone());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        normalCall = RestClient.getNewStudyApi().getPrizeWithAddress(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Stops before touching any dialog once the host Activity is gone or finishing.
                if (context == null || context.isFinishing()) {
                    return;
                }
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code is a business error handled by ResponseDeal, and the
                        // dialog stays open.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }

                        // Values are read back from the sent JSON, so the shared HonorInfo holds
                        // exactly what the server accepted and a later initView shows the claimed
                        // state.
                        honorInfo.setAddress(jsonObject.getString("address"));
                        honorInfo.setUsername(jsonObject.getString("username"));
                        honorInfo.setPhone(jsonObject.getString("phone"));

                        MyApplication.getMyApplication().toast("领取成功", Toast.LENGTH_SHORT);

                        // The broadcast carries the address object and the prize id, and stays
                        // inside this app process.
                        Intent intent = new Intent(Constant.ACTION_GET_PRIZE_DONE);
                        intent.putExtra("address", addressInfo);
                        intent.putExtra("honorId", honorInfo.getId());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        dismiss();

                        // The tagged action runs after dismiss and gets an empty parameter map.
                        if (context instanceof BaseActivity) {
                            if (!TextUtils.isEmpty(tag)) {
                                ((BaseActivity) context).commonAction(tag, new HashMap<String, Object>(0));
                            }
                        }
                    }
                } else {
                    // A non-2xx HTTP status is passed to ResponseDeal with its status code.
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (context == null || context.isFinishing()) {
                    return;
                }
                // A cancelled call means a newer request replaced it, so the loading dialog is
                // left for that request.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Opens the full image list in PhotosActivity at the index of the tapped thumbnail.
     */
    class OnImgClickListener implements View.OnClickListener {
        int position;
        String[] url;

        public OnImgClickListener(int position, String[] url) {
            this.position = position;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            List<String> stringList = Arrays.asList(url);
            // Arrays.asList is a fixed-size view over the array, so a separate ArrayList is built
            // for the call.
            ArrayList<String> urLList = new ArrayList<>(stringList);
            PhotosActivity.startInstanceActivity(context, urLList, position);
        }
    }
}
