/*
 * Shows one shop order, or a purchase about to become an order, and lets the user pay for it,
 * cancel it, invite group-buy members, open the bought content or follow a refund request. The
 * integer type from the launching intent picks the mode, and onCreate binds every view before
 * initView sets visibility, texts and click handlers for that mode from the Goods object. Network
 * calls fetch a default address, a default coupon, a payment check and a refund-request cancel,
 * while payment itself goes through PayUtils, which reports back through the handler's message
 * codes. Success from the handler, a broadcast or checkOrder ends in dealSuccess, which broadcasts
 * a refresh, returns RESULT_OK and opens the success screen. A one-second runnable on the same
 * handler drives the countdown until the activity is destroyed.
 */
package com.sellatia.fakao.activity.shop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.recite.ReciteActivity;
import com.sellatia.fakao.dialog.ChooseCouponDialog;
import com.sellatia.fakao.dialog.PayChooseDialog;
import com.sellatia.fakao.dialog.ReturnDialog;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PayUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.GoodsItemView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.AddressRouterService;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.dialog.GbUsersDialog;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state is set once in onCreate and initView; address, chosenCoupon, payMethod, topicPayed
 * and the pending Call fields change later as the user acts or responses arrive.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    TitleView titleView;
    Context context;
    TextView namePhone;
    TextView addressDetail;
    /**
     * Order data from the launching intent; it is read throughout and also changed here, by
     * setGoodsId in normal mode and by the countdown advancing its current date each second.
     */
    Goods goods;
    GoodsItemView goodsItemView;
    TextView originPrice;
    //自定义的组团信息
    int gbType = 0;

    TextView promotionName;
    TextView promotionPrice;
    View promotionLayout;
    View couponLayout;
    TextView couponLabel;
    TextView coupon;
    View promotion2Layout;
    TextView promotion2Price;
    LinearLayout promotion3Layout;
    //减免金额
    double topicPayed = 0;

    View leftTimeLayout;
    TextView leftTime;

    TextView createTime;
    TextView payType;
    TextView payTime;
    TextView orderNum;
    View orderInfoLayout;
    View payTypeLayout;
    View payTimeLayout;
    View orderNumLayout;
    //待付款状态 支付方式
    View payMethodLayout;
    View wxpayBtn;
    View alipayBtn;
    ImageView checkWx;
    ImageView checkAli;
    TextView pay;
    TextView finalPrice;
    TextView finalPriceLabel;

    TextView cancel;
    TextView comment;
    TextView afterSale;
    TextView check;
    TextView chooseAddressHint;

    View addressLayout;

    /**
     * Mode chosen by the launcher, compared against typeNormal, typeUnpay, typeDone and
     * typeAfterSale; a missing extra falls back to typeNormal.
     */
    int type;
    /**
     * Fresh purchase: the only mode that loads a default address and coupon, lets the user pick an
     * address or coupon, and, for goods that are not free, checks out through makeOrder rather
     * than getUnpay.
     */
    public static int typeNormal = 0;

    //待付款
    public static int typeUnpay = 1;

    //已完成（已支付、已超时、已拼团成功）
    public static int typeDone = 2;

    //已退款
    TextView applyTime;
    TextView applyMoney;
    TextView reason;
    TextView returnHint;
    TextView returnResult;
    TextView returnDealTime;
    View returnLayout;
    View returnTimeLayout;

    View returnMoneyLayout;
    View returnReasonLayout;
    View returnHintLayout;
    View returnResultLayout;

    public static int typeAfterSale = 4;
    View bottomLayout;
    ImageView addressArrow;

    /**
     * Opens this screen with request code 1035, so the calling activity receives RESULT_OK in its
     * onActivityResult once dealSuccess runs after a payment. The goods must be non-null, since
     * onCreate reads it without a check.
     */
    public static void startInstanceActivity(Activity context, Goods goods, int type) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("goods", goods);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, 1035);
    }

    /**
     * Delivery address picked for a new order; null until getAddressList preselects the first
     * saved one or the address picker returns one to onActivityResult. Normal-mode checkout
     * refuses to go on while it is null and the goods need an address.
     */
    Address address;
    /**
     * Display parts copied from address by refreshAddress; they stay null when the order's own
     * stored address is shown instead.
     */
    String _name;
    String _phone;
    String _address;

    PayChooseDialog payChooseDialog;
    /**
     * Selected payment row: 0 for the wx_layout row, sent to PayUtils as channel 1, and 1 for the
     * ali_layout row, sent as channel 2. Starting at 0 pre-checks the first row.
     */
    int payMethod = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_order_detail);
        ARouter.getInstance().inject(this);
        // The goods extra is dereferenced on the following lines, so launching without it fails
        // here.
        goods = (Goods) getIntent().getSerializableExtra("goods");
        type = getIntent().getIntExtra("type", typeNormal);

        // In normal mode the object's id is copied into goodsId, because the coupon query, the
        // item-detail link and the share URL all read getGoodsId.
        if (type == typeNormal) goods.setGoodsId(goods.getId());
        gbType = goods.getGbType();
        titleView = findViewById(R.id.title_view);
        pay = findViewById(R.id.pay);
        finalPrice = findViewById(R.id.final_price);
        finalPriceLabel = findViewById(R.id.final_price_label);
        chooseAddressHint = findViewById(R.id.choose_address_hint);
        namePhone = findViewById(R.id.name_phone);
        addressDetail = findViewById(R.id.address_detail);
        addressLayout = findViewById(R.id.address_layout);

        goodsItemView = findViewById(R.id.item_view);
        originPrice = findViewById(R.id.origin_price);
        promotionName = findViewById(R.id.promotion_name);
        promotionPrice = findViewById(R.id.promotion_price);
        promotionLayout = findViewById(R.id.promotion_layout);

        leftTimeLayout = findViewById(R.id.left_time_layout);
        leftTime = findViewById(R.id.left_time);

        createTime = findViewById(R.id.creat_time);
        payTime = findViewById(R.id.pay_time);
        payType = findViewById(R.id.pay_type);
        orderNum = findViewById(R.id.order_number);
        orderInfoLayout = findViewById(R.id.order_info_layout);
        payTimeLayout = findViewById(R.id.pay_time_layout);
        payTypeLayout = findViewById(R.id.pay_type_layout);
        orderNumLayout = findViewById(R.id.order_number_layout);

        cancel = findViewById(R.id.cancel);
        comment = findViewById(R.id.comment);
        afterSale = findViewById(R.id.after_sale);
        check = findViewById(R.id.check);

        applyTime = findViewById(R.id.apply_time);
        applyMoney = findViewById(R.id.return_money);
        reason = findViewById(R.id.return_reason);
        returnHint = findViewById(R.id.return_hint);
        returnResult = findViewById(R.id.return_result);
        returnDealTime = findViewById(R.id.apply_deal_time);
        returnLayout = findViewById(R.id.order_return_layout);
        returnTimeLayout = findViewById(R.id.apply_deal_time_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        addressArrow = findViewById(R.id.address_arrow);

        returnMoneyLayout = findViewById(R.id.return_money_layout);
        returnReasonLayout = findViewById(R.id.return_reason_layout);
        returnHintLayout = findViewById(R.id.return_hint_layout);
        returnResultLayout = findViewById(R.id.return_result_layout);

        promotion2Layout = findViewById(R.id.promotion2_layout);
        promotion2Price = findViewById(R.id.promotion2_price);

        promotion3Layout = findViewById(R.id.promotion3_layout);

        couponLayout = findViewById(R.id.coupon_layout);
        coupon = findViewById(R.id.coupon);
        couponLabel = findViewById(R.id.coupon_label);

        // PayUtils receives the handler field, already built when the activity object was
        // constructed, and its results arrive as the message codes handled there.
        payUtils = new PayUtils(this, handler, 1);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("订单详情");
        shopTools = new ShopTools(this);

        // Only the coupon row is routed to this activity's onClick(View) here; initView attaches
        // its own listeners to the other buttons it changes.
        couponLayout.setOnClickListener(this);

        // initView must run after every findViewById above, since it writes to those fields
        // directly; moving it earlier would hit null views.
        initView();

        // The receiver stays registered until onDestroy: a comment-order broadcast closes the
        // screen and a payment-success broadcast goes through dealSuccess.
        IntentFilter intentFilter = new IntentFilter(Constant.ACTION_COMMENT_ORDER);
        intentFilter.addAction(Constant.ACTION_WXPAY_SUCCESS);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        // Leaving an unpaid group-buy purchase asks for confirmation first. The dialog's
        // cancel-side button, labelled as the confirm action, is the one that finishes; the
        // ok-side button gets no handler here. Other modes and orders that are not group buys go
        // back normally.
        if (goods.getIsGroupBuy() == 1 && (type == typeNormal || type == typeUnpay)) {
            //要放弃支付，拼团支付的情况
            new NormalDialog.Builder(OrderDetailActivity.this)
                    .setContent("还差一步就购买成功，\n确定需要放弃支付吗？")
                    .setOkColor(getResources().getColor(R.color.text_blue))
                    .setOkText("取消")
                    .setCancelText("确定")
                    .setCancelClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .build().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Configures the screen for the current mode in a fixed order: payment rows, address,
     * question-bank deductions, base prices, then mode-specific blocks. Later blocks overwrite
     * earlier settings, for example the free-batch block replaces the unpaid button text, so
     * reordering changes what the user sees.
     */
    private void initView() {
        payMethodLayout = findViewById(R.id.pay_method_layout);
        // Payment choice is offered only while the order is still payable: a new purchase or an
        // unpaid order.
        if (type == typeNormal || type == OrderDetailActivity.typeUnpay) {
            payMethodLayout.setVisibility(View.VISIBLE);
            alipayBtn = findViewById(R.id.ali_layout);
            wxpayBtn = findViewById(R.id.wx_layout);

            checkAli = findViewById(R.id.ali_check);
            checkWx = findViewById(R.id.wx_check);
            // Both check marks are drawn from payMethod, so exactly one shows as selected; each
            // row's listener sets payMethod and redraws both marks the same way.
            checkWx.setImageResource(payMethod == 0 ? R.drawable.check_ic_p_big : R.drawable.check_ic_n_big);
            checkAli.setImageResource(payMethod == 1 ? R.drawable.check_ic_p_big : R.drawable.check_ic_n_big);
            wxpayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payMethod = 0;
                    checkWx.setImageResource(payMethod == 0 ? R.drawable.check_ic_p_big : R.drawable.check_ic_n_big);
                    checkAli.setImageResource(payMethod == 1 ? R.drawable.check_ic_p_big : R.drawable.check_ic_n_big);
                }
            });

            alipayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payMethod = 1;
                    checkWx.setImageResource(payMethod == 0 ? R.drawable.check_ic_p_big : R.drawable.check_ic_n_big);
                    checkAli.setImageResource(payMethod == 1 ? R.drawable.check_ic_p_big : R.drawable.check_ic_n_big);
                }
            });

        } else {
            payMethodLayout.setVisibility(View.GONE);
        }


        // The address row appears only for goods flagged as needing one. refreshAddress runs at
        // once to show the order's stored address or the choose hint, and again when
        // getAddressList finishes in normal mode.
        if (goods.getNeedAddress() == 1) {
            addressLayout.setVisibility(View.VISIBLE);
            if (type == typeNormal) {
                getAddressList();
            }
            refreshAddress();
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        // For type 8 goods outside a group buy and with payType other than 3, each package in the
        // pay package list adds a deduction row and its payPrice to topicPayed. Example: packages
        // worth 30 and 20 give topicPayed = 50. This must happen before the final price below,
        // which subtracts topicPayed; an empty list adds no rows and leaves topicPayed at 0.
        if (goods.getType() == 8 && goods.getGbType() == 0 && goods.getPayType() != 3) {
            if (goods.getPayPackageList() != null) {
                if (goods.getPayPackageList().size() > 0) {
                    promotion3Layout.setVisibility(View.VISIBLE);
                }
                for (Goods.PayPackageListBean payPackageListBean : goods.getPayPackageList()) {
                    View view = View.inflate(this, R.layout.item_topic_order, null);
                    TextView content = view.findViewById(R.id.content);
                    TextView priceText = view.findViewById(R.id.price_count);
                    content.setText("购买" + payPackageListBean.getGoodsName() + "优惠");
                    topicPayed += payPackageListBean.getPayPrice();
                    priceText.setText("题库包抵扣券-" + payPackageListBean.getPayPrice());
                    promotion3Layout.addView(view);
                }
            }
        }

        // The original price row shows the list price; the free-batch block further down replaces
        // it with zero.
        originPrice.setText(DeviceUtil.getFloatString(goods.getPrice(), 2, 2));
        // Item card price: the group-buy price for group buys, otherwise the promotion price when
        // it is positive, else the list price. Example: price 199, promotionPrice 149, not a group
        // buy → 149. Finished and after-sale modes later reset this to the paid price.
        goodsItemView.setData(goods, goods.getIsGroupBuy() == 1 ? goods.getGbPrice() : goods.getPromotionPrice() > 0 ? goods.getPromotionPrice() : goods.getPrice());
        goodsItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouterService.goodsGetItemDetail(OrderDetailActivity.this, "", goods.getGoodsId(), null, null);
            }
        });
        // Group-buy purchases hide the coupon row and skip the default-coupon request; other new
        // purchases fetch one in the background.
        if (type == typeNormal) {
            if (gbType > 0) {
                couponLayout.setVisibility(View.GONE);
            } else {
                getCurrentCanUseCoupon();
            }
        }
        // Unpaid mode starts the countdown and turns the check button into the confirm-and-pay
        // action, hiding the separate pay button.
        if (type == typeUnpay) {
            titleView.setTitle("待付款");
            leftTimeLayout.setVisibility(View.VISIBLE);
            handler.post(timeRunnable);
            orderInfoLayout.setVisibility(View.VISIBLE);
            createTime.setText(DateUtil.getDateString(goods.getCreateTime(), "yyyy-M-d HH:mm"));
            finalPriceLabel.setText("价格");

            check.setVisibility(View.VISIBLE);
            check.setText("确认并支付");
            cancel.setVisibility(View.VISIBLE);
            pay.setVisibility(View.GONE);
            // An already applied coupon is shown read-only: clearing the compound drawables
            // removes the row's side icon, and onClick only opens the picker in normal mode.
            if (goods.getCouponPrice() > 0 && goods.getGbType() == 0) {
                couponLayout.setVisibility(View.VISIBLE);
                couponLabel.setText("使用优惠券");
                coupon.setText(goods.getCouponName() + "-" + goods.getCouponPrice());
                coupon.setCompoundDrawables(null, null, null, null);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        } else {
            leftTimeLayout.setVisibility(View.GONE);
        }
        // Free-batch goods show zero for both prices and hide both discount rows; the button text
        // becomes the claim label, overriding the unpaid-mode text set above.
        if (goods.getIsFreeBatch() == 1) {
            promotionLayout.setVisibility(View.GONE);
            finalPrice.setText("¥0.00");
            originPrice.setText("¥0.00");
            check.setText("领取");
            promotion2Layout.setVisibility(View.GONE);
        } else {
            if (goods.getPromotionPrice() > 0) {
                promotionLayout.setVisibility(View.VISIBLE);
                promotionName.setText(goods.getPromotionName());
                // The discount shown is list price minus promotion price, e.g. 199 − 149 gives 50,
                // formatted after the minus and currency sign.
                promotionPrice.setText(String.format("-¥%s", DeviceUtil.getFloatString(goods.getPrice() - goods.getPromotionPrice(), 2, 2)));
            } else {
                promotionLayout.setVisibility(View.GONE);
            }
            // A positive appointment price is shown negated, as a further deduction row.
            if (goods.getAppointmentPrice() > 0) {
                promotion2Layout.setVisibility(View.VISIBLE);
                promotion2Price.setText(DeviceUtil.getFloatString(-goods.getAppointmentPrice(), 2, 2));
            } else {
                promotion2Layout.setVisibility(View.GONE);
            }
            // Payable amount = server final price minus topicPayed, clamped at 0. Example: final
            // 99 and topicPayed 30 → 69; topicPayed 120 → 0. A default coupon arriving later
            // recomputes this with its price subtracted too, and group buys show gbPrice instead.
            double finalPriceDouble = goods.getFinalPrice() - topicPayed > 0 ? goods.getFinalPrice() - topicPayed : 0;
            finalPrice.setText(DeviceUtil.getFloatString(goods.getIsGroupBuy() == 1 ? goods.getGbPrice() : finalPriceDouble, 2, 2));
        }
        if (type == typeDone || type == typeAfterSale) {
            // Completed and after-sale orders show what was actually paid on the item card and
            // clear the final-price text set above.
            goodsItemView.setData(goods, goods.getPayPrice());
            titleView.setTitle("已完成");
            pay.setVisibility(View.GONE);
            addressArrow.setVisibility(View.GONE);
            finalPriceLabel.setVisibility(View.GONE);
            finalPrice.setText(null);
            orderInfoLayout.setVisibility(View.VISIBLE);
            payTimeLayout.setVisibility(View.VISIBLE);
            payTypeLayout.setVisibility(View.VISIBLE);
            orderNumLayout.setVisibility(View.VISIBLE);
            createTime.setText(DateUtil.getDateString(goods.getCreateTime(), "yyyy-M-d HH:mm"));
            payTime.setText(DateUtil.getDateString(goods.getPayCreateTime(), "yyyy-M-d HH:mm"));
            payType.setText(goods.getPayTypeString());
            orderNum.setText(goods.getOrderNumber());

            // A used coupon is listed read-only, and only for orders that are not group buys.
            if (goods.getCouponPrice() > 0 && goods.getIsGroupBuy()==0) {
                couponLayout.setVisibility(View.VISIBLE);
                couponLabel.setText("使用优惠券");
                coupon.setText(goods.getCouponName() + "-" + goods.getCouponPrice());
                coupon.setCompoundDrawables(null, null, null, null);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
            // typeDone splits on whether the group buy is still open, judged by gbEndTime against
            // the server-supplied current date rather than the device clock.
            if (type == typeDone) {
                if (goods.getIsGroupBuy() == 1 && goods.getGbEndTime() > goods.getCurrDate()) {
                    titleView.setTitle("已支付");
                    // gbStatus 1 means the group is still forming, so the countdown runs and the
                    // button shares an invite; gbStatus 3 gets the content buttons below; other
                    // statuses set no button here.
                    if (goods.getGbStatus() == 1) {
                        //当前组团还未结束，显示邀请好友按钮
                        leftTimeLayout.setVisibility(View.VISIBLE);
                        handler.post(timeRunnable);
                        check.setVisibility(View.VISIBLE);
                        check.setText("邀请好友");
                        check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareBean shareBean = new ShareBean(ShareDialog.typeNormal);
                                shareBean.title = goods.getGbShareTitle();
                                shareBean.des = goods.getGbShareSummary();
                                shareBean.filePath = goods.getGbShareImgUrl();
                                // The share link appends the goods id, the group-buy id, the
                                // current app type and a fixed source marker as query parameters
                                // to the base URL from DeviceUtil.
                                shareBean.url = DeviceUtil.gbUrl(OrderDetailActivity.this) + "?id=" + goods.getGoodsId() + "&groupBuyId=" + goods.getGroupBuyId() + "&mockType=" + Config.getCurrentAppType()+"&source=android";

                                ShareDialog shareDialog = new ShareDialog(OrderDetailActivity.this, shareBean, true);
                                shareDialog.show();
                            }
                        });
                    } else if (goods.getGbStatus() == 3) {
                        // The button target depends on goods type: 2 and 3 open the camp or course
                        // detail through ShopTools, with recitation goods of type 3 opening
                        // ReciteActivity instead; 5 and 6 open the main screen with arguments 0,
                        // 0; 7 opens the topic tree for gtpId; 8 opens the main screen with 0, 1.
                        if (goods.getType() == 2) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("进入训练营");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shopTools.getCampOrSmallCourseDetail(goods);
                                }
                            });
                        } else if (goods.getType() == 3) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看小课");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.isRecitation()) {
                                        ReciteActivity.startInstanceActivity(OrderDetailActivity.this);
                                    } else {
                                        shopTools.getCampOrSmallCourseDetail(goods);
                                    }
                                }
                            });
                        } else if (goods.getType() == 5 || goods.getType() == 6) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("案例速练");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppRouterService.openMain(OrderDetailActivity.this, 0, 0);
                                }
                            });
                        } else if (goods.getType() == 7) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看题库包");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TopicTreeActivity.startInstanceActivity(OrderDetailActivity.this, goods.getGoodsName(), goods.getGtpId() + "");
                                }
                            });
                        } else if (goods.getType() == 8) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看全题库包");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppRouterService.openMain(OrderDetailActivity.this, 0, 1);
                                }
                            });
                        } else if (goods.getIsAppraise() == 2 || goods.getCanReturn() == 1) {
                            // Only goods of a type not matched above reach this branch, where the
                            // bottom bar shows if either comment or after-sale is available; the
                            // two checks below still run for every type.
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }
                        if (goods.getIsAppraise() == 2) {
                            comment.setVisibility(View.VISIBLE);
                        } else {
                            comment.setVisibility(View.GONE);
                        }
                        if (goods.getCanReturn() == 1) {
                            afterSale.setVisibility(View.VISIBLE);
                            afterSale.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Orders with sourceType 3 cannot be refunded from here; the
                                    // toast sends the user to staff instead.
                                    if (goods.getSourceType() == 3) {
                                        MyApplication.getMyApplication().toast("IOS支付的订单不能在系统上申请退款，请联系工作人员", Toast.LENGTH_SHORT);
                                    } else {
                                        // Type 1 goods with refund parameters first show the three
                                        // refund amounts, before shipping, after the first
                                        // shipment and after the second, plus a note that the VIP
                                        // service ends; only the dialog's next-step button opens
                                        // ReturnDialog. Every other case opens it directly.
                                        if (goods.getReturnParam() != null && goods.getType() == 1) {
                                            Goods.ReturnParam returnParam = goods.getReturnParam();
                                            String hint = String.format("该商品发货前退款¥%s；第一次发货后，退款¥%s；第2次发货后退款¥%s；退款成功后，将取消您的VIP服务。", DeviceUtil.getFloatString(returnParam.getTimePrice(), 2), DeviceUtil.getFloatString(returnParam.getFirstPrice(), 2), DeviceUtil.getFloatString(returnParam.getSecondPrice(), 2));
                                            new NormalDialog.Builder(OrderDetailActivity.this).setContent(hint).setOkText("下一步").setOkColor(getResources().getColor(R.color.text_blue)).setCancelText("取消").setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    openReturnDialog();
                                                }
                                            }).build().show();

                                        } else {
                                            openReturnDialog();
                                        }
                                    }
                                }
                            });
                        } else {
                            afterSale.setVisibility(View.GONE);
                        }
                    }


                } else {
                    // Group over or not a group buy: status 6 means a refund is in progress, which
                    // hides the action and comment buttons; otherwise the same type-based buttons
                    // as the gbStatus 3 branch apply.
                    if (goods.getStatus() == 6) {
                        //退款中
                        titleView.setTitle("退款中");
                        check.setVisibility(View.GONE);
                        comment.setVisibility(View.GONE);
                    } else {
                        if (goods.getType() == 2) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("进入训练营");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shopTools.getCampOrSmallCourseDetail(goods);
                                }
                            });
                        } else if (goods.getType() == 3) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看小课");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.isRecitation()) {
                                        ReciteActivity.startInstanceActivity(OrderDetailActivity.this);
                                    } else {
                                        shopTools.getCampOrSmallCourseDetail(goods);
                                    }
                                }
                            });
                        } else if (goods.getType() == 5 || goods.getType() == 6) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("案例速练");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppRouterService.openMain(OrderDetailActivity.this, 0, 0);
                                }
                            });
                        } else if (goods.getType() == 7) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看题库包");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TopicTreeActivity.startInstanceActivity(OrderDetailActivity.this, goods.getGoodsName(), goods.getGtpId() + "");
                                }
                            });
                        } else if (goods.getType() == 8) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看全题库包");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppRouterService.openMain(OrderDetailActivity.this, 0, 1);
                                }
                            });
                        } else if (goods.getIsAppraise() == 2 || goods.getCanReturn() == 1) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }
                        if (goods.getIsAppraise() == 2) {
                            comment.setVisibility(View.VISIBLE);
                        } else {
                            comment.setVisibility(View.GONE);
                        }
                        if (goods.getCanReturn() == 1) {
                            afterSale.setVisibility(View.VISIBLE);
                            afterSale.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.getSourceType() == 3) {
                                        MyApplication.getMyApplication().toast("IOS支付的订单不能在系统上申请退款，请联系工作人员", Toast.LENGTH_SHORT);
                                    } else {
                                        if (goods.getReturnParam() != null && goods.getType() == 1) {
                                            Goods.ReturnParam returnParam = goods.getReturnParam();
                                            String hint = String.format("该商品发货前退款¥%s；第一次发货后，退款¥%s；第2次发货后退款¥%s；退款成功后，将取消您的VIP服务。", DeviceUtil.getFloatString(returnParam.getTimePrice(), 2), DeviceUtil.getFloatString(returnParam.getFirstPrice(), 2), DeviceUtil.getFloatString(returnParam.getSecondPrice(), 2));
                                            new NormalDialog.Builder(OrderDetailActivity.this).setContent(hint).setOkText("下一步").setOkColor(getResources().getColor(R.color.text_blue)).setCancelText("取消").setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    openReturnDialog();
                                                }
                                            }).build().show();

                                        } else {
                                            openReturnDialog();
                                        }
                                    }
                                }
                            });
                        } else {
                            afterSale.setVisibility(View.GONE);
                        }
                    }

                }

                // Group-buy member strip, shown in typeDone whenever the server lists members,
                // whether or not the group is still open.
                if (goods.getGroupBuyUsers() != null && goods.getGroupBuyUsers().size() > 0) {
                    findViewById(R.id.gb_members_layout).setVisibility(View.VISIBLE);
                    RecyclerView recyclerView = findViewById(R.id.gb_members_recycler);
                    TextView userMoreTv = findViewById(R.id.gb_user_more_tv);
                    int memberNum = goods.getGroupBuyUsers().size();
                    List<Goods.User> userList = new ArrayList<>();
                    // Grid columns follow the member count: more than five shows the first five in
                    // five columns plus a more button that opens the full list; exactly five uses
                    // five columns; fewer uses one column per member, e.g. 3 members → 3 columns.
                    // The size check above keeps the span count at least 1.
                    if (memberNum > 5) {
                        userMoreTv.setVisibility(View.VISIBLE);
                        userMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GbUsersDialog gbUsersDialog = new GbUsersDialog(OrderDetailActivity.this, goods.getGroupBuyUsers());
                                gbUsersDialog.show();
                            }
                        });
                        // subList is a view over the first five entries of the goods' own list,
                        // while the more dialog is given the whole list.
                        userList = goods.getGroupBuyUsers().subList(0, 5);
                        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
                    } else if (memberNum == 5) {
                        userMoreTv.setVisibility(View.GONE);
                        userList = goods.getGroupBuyUsers();
                        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
                    } else {
                        userMoreTv.setVisibility(View.GONE);
                        userList = goods.getGroupBuyUsers();
                        recyclerView.setLayoutManager(new GridLayoutManager(this, memberNum));
                    }

                    // The adapter holds the trimmed list, so the grid shows at most five members.
                    Adapter adapter = new Adapter(userList);
                    recyclerView.setAdapter(adapter);
                }

            } else {
                //售后退款详情
                titleView.setTitle("售后退款");
                // After-sale mode always shows the refund block with application time, reason and
                // message, plus a cancel-application button that confirms before calling
                // cancelReturn with the application id.
                returnLayout.setVisibility(View.VISIBLE);
                applyTime.setText(DateUtil.getDateString(goods.getApplyCreateTime(), "yyyy-M-d HH:mm"));
                reason.setText(goods.getReturnMsg());
                returnHint.setText(goods.getApplyMsg());
                returnDealTime.setVisibility(View.GONE);
                returnMoneyLayout.setVisibility(View.GONE);
                check.setVisibility(View.VISIBLE);
                check.setText("取消申请");
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new NormalDialog.Builder(OrderDetailActivity.this).setContent("确定取消退款申请吗？").setOkText("确定").setCancelText("取消").setOkColor(getResources().getColor(R.color.text_blue)).setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelReturn(goods.getApplyId());
                            }
                        }).build().show();
                    }
                });
                // applyStatus 1 is pending review, so no handled time is shown and the bottom bar
                // is left as it is. Any other status counts as handled: the bottom bar hides and
                // applyCreateTime is shown, with seconds, in the handled-time row.
                if (goods.getApplyStatus() == 1) {
                    returnResult.setText("审核中");
                    returnResult.setTextColor(getResources().getColor(R.color.orange2e));
                    returnTimeLayout.setVisibility(View.GONE);
                } else {
                    returnDealTime.setVisibility(View.VISIBLE);
                    returnTimeLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    returnDealTime.setText(DateUtil.getDateString(goods.getApplyCreateTime(), "yyyy-M-d HH:mm:ss"));
                    // Status 2 shows the rejection with applyDealMsg in red; every other handled
                    // status is treated as approved.
                    if (goods.getApplyStatus() == 2) {
                        //被拒绝
                        returnResult.setText(String.format("拒绝，%s", goods.getApplyDealMsg()));
                        returnResult.setTextColor(getResources().getColor(R.color.red3c));
                    } else {
                        //通过
                        returnMoneyLayout.setVisibility(View.VISIBLE);
                        // Approved with neither a return message nor an apply message: the money
                        // row shows applyReturnPrice, the hint and result rows hide, and the
                        // reason row is reused for applyDealMsg. Otherwise the money row shows
                        // what the item cost, 0 for free batch, else a positive promotion price,
                        // else the list price, and the result line states the refunded amount.
                        if (TextUtils.isEmpty(goods.getReturnMsg()) && TextUtils.isEmpty(goods.getApplyMsg())) {
                            applyMoney.setText(DeviceUtil.getFloatString(goods.getApplyReturnPrice(), 2));
                            returnHintLayout.setVisibility(View.GONE);
                            returnResultLayout.setVisibility(View.GONE);
                            reason.setText(goods.getApplyDealMsg());
                        } else {
                            if (goods.getIsFreeBatch() == 1) {
                                applyMoney.setText("¥0.00");
                            } else if (goods.getPromotionPrice() > 0) {
                                applyMoney.setText(DeviceUtil.getFloatString(goods.getPromotionPrice(), 2, 2));
                            } else {
                                applyMoney.setText(DeviceUtil.getFloatString(goods.getPrice(), 2, 2));
                            }
                            returnResult.setText(String.format("已通过\t退款¥%s", DeviceUtil.getFloatString(goods.getApplyReturnPrice(), 2)));
                        }
                        returnResult.setTextColor(getResources().getColor(R.color.text_blue));
                    }
                }
            }
        }

    }

    /**
     * Opens the refund application dialog, giving it the same goods object this screen shows.
     */
    private void openReturnDialog() {
        ReturnDialog returnDialog = new ReturnDialog(this, goods);
        returnDialog.show();
    }

    PayUtils payUtils;
    ShopTools shopTools;


    @Override
    protected void onDestroy() {
        // Unregisters the receiver, cancels the address and coupon requests, and removes the
        // countdown so it cannot run again after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (getAddress != null) {
            getAddress.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
        }
        if (getCoupon != null) {
            getCoupon.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1036, the request code passed when opening the address list, is handled; the chosen
        // address comes back as a JSON string under the address extra and is parsed with Gson
        // before refreshAddress redraws the row.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1036) {
                String addressString = data.getStringExtra("address");
                address = GsonUtils.fromJson(addressString, Address.class);
                refreshAddress();
            }
        }
    }

    /**
     * Fills the address row from three sources in priority order: the chosen address, then the
     * address stored on the order, then the choose-address hint when neither exists.
     */
    private void refreshAddress() {
        if (address != null) {
            // When province and city match, ignoring case, the province is left out so it is not
            // printed twice. Example: province A, city A, district B, detail C → ABC; province P
            // with the same rest → PABC.
            if (!TextUtils.isEmpty(address.getProvince()) && address.getProvince().equalsIgnoreCase(address.getCity())) {
                _address = address.getCity() + address.getDistrict() + address.getDetail();
            } else {
                _address = address.getProvince() + address.getCity() + address.getDistrict() + address.getDetail();
            }
            _name = address.getUsername();
            _phone = address.getPhone();
            namePhone.setText(String.format("%s\t\t%s", _name, _phone));
            addressDetail.setText(_address);
            chooseAddressHint.setVisibility(View.GONE);
            namePhone.setVisibility(View.VISIBLE);
            addressDetail.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(goods.getAddress())) {
            namePhone.setText(String.format("%s\t\t%s", goods.getAddressName(), goods.getAddressPhone()));
            addressDetail.setText(goods.getAddress());
        } else {
            chooseAddressHint.setVisibility(View.VISIBLE);
            namePhone.setVisibility(View.GONE);
            addressDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the order buttons by view id. Check and pay share one path: new orders that need an
     * address must have one, free-batch goods order on channel 1 with no coupon, other new orders
     * call makeOrder with the chosen channel and coupon, and unpaid orders resume payment through
     * getUnpay.
     */
    public void onOrderDetailClick(View view) {
        switch (view.getId()) {
            case R.id.check:
            case R.id.pay: {
                // Unpaid orders skip this check; their address comes from the order itself, as
                // refreshAddress shows.
                if (goods.getNeedAddress() == 1 && address == null && type == typeNormal) {
                    MyApplication.getMyApplication().toast("请选择地址", Toast.LENGTH_SHORT);
                    return;
                }
                if (goods.getIsFreeBatch() == 1) {
                    payUtils.makeOrder(1, goods, address, null);
                } else {
                    if (payMethod >= 0) {
                        if (type == typeNormal) {
                            if (payMethod == 0) {
                                payUtils.makeOrder(1, goods, address, chosenCoupon);
                            } else {
                                payUtils.makeOrder(2, goods, address, chosenCoupon);
                            }
                        } else if (type == OrderDetailActivity.typeUnpay) {
                            if (payMethod == 0) {
                                payUtils.getUnpay(goods, 1);
                            } else {
                                payUtils.getUnpay(goods, 2);
                            }
                        }
                    } else {
                        MyApplication.getMyApplication().toast("请选择支付方式", Toast.LENGTH_SHORT);
                    }
                }
                break;
            }
            case R.id.address_layout: {
                if (type == typeNormal) {
                    if (address != null) {
                        // The address list opens with the camp-choose list type and, when one is
                        // already selected, its id; the result returns to onActivityResult under
                        // request code 1036. Other modes ignore taps on the row.
                        ARouter.getInstance().build("/ADDRESS/ADDRESS_LIST_ACT_MAP").withInt("type", AddressRouterService.getAddressListTypeCampChoose()).withLong("addressId", address.getId()).navigation(this, 1036);
                    } else {
                        ARouter.getInstance().build("/ADDRESS/ADDRESS_LIST_ACT_MAP").withInt("type", AddressRouterService.getAddressListTypeCampChoose()).navigation(this, 1036);
                    }
                }
                break;
            }
            case R.id.comment: {
                CommentOrderActivity.startInstanceActivity(this, goods);
                break;
            }
            case R.id.cancel: {
                // The prompt mentions that the coupon is given back when the order used one. The
                // dialog's cancel-side button, labelled as the confirm action, calls cancelOrder
                // with the order's payType and number.
                String hint = goods.getCouponPrice() > 0 ? "是否确认取消订单？取消订单会退回订单中使用的优惠券" : "是否取消当前订单？";
                new NormalDialog.Builder(this).setContent(hint).setOkText("暂不取消").setCancelText("确认取消").setOkColor(getResources().getColor(R.color.text_blue)).setCancelClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payUtils.cancelOrder(goods.getPayType(), goods.getOrderNumber());
                    }
                }).build().show();
                break;
            }
        }
    }

    Call<BaseResponse> checkOrder;

    /**
     * Asks the server for the order by number to verify a payment the user says is done; a
     * previous check still pending is cancelled first. The first returned order with status 2
     * counts as paid and goes to dealSuccess, while no list, an empty list or another status shows
     * a toast pointing to the order list.
     */
    public void checkOrder(String orderNumber) {
        if (checkOrder != null) {
            checkOrder.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("orderNumber", orderNumber);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        checkOrder = RestClient.getShopApi().getMyOrder(requestBody);

        checkOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(body.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    List<Goods> goodsList = JSON.parseArray(jsonArray.toString(), Goods.class);
                                    Goods goods = goodsList.get(0);
                                    if (goods.getStatus() == 2) {
                                        dealSuccess(true);
                                    } else {
                                        MyApplication.getMyApplication().toast("未查到订单付款信息，请到我的订单中查看", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    MyApplication.getMyApplication().toast("未查到订单付款信息，请到我的订单中查看", Toast.LENGTH_SHORT);
                                }
                            } else {
                                MyApplication.getMyApplication().toast("未查到订单付款信息，请到我的订单中查看", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCampList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by the next checkOrder stays silent; only real network failures
                // show the toast.
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    Call<BaseResponse> cancelReturn;

    /**
     * Withdraws a refund application. The loading indicator shows before the request; on success a
     * cancel-return broadcast carrying applyId lets other screens update, then this screen closes.
     * Server errors go to ResponseDeal and the screen stays open.
     */
    public void cancelReturn(int applyId) {
        addLoading();
        if (cancelReturn != null) {
            cancelReturn.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("applyId", applyId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        cancelReturn = RestClient.getShopApi().cancelReturn(requestBody);

        cancelReturn.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            MyApplication.getMyApplication().toast("取消成功", Toast.LENGTH_SHORT);
                            Intent intent = new Intent(Constant.ACTION_CANCEL_RETURN_ORDER);
                            intent.putExtra("applyId", applyId);
                            LocalBroadcastManager.getInstance(OrderDetailActivity.this).sendBroadcast(intent);
                            finish();
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("cancelOrder", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                removeLoading();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });


    }

    Call<BaseResponse> getAddress;

    /**
     * Loads the user's saved addresses for a new order and preselects the first one. A non-zero
     * server code is reported and returns before the row is redrawn; an empty data string or empty
     * list keeps address null, so refreshAddress shows the hint.
     */
    private void getAddressList() {
        addLoading();
        if (getAddress != null) {
            getAddress.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getAddress = RestClient.getUserApi().getAddressList(requestBody);

        getAddress.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            if (!TextUtils.isEmpty(body.getData())) {
                                List<Address> addressList = JSON.parseArray(body.getData(), Address.class);
                                if (addressList != null && addressList.size() > 0) {
                                    address = addressList.get(0);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                    }
                    refreshAddress();
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    Coupon chosenCoupon;
    Call<BaseResponse> getCoupon;

    /**
     * Requests a single usable coupon for this goods, page 1 with one row per page and couponType
     * 1, and if one comes back makes it the default chosenCoupon and redraws the price with it
     * subtracted. It is skipped for group buys and cancelled when the user opens the coupon
     * picker.
     */
    private void getCurrentCanUseCoupon() {
        addLoading();
        if (getCoupon != null) {
            getCoupon.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageNum", 1);
        jsonObject.put("pageRow", 1);
        jsonObject.put("couponType", 1);
        jsonObject.put("goodsId", goods.getGoodsId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getCoupon = RestClient.getShopApi().getCanUseCoupon(requestBody);
        getCoupon.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            // The coupon list sits under data.list; a missing object, list or
                            // entry leaves chosenCoupon unchanged and the price as initView set
                            // it.
                            JSONObject jsonObject = JSON.parseObject(body.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null) {
                                    List<Coupon> couponList = JSON.parseArray(jsonArray.toString(), Coupon.class);
                                    if (couponList.size() > 0) {
                                        chosenCoupon = couponList.get(0);
                                        coupon.setText(String.format("%s-%s", chosenCoupon.getName(), chosenCoupon.getPrice()));
                                        // Same clamp as in initView, with the coupon subtracted as
                                        // well. Example: final 99, topicPayed 30, coupon 20 → 49;
                                        // a coupon of 80 → 0.
                                        double finalPriceDouble = goods.getFinalPrice() - topicPayed - chosenCoupon.getPrice() > 0 ? goods.getFinalPrice() - topicPayed - chosenCoupon.getPrice() : 0;
                                        finalPrice.setText(DeviceUtil.getFloatString(finalPriceDouble, 2, 2));
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });


    }

    /**
     * Local broadcasts while this screen is alive: ACTION_COMMENT_ORDER closes it, and
     * ACTION_WXPAY_SUCCESS runs the same success path as a handler success message.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_COMMENT_ORDER.equals(intent.getAction())) {
                finish();
            }
            if (Constant.ACTION_WXPAY_SUCCESS.equals(intent.getAction())) {
                dealSuccess(true);
            }

        }
    };

    /**
     * Shared end of a successful payment: other screens are told to refresh orders, the caller
     * gets RESULT_OK, the success screen opens for this goods, and this one finishes.
     */
    private void dealSuccess(boolean canReturn) {
        LocalBroadcastManager.getInstance(OrderDetailActivity.this).sendBroadcast(new Intent(Constant.ACTION_REFRESH_ORDER));
        setResult(RESULT_OK);
        PaySuccessActivity.startInstanceActivity(OrderDetailActivity.this, goods);
        finish();
    }

    // Messages posted by PayUtils
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message codes: 1 and 3 end in dealSuccess, 2 carries an error text to toast, 4
            // carries an order number and asks the user to confirm they paid before checkOrder
            // verifies it, and 1001 broadcasts an order refresh and closes the screen. Other codes
            // are ignored, and returning false lets the Handler go on to its own handleMessage.
            switch (msg.what) {
                case 1: {
                    dealSuccess(true);
                    break;
                }
                case 2: {
                    // The error text is shown only when it is a non-empty string.
                    if (msg.obj instanceof String) {
                        String error = (String) msg.obj;
                        if (!TextUtils.isEmpty(error)) {
                            MyApplication.getMyApplication().toast(error, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                }
                case 3: {
                    dealSuccess(false);
                    break;
                }
                case 4: {
                    if (msg.obj instanceof String) {
                        String orderId = (String) msg.obj;
                        new NormalDialog.Builder(OrderDetailActivity.this).setContent("我已支付").setOkText("确认").setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkOrder(orderId);
                            }
                        }).build().show();
                    }
                    break;
                }
                // 1001 refreshes other order lists and closes without opening the payment success
                // screen.
                case 1001: {
                    LocalBroadcastManager.getInstance(OrderDetailActivity.this).sendBroadcast(new Intent(Constant.ACTION_REFRESH_ORDER));
                    finish();
                    break;
                }
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        // Coupon row taps act only in normal mode; for unpaid and finished orders the row is
        // display-only.
        switch (v.getId()) {
            case R.id.coupon_layout:
                if (type == typeNormal) {
                    // Cancelling the default-coupon request keeps a late response from overwriting
                    // whatever the user picks in the dialog.
                    if (getCoupon != null) {
                        getCoupon.cancel();
                    }
                    chooseCouponDialog = null;
                    if (chooseCouponDialog == null) {
                        chooseCouponDialog = ChooseCouponDialog.getInstance(goods, new ChooseCouponDialog.OnClickCouponListener() {
                            @Override
                            public void onClick(Coupon coupon) {
                                // The picker callback stores the choice, null meaning no coupon,
                                // and recomputes the payable amount with the same formula as
                                // initView and the coupon request, so all three must change
                                // together.
                                chosenCoupon = coupon;
                                if (coupon == null) {
                                    OrderDetailActivity.this.coupon.setText("选择优惠券");
                                    double finalPriceDouble = goods.getFinalPrice()-topicPayed > 0 ? goods.getFinalPrice()-topicPayed : 0;
                                    finalPrice.setText(DeviceUtil.getFloatString(finalPriceDouble, 2, 2));
                                } else {
                                    OrderDetailActivity.this.coupon.setText(String.format("%s-%s", coupon.getName(), coupon.getPrice()));
                                    double finalPriceDouble = goods.getFinalPrice() - topicPayed - chosenCoupon.getPrice() > 0 ? goods.getFinalPrice() - topicPayed - chosenCoupon.getPrice() : 0;
                                    finalPrice.setText(DeviceUtil.getFloatString(finalPriceDouble, 2, 2));
                                }
                            }
                        });
                    }
                    // setCoupon runs after show and passes chosenCoupon, which may still be null.
                    chooseCouponDialog.show(getSupportFragmentManager(), "");
                    chooseCouponDialog.setCoupon(chosenCoupon);
                }
                break;
        }
    }

    ChooseCouponDialog chooseCouponDialog;

    /**
     * Countdown that reposts itself every second on the activity's handler; it is started in
     * unpaid mode and for open group buys in typeDone, and stops when onDestroy removes it or the
     * guard below returns.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the activity is finishing or destroyed.
            if (isDestroyed() || isFinishing() || goods == null) {
                return;
            }
            // Orders that are not group buys count down a fixed 30 minutes from creation using the
            // device clock. Example: created 10 minutes ago gives 1,800,000 − 600,000 = 1,200,000
            // ms, passed on as 1200 seconds.
            if (goods.getIsGroupBuy() == 0 && goods.getCreateTime() > 0) {
                long secLeft = goods.getCreateTime() + 1000 * 60 * 30 - System.currentTimeMillis();
                leftTime.setText(String.format("剩%s自动关闭", DateUtil.sec2String((int) (secLeft / 1000))));
            } else if (goods.getIsGroupBuy() == 1) {
                //组团时显示团的剩余时间，自动关闭时间
                if (type == typeUnpay && goods.getEndTime() > goods.getCurrDate()) {
                    // Group buys count down against the server's current date, which this runnable
                    // advances by 1000 each tick instead of reading the device clock; unpaid
                    // orders use endTime, paid ones use the group's gbEndTime together with the
                    // number of members still missing.
                    String secLeft = DateUtil.sec2HMS(goods.getEndTime() - goods.getCurrDate());
                    leftTime.setText(String.format("剩%s自动关闭", secLeft));
                } else if (type == typeDone && goods.getGbEndTime() > goods.getCurrDate()) {
                    String secLeft = DateUtil.sec2HMS(goods.getGbEndTime() - goods.getCurrDate());
                    leftTime.setText(String.format("还差%s人拼团成功，距成团结束仅剩%s",goods.getGbRemainNum(), secLeft));
                } else {
                    // When neither deadline is ahead, the countdown row is hidden; the runnable
                    // still reschedules and keeps advancing currDate.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            leftTimeLayout.setVisibility(View.GONE);
                        }
                    });
                }
                goods.setCurrDate(goods.getCurrDate() + 1000);
            }
            handler.postDelayed(timeRunnable, 1000);
        }
    };

    /**
     * Adapter for the group-buy member grid; the first position is treated as the group leader and
     * shows the leader tag.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {

        List<Goods.User> dataList;

        public Adapter(List<Goods.User> dataList) {
            this.dataList = dataList;
        }

        public void setDataList(List<Goods.User> dataList) {
            this.dataList = dataList;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.item_gb_user, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The bounds check skips binding for a position beyond the list; members without an
            // avatar URL get the default image, others load through Glide with the avatar options.
            if (position < dataList.size()) {
                if (position == 0) {
                    holder.groupLeader.setVisibility(View.VISIBLE);
                } else {
                    holder.groupLeader.setVisibility(View.GONE);
                }
                holder.name.setText(dataList.get(position).getName());
                if (TextUtils.isEmpty(dataList.get(position).getAvatar())) {
                    holder.avatar.setImageResource(R.drawable.icon_default_avatar);
                } else {
                    Glide.with(OrderDetailActivity.this).load(dataList.get(position).getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * A null list shows no items.
         */
        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * Holds the name, avatar and leader-tag views of one member cell from item_gb_user.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView avatar;
        TextView groupLeader;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            groupLeader = itemView.findViewById(R.id.group_leader_tv);
            avatar = itemView.findViewById(R.id.avatar_iv);
        }
    }
}
