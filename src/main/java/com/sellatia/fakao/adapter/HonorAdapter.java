/*
 * Binds a list of honor records to rows of an award-certificate layout, building each row's
 * congratulation text and colour theme from the record's type (1 or 2, 3, or 4). Tapping the row's
 * prize button shows a waiting dialog and requests the current user's address list. On a success
 * code it opens a GetPrizeDialog with the first returned address, or null when there is none. That
 * dialog is kept in a field so setAddress can push a newer address into it while it is open.
 * Closing it notifies the optional DialogDismissCall. The share button starts ShareAwardActivity
 * with the row's record.
 */
package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.diary.ShareAwardActivity;
import com.sellatia.fakao.dialog.GetPrizeDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HonorAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, reading resources and building dialogs; the network callbacks also
     * check it for isFinishing before touching any UI.
     */
    Activity context;
    List<DiaryData.HonorInfo> honorInfoList;
    /**
     * Optional listener; when null, closing the prize dialog notifies nobody.
     */
    DialogDismissCall mDialogDismissCall;

    public HonorAdapter(List<DiaryData.HonorInfo> honorInfoList, Activity context) {
        this.honorInfoList = honorInfoList;
        this.context = context;
        // A single waiting dialog is created per adapter and reused by every address request.
        remindDialog = new RemindDialog(context);
    }

    /**
     * Most recently opened prize dialog; each successful address request replaces it with a new
     * instance.
     */
    GetPrizeDialog dialog;
    /**
     * Forwards an address to the open prize dialog; when no dialog exists or it has been
     * dismissed, the address is dropped.
     */
    public void setAddress(Address address){
        if(dialog!=null&&dialog.isShowing()){
            dialog.setAddress(address);
        }
    }

    public void setDialogDismissCall(DialogDismissCall dialogDismissCall) {
        mDialogDismissCall = dialogDismissCall;
    }

    public interface DialogDismissCall{
        void dialogDismiss();
    }

    @Override
    public int getCount() {
        // The list is owned by the caller and read live, so changes appear only after the caller
        // notifies the adapter.
        return honorInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0 for every row, so rows can only be reached through
        // their position in honorInfoList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Holder holder;
        // Standard holder reuse: view lookups run once per inflated row, and recycled rows get
        // their holder back from the tag.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_honor, parent, false);
            holder = new Holder(v);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }

        final DiaryData.HonorInfo honorInfo = honorInfoList.get(position);
        SpannableStringBuilder contentStr = new SpannableStringBuilder();

        // For a type other than 1–4 the text stays empty and drawable stays null. Background,
        // colours and seal keep whatever the reused row last had.
        Drawable drawable=null;

        // Exam certificate, e.g. param1 "X", param2 "85", param3 "一等奖" gives
        // "恭喜您在《X》考试中，考试成绩：85，获得一等奖，特发此状，以兹鼓励！" with the title blue and the score and prize blue
        // and underlined.
        if(honorInfo.getType()==1||honorInfo.getType()==2){
            ForegroundColorSpan blue = new ForegroundColorSpan(context.getResources().getColor(R.color.bluef7));
            contentStr.append("恭喜您在");
            SpannableString param1 = new SpannableString("《" + honorInfo.getParam1() + "》");
            param1.setSpan(blue, 0, param1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentStr.append(param1);

            contentStr.append("考试中，考试成绩：");
            SpannableString param2 = new SpannableString(honorInfo.getParam2() + "，");
            // Overriding updateDrawState lets one span both colour and underline the text, instead
            // of stacking a ForegroundColorSpan with a plain UnderlineSpan.
            param2.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.bluef7));
                    ds.setUnderlineText(true);
                }
            }, 0, param2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentStr.append(param2);

            contentStr.append("获得");
            SpannableString param3 = new SpannableString(honorInfo.getParam3());
            param3.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.bluef7));
                    ds.setUnderlineText(true);
                }
            }, 0, param3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentStr.append(param3);

            contentStr.append("，特发此状，以兹鼓励！");

            holder.bg.setBackgroundResource(R.drawable.honor_blue_bg);
            holder.price1.setTextColor(context.getResources().getColor(R.color.bluef7));
            holder.price2.setTextColor(context.getResources().getColor(R.color.bluef7));
            holder.share.setTextColor(context.getResources().getColor(R.color.bluef7));
            holder.seal.setImageResource(R.drawable.seal_blue);
            holder.getPrice.setBackgroundResource(R.drawable.shape_round3_bluef7);

            drawable = context.getResources().getDrawable(R.drawable.price_blue);
        }else if(honorInfo.getType()==3){
            ForegroundColorSpan orange = new ForegroundColorSpan(context.getResources().getColor(R.color.orange79));
            contentStr.append("恭喜您在");
            contentStr.append(honorInfo.getParam1()).append("学习中");

            SpannableString param2 = new SpannableString(honorInfo.getParam2() + "，");
            param2.setSpan(orange, 0, param2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentStr.append(param2);

            contentStr.append("特发此状，以兹鼓励！");

            holder.bg.setBackgroundResource(R.drawable.honor_orange_bg);
            holder.price1.setTextColor(context.getResources().getColor(R.color.orange79));
            holder.price2.setTextColor(context.getResources().getColor(R.color.orange79));
            holder.share.setTextColor(context.getResources().getColor(R.color.orange79));
            holder.seal.setImageResource(R.drawable.seal_orange);
            holder.getPrice.setBackgroundResource(R.drawable.shape_round3_orange79);

            drawable = context.getResources().getDrawable(R.drawable.price_orange);
        }else if(honorInfo.getType()==4){
            ForegroundColorSpan red = new ForegroundColorSpan(context.getResources().getColor(R.color.red78));

            contentStr.append("恭喜您在");
            contentStr.append(honorInfo.getParam1()).append("学习中");

            SpannableString param2 = new SpannableString("连续学习" + honorInfo.getParam2() + "，");
            param2.setSpan(red, 0, param2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentStr.append(param2);

            contentStr.append("打败");
            SpannableString param3 = new SpannableString(honorInfo.getParam3());
            param3.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.red78));
                    ds.setUnderlineText(true);
                }
            },0,param3.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentStr.append(param3);
            contentStr.append("的学员，特发此状，以兹鼓励!");

            holder.bg.setBackgroundResource(R.drawable.honor_red_bg);
            holder.price1.setTextColor(context.getResources().getColor(R.color.red78));
            holder.price2.setTextColor(context.getResources().getColor(R.color.red78));
            holder.share.setTextColor(context.getResources().getColor(R.color.red78));
            holder.seal.setImageResource(R.drawable.seal_red);
            holder.getPrice.setBackgroundResource(R.drawable.shape_round3_red78);

            drawable = context.getResources().getDrawable(R.drawable.price_red);
        }

        // setCompoundDrawables draws a drawable using its current bounds, so they are set to the
        // minimum size first; a null drawable simply clears the left icon.
        if(drawable!=null){
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        }
        holder.price2.setCompoundDrawables(drawable,null,null,null);

        holder.content.setText(contentStr);
        // Two-line signature: the app name, then createTime formatted by DateUtil with the pattern
        // yyyy.MM.dd.
        holder.sign.setText(String.format("%s\n%s", context.getResources().getString(R.string.app_name), DateUtil.getDateString(honorInfo.getCreateTime(), "yyyy.MM.dd")));
        // The prize block is shown only for prizeType 1 and hidden otherwise.
        if(honorInfo.getPrizeType()==1){
            holder.priceLaout.setVisibility(View.VISIBLE);
            // Contents longer than 12 characters are cut to the first 10 plus "...". A
            // 15-character prize therefore shows 13 characters, while 11 or 12 characters are
            // shown whole.
            if(!TextUtils.isEmpty(honorInfo.getPrizeContent())&&honorInfo.getPrizeContent().length()>12) {
                String sub = honorInfo.getPrizeContent().substring(0, 10) + "...";
                holder.price2.setText(sub);
            }else {
                holder.price2.setText(honorInfo.getPrizeContent());
            }
        }else {
            holder.priceLaout.setVisibility(View.GONE);
        }

        // The listener is rebuilt on every bind so a recycled row acts on its current position;
        // the record is read from the list at click time.
        holder.getPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddressList(honorInfoList.get(position));
            }
        });

        // The label reads "领取" when no address is stored and "查看" otherwise; both labels run the
        // same address request.
        if(TextUtils.isEmpty(honorInfo.getAddress())){
            holder.getPrice.setText("领取");
        }else {
            holder.getPrice.setText("查看");
        }

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAwardActivity.startInstanceActivity(context, honorInfo);
            }
        });
        return v;
    }

    RemindDialog remindDialog;
    /**
     * Holds the in-flight address request so a repeated tap can cancel the older one before
     * starting another.
     */
    Call<BaseResponse> normalCall;
    /**
     * Shows the waiting dialog, fetches the user's addresses, and on success opens the prize
     * dialog for item. The waiting dialog is dismissed in the response or failure path, except
     * when the activity is finishing or the call was cancelled.
     */
    private void getAddressList(DiaryData.HonorInfo item) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // A cancelled call reports through onFailure, where it is filtered out, so only the newest
        // request opens a dialog.
        if (normalCall != null)
            normalCall.cancel();

        JSONObject param = new JSONObject();
        // The request body is a JSON object carrying only ruserId.
        param.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        normalCall = RestClient.getUserApi().getAddressList(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Once the activity is finishing, the response is ignored and no dialog is
                // touched.
                if (context == null || context.isFinishing())
                    return;
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 0 means success; any other code is handed to
                        // ResponseDeal.dealResponse.
                        if (baseResponse.getCode() == 0) {
                            Address address = null;
                            // Empty data or an empty array still opens the prize dialog, with a
                            // null address.
                            if(!TextUtils.isEmpty(baseResponse.getData())){
                                List<Address> addresses =JSON.parseArray(baseResponse.getData(),Address.class);
                                if(addresses!=null&&addresses.size()>0){
                                    address = addresses.get(0);
                                }
                            }
                            // Replaces the dialog field, so setAddress now targets this instance.
                            dialog = new GetPrizeDialog(context,item,address);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if(mDialogDismissCall!=null){
                                        mDialogDismissCall.dialogDismiss();
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // A non-2xx HTTP status is passed to ResponseDeal together with the request
                    // label.
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (context == null || context.isFinishing())
                    return;
                // A cancelled call returns before dismissing the waiting dialog, because the
                // request that replaced it showed that dialog and will dismiss it.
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
     * Caches the row's child views, found once when the row is inflated.
     */
    class Holder {
        TextView share;
        ImageView seal;
        TextView content;
        TextView sign;
        View bg;
        TextView tv_share;
        TextView price1;
        TextView price2;
        TextView getPrice;
        View priceLaout;

        Holder(View view) {
            share = view.findViewById(R.id.share);
            content = view.findViewById(R.id.content);
            price1= view.findViewById(R.id.price1);
            price2 = view.findViewById(R.id.price2);
            getPrice = view.findViewById(R.id.get_price);
            sign = view.findViewById(R.id.sign);
            bg = view.findViewById(R.id.bg);
            seal = view.findViewById(R.id.seal);
            tv_share = view.findViewById(R.id.tv_share);
            priceLaout = view.findViewById(R.id.price_layout);
        }
    }
}
