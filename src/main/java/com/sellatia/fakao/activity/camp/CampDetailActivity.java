/*
 * Shows a training camp's poster, prices and buy state, and reacts to purchase results. onCreate
 * reads the Camp from the intent. It loads the poster through Glide into a zoomable image view,
 * and refreshBtn builds the bottom bar from the camp's pay status, free flag and canBuy().
 * Purchase results arrive two ways: PayUtils posts messages to handler, and a local
 * ACTION_WXPAY_SUCCESS broadcast reaches receiver. Both lead to dealSuccess, which sets pay status
 * 2 and shows a dialog chosen by camp type. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.sellatia.fakao.activity.camp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.MyCourseActivity;
import com.sellatia.fakao.entry.Camp;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.PayUtils;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.io.File;

/**
 * @deprecated
 * 展示训练营信息
 * */
@Deprecated
public class CampDetailActivity extends BaseActivity {
    public static String alreadyBuy = "购买成功";
    public static String success = "请求成功";

    View buyBg;

    TextView buyBtn;

    SubsamplingScaleImageView img;

    Camp camp;

    TitleView titleView;

    ProgressBar progressBar;

    TextView priceLabel;

    TextView price;

    TextView oldPrice;

    PayUtils payUtils;

    /**
     * Passes the Camp as a Serializable extra under the key "camp", the same key onCreate reads
     * back.
     */
    public static void startInstanceActivity(Context context, Camp camp) {
        Intent intent = new Intent(context, CampDetailActivity.class);
        intent.putExtra("camp", camp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_detail);
        // The camp comes only from the launching intent, and every later step dereferences it, so
        // the "camp" extra must be present.
        camp = (Camp) getIntent().getSerializableExtra("camp");
        img = findViewById(R.id.img);
        titleView = findViewById(R.id.title_view);
        progressBar = findViewById(R.id.progress);
        priceLabel = findViewById(R.id.price_label);
        price = findViewById(R.id.price);
        oldPrice = findViewById(R.id.old_price);
        buyBtn = findViewById(R.id.buy);
        buyBg = findViewById(R.id.buy_bg);

        titleView.setTitle(camp.getName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The poster loads asynchronously, while refreshBtn fills the bottom bar at once from the
        // camp's current fields.
        loadImg();
        refreshBtn();
        // For a free camp the VIP notice is shown at most once per camp id. The flag is saved as
        // soon as the dialog is shown, not when it is dismissed, so leaving with the dialog open
        // still counts as seen.
        if (camp.getIsFree() == 1) {
            if (!SharedPreferencesUtil.getFreeCampNotice(this, camp.getId())) {
                BaseHintDialog dialog = DialogUtil.showOnlyHint(this, "由于你是当前批次的VIP可以免费领取该课程", "我知道了",
                        "", R.drawable.info_correct_ic, null, null);
                dialog.messageTv.setTextSize(14);
                dialog.messageTv.setGravity(Gravity.LEFT);
                SharedPreferencesUtil.saveFreeCampNotice(this, camp.getId());
            }
        }
        // PayUtils reports back through handler, which handles the what codes 1, 2 and 3.
        payUtils = new PayUtils(this, handler, 1);

        // The receiver stays registered for the activity's whole life and is removed in onDestroy.
        // It covers payments that finish through a broadcast rather than a handler message.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_WXPAY_SUCCESS);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK closes this screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Glide fetches the poster as a file rather than a bitmap because SubsamplingScaleImageView
     * decodes from a path and tiles large images instead of loading them whole.
     */
    private void loadImg() {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asFile()
                .load(camp.getPoster())
                .listener(new RequestListener<File>() {
                    // Both listener methods only hide the spinner. Returning false lets Glide
                    // carry on to the target on success, so the image is still delivered.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // The downloaded file's absolute path becomes the image source, and the
                        // view decodes it itself.
                        ImageSource imageSource = ImageSource.uri(resource.getAbsolutePath());
                        img.setImage(imageSource);
                    }
                });
    }

    /**
     * Rebuilds the bottom bar from camp state and is called again after a purchase. Pay status 2
     * shows the bought layout with the start date. Otherwise prices are shown, and the button is
     * live only when canBuy() is true and pay status is 1; in any other case it shows sold out.
     */
    private void refreshBtn() {
        // The background is reset first because the sold-out branch swaps it to camp_btn2, and a
        // later call must not keep that look.
        buyBg.setBackgroundResource(R.drawable.camp_btn1);
        if (camp.getPayStatus() == 2) {
            price.setVisibility(View.GONE);
            oldPrice.setVisibility(View.GONE);
            buyBtn.setText("下载讲义");
            priceLabel.setText("你已购买训练营");
            // The pattern starts with a newline, so the start time sits on a second line under the
            // label. The 0.83 relative size span draws that appended line at 83% of the label's
            // text size.
            SpannableString spannableString = new SpannableString(DateUtil.getDateString(camp.getStartTime(),
                    "\n开营时间yyyy年M月d日"));
            spannableString.setSpan(new RelativeSizeSpan(0.83F), 0, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceLabel.append(spannableString);
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            priceLabel.setText("优惠价格仅需");
            // A free camp shows ¥0.00 whatever its stored price, while the struck-through original
            // price below still comes from getPriceString(100).
            if (camp.getIsFree() == 1) {
                price.setText("¥0.00");
            } else {
                price.setText(String.format("¥%s", DeviceUtil.getFloatString(camp.getPrice(), 2)));
            }
            oldPrice.setText(String.format("¥%s", camp.getPriceString(100)));
            // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags, such as
            // anti-aliasing, in place.
            oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            price.setVisibility(View.VISIBLE);
            oldPrice.setVisibility(View.VISIBLE);
            if (camp.canBuy() && (camp.getPayStatus() == 1)) {
                if (camp.getIsFree() == 1) {
                    buyBtn.setText("立即领取");
                } else {
                    buyBtn.setText("立即购买");
                }
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Camps that need a postal address show the address prompt instead of
                        // paying straight away.
                        if (camp.getNeedAddress() == 1) {
                            BaseHintDialog dialog = DialogUtil.showHint(CampDetailActivity.this, "温馨提示", "购买此课程会附赠纸质课程资料，请购买前选 择邮寄地址后再进行购买。购买完成后纸质材 料会在1～3个工作日送出",
                                    "选择地址并购买", "返回", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                        }
                                    }, null);
                            // Styling is applied to the dialog that showHint returns, after it is
                            // built.
                            dialog.yes.setTextColor(getResources().getColor(R.color.text_blue));
                            dialog.no.setTextColor(getResources().getColor(R.color.text_dark));
                            dialog.no.setTextSize(14);
                            dialog.messageTv.setGravity(Gravity.LEFT);
                        } else {
                            camp.getIsFree();
                        }
                    }
                });
            } else {
                // Reached when canBuy() is false or pay status is neither 1 nor 2. Clearing the
                // listener makes taps on the sold-out button do nothing.
                buyBg.setBackgroundResource(R.drawable.camp_btn2);
                buyBtn.setText("已售罄");
                buyBtn.setOnClickListener(null);
            }
        }
    }

    /**
     * Handles messages from PayUtils. Codes 1 and 3 both call dealSuccess, with true for a bought
     * result and false for a claimed one; this changes only the type 2 dialog's headline. Code 2
     * carries an optional String, which is shown as a toast when non-empty. Any other code is
     * ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dealSuccess(true);
                    break;
                case 2:
                    if (msg.obj instanceof String) {
                        String message = (String) msg.obj;
                        if (!TextUtils.isEmpty(message)) {
                            MyApplication.getMyApplication().toast(message, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 3:
                    dealSuccess(false);
                    break;
            }
            return false;
        }
    });

    /**
     * Marks the camp as paid (pay status 2) for every type and shows a dialog chosen by camp type.
     * Type 1 shows the validity in months and the open and close dates, then refreshes the bar
     * into the bought layout. Type 2 shows a dialog that cannot be dismissed with back. Other
     * types only get the status change.
     */
    private void dealSuccess(boolean isBought) {
        if (camp.getType() == 1) {
            String time = "有效期" +
                    camp.getExpiredTime() +
                    "个月";
            BaseHintDialog dialog = DialogUtil.showOnlyHint(this, "购买成功", time + "训练营进行时间：\n"
                            + DateUtil.getDateString(camp.getStartTime(), "yyyy.M.d(开营)-") +
                            DateUtil.getDateString(camp.getEndTime(), "yyyy.M.d(闭营)\n") +
                            "你可以到个人中心-我的课程-训练营课程查看购买的专题训练课程，训练营进行期间同样可以通过首页专题训练进入训练营。闭营后再学习考试，将不能参与返现。"
                    , "知道了", null);
            dialog.messageTv.setGravity(Gravity.LEFT);
            camp.setPayStatus(2);
            refreshBtn();
        } else if (camp.getType() == 2) {
            // Only the headline is bold. The text appended after it is plain, apart from the blue
            // span naming the course page.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(isBought ? "购买成功" : "领取成功");
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("\n可到");
            SpannableString spannableString = new SpannableString("个人中心-我的课程");
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0,
                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
            spannableStringBuilder.append("中开始学习");
            SpannableString spannable = new SpannableString("前往我的课程");
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0,
                    spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            BaseHintDialog dialog = DialogUtil.showOnlyHint(this, spannableStringBuilder, spannable, "",
                    R.drawable.info_correct_ic, new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Confirming opens MyCourseActivity with 1 and finishes this screen.
                            // The dialog is non-cancelable, so this is its only way out.
                            MyCourseActivity.startInstanceActivity(CampDetailActivity.this, 1);
                            finish();
                        }
                    }, null);
            dialog.messageTv.setTextSize(14);
            dialog.messageTv.setLineSpacing(DeviceUtil.dp2px(this, 14), 1.0f);
            dialog.setCancelable(false);
        }
        // Setting the status here also covers type 2 and any other type, not just type 1.
        camp.setPayStatus(2);
    }

    /**
     * Broadcast path for a successful payment. Camps that need an address are skipped here, so
     * this receiver shows no success dialog for them.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constant.ACTION_WXPAY_SUCCESS.equals(action)) {
                if(camp.getNeedAddress() != 1) {
                    dealSuccess(true);
                }
            }
        }
    };
}
