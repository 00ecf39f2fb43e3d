/*
 * Holds one goods item or order as parsed from server JSON, with a getter for each field and five
 * setters on the outer class. getTypeBg maps type to a drawable of this module, and
 * getPayTypeString maps payType to a label. Goods and every nested class implement Serializable,
 * so a whole item can be written out together with its group buy, user, package, return and
 * more-info parts.
 */
package com.sellatia.shop.bean;

import com.sellatia.shop.R;

import java.io.Serializable;
import java.util.List;

/**
 * A goods item of the shop, and an order of one (the order fields are filled when the server
 * answers for an order). Read by Gson (ShopHttp) and fastjson (RestClient callers).
 */
public class Goods implements Serializable {
    /**
     * Primitive fields take 0, 0.0 or false when the JSON has no value for them, so a missing
     * number reads as zero.
     */
    private int id;
    private int goodsId;
    private String name;
    private String goodsName;
    private int type;
    private String typeName;
    private String cover;
    /**
     * price, markingPrice and gbPrice are boxed, so an absent value stays null and their getters
     * return null. Unboxing that null into a double throws NullPointerException.
     */
    private Double price;
    private Double markingPrice;
    private Double gbPrice;
    /**
     * These prices are primitives: an absent value reads as 0.0 and can't be told apart from a
     * real zero.
     */
    private double finalPrice;
    private double payPrice;
    private double promotionPrice;
    private String promotionName;
    private double appointmentPrice;
    private double canGetCouponPrice;
    private double couponPrice;
    private String couponName;
    /**
     * stock is boxed too, so null means no value was sent, unlike 0.
     */
    private Integer stock;
    private int sales;
    private int maxSales;
    private int hot;
    private int status;
    private int payStatus;
    private int isValid;
    private int specialStatus;
    private int canPay;
    private int canPayMore;
    private int alreadyPay;
    private int canReturn;
    private int isAppraise;
    private int isFreeBatch;
    private int isGroupBuy;
    private int needAddress;
    private int noPayStatus;
    private String noPayInfo;
    private int notifyPerson;
    private int payType;
    private int sourceType;
    private String orderNumber;
    private long createTime;
    private long payCreateTime;
    private long payStartTime;
    private long endTime;
    private long currDate;
    private String address;
    private String addressName;
    private String addressPhone;
    private int applyId;
    private int applyStatus;
    private long applyCreateTime;
    private String applyMsg;
    private String applyDealMsg;
    private double applyReturnPrice;
    private String returnMsg;
    /**
     * Nested objects stay null when the JSON lacks them, so getReturnParam, getGroupBuy and
     * getMoreInfo can return null.
     */
    private ReturnParam returnParam;
    private int courseId;
    private int coursePackageId;
    private long finalExamTime;
    private int gtpId;
    private String gtpName;
    private String goodsUrl;
    private boolean vip;
    private boolean recitation;
    private int gbType;
    private int gbStatus;
    private long gbStartTime;
    private long gbEndTime;
    private int gbSuccessNum;
    private int gbRemainNum;
    private int groupBuyNum;
    private int groupBuyId;
    private String gbDescribe;
    private String gbShareTitle;
    private String gbShareSummary;
    private String gbShareImgUrl;
    private GroupBuyBean groupBuy;
    /**
     * Lists stay null rather than empty when absent. When a Goods is serialised, each list object
     * must be serializable as well.
     */
    private List<User> groupBuyUsers;
    private List<User> latelyRUser;
    private List<PayPackageListBean> payPackageList;
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. A Goods
     * serialised before a field change can't be read after it.
     */
    private MoreInfo moreInfo;

    /**
     * Getters return the stored references, so changing a returned list changes this Goods.
     */
    public int getId() {
        return id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    /**
     * Replaces the parsed goodsId.
     */
    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing type changes what getTypeBg returns; setType(3) gives the course background.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCover() {
        return cover;
    }

    public Double getPrice() {
        return price;
    }

    public Double getMarkingPrice() {
        return markingPrice;
    }

    public Double getGbPrice() {
        return gbPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public double getAppointmentPrice() {
        return appointmentPrice;
    }

    public double getCanGetCouponPrice() {
        return canGetCouponPrice;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public String getCouponName() {
        return couponName;
    }

    public Integer getStock() {
        return stock;
    }

    public int getSales() {
        return sales;
    }

    public int getMaxSales() {
        return maxSales;
    }

    public int getHot() {
        return hot;
    }

    public int getStatus() {
        return status;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getIsValid() {
        return isValid;
    }

    public int getSpecialStatus() {
        return specialStatus;
    }

    public int getCanPay() {
        return canPay;
    }

    public int getCanPayMore() {
        return canPayMore;
    }

    public int getAlreadyPay() {
        return alreadyPay;
    }

    public int getCanReturn() {
        return canReturn;
    }

    public int getIsAppraise() {
        return isAppraise;
    }

    public int getIsFreeBatch() {
        return isFreeBatch;
    }

    public int getIsGroupBuy() {
        return isGroupBuy;
    }

    /**
     * Replaces the parsed isGroupBuy value.
     */
    public void setIsGroupBuy(int isGroupBuy) {
        this.isGroupBuy = isGroupBuy;
    }

    public int getNeedAddress() {
        return needAddress;
    }

    public int getNoPayStatus() {
        return noPayStatus;
    }

    public String getNoPayInfo() {
        return noPayInfo;
    }

    public int getNotifyPerson() {
        return notifyPerson;
    }

    public int getPayType() {
        return payType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPayCreateTime() {
        return payCreateTime;
    }

    public long getPayStartTime() {
        return payStartTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCurrDate() {
        return currDate;
    }

    /**
     * Replaces the parsed currDate.
     */
    public void setCurrDate(long currDate) {
        this.currDate = currDate;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public int getApplyId() {
        return applyId;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public long getApplyCreateTime() {
        return applyCreateTime;
    }

    public String getApplyMsg() {
        return applyMsg;
    }

    public String getApplyDealMsg() {
        return applyDealMsg;
    }

    public double getApplyReturnPrice() {
        return applyReturnPrice;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public ReturnParam getReturnParam() {
        return returnParam;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCoursePackageId() {
        return coursePackageId;
    }

    public long getFinalExamTime() {
        return finalExamTime;
    }

    /**
     * Replaces the parsed finalExamTime.
     */
    public void setFinalExamTime(long finalExamTime) {
        this.finalExamTime = finalExamTime;
    }

    public int getGtpId() {
        return gtpId;
    }

    public String getGtpName() {
        return gtpName;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isRecitation() {
        return recitation;
    }

    public int getGbType() {
        return gbType;
    }

    public int getGbStatus() {
        return gbStatus;
    }

    public long getGbStartTime() {
        return gbStartTime;
    }

    public long getGbEndTime() {
        return gbEndTime;
    }

    public int getGbSuccessNum() {
        return gbSuccessNum;
    }

    public int getGbRemainNum() {
        return gbRemainNum;
    }

    public int getGroupBuyNum() {
        return groupBuyNum;
    }

    public int getGroupBuyId() {
        return groupBuyId;
    }

    public String getGbDescribe() {
        return gbDescribe;
    }

    public String getGbShareTitle() {
        return gbShareTitle;
    }

    public String getGbShareSummary() {
        return gbShareSummary;
    }

    public String getGbShareImgUrl() {
        return gbShareImgUrl;
    }

    public GroupBuyBean getGroupBuy() {
        return groupBuy;
    }

    public List<User> getGroupBuyUsers() {
        return groupBuyUsers;
    }

    public List<User> getLatelyRUser() {
        return latelyRUser;
    }

    public List<PayPackageListBean> getPayPackageList() {
        return payPackageList;
    }

    public MoreInfo getMoreInfo() {
        return moreInfo;
    }

    /**
     * Background of the type label: VIP goods, courses and camps, everything else.
     */
    public int getTypeBg() {
        // Returns a drawable resource id. Any type other than 1, 2 or 3, including 0 when type was
        // absent, gets the other background.
        switch (type) {
            case 1:
                return R.drawable.shape_goods_type_vip;
            case 2:
            case 3:
                return R.drawable.shape_goods_type_course;
            default:
                return R.drawable.shape_goods_type_other;
        }
    }

    /**
     * payType 1 WeChat, 2 Alipay, 3 an activation code.
     */
    public String getPayTypeString() {
        // payType 0, which is what an absent value reads as, and any other unlisted code give "其他"
        // (other).
        switch (payType) {
            case 1:
                return "微信支付";
            case 2:
                return "支付宝";
            case 3:
                return "激活码兑换";
            default:
                return "其他";
        }
    }

    /**
     * Nested parts implement Serializable so that writing a Goods does not fail on them with
     * NotSerializableException.
     */
    public static class GroupBuyBean implements Serializable {
        private int id;
        private int status;
        private int remainNum;
        private long endTime;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getRemainNum() {
            return remainNum;
        }

        public long getEndTime() {
            return endTime;
        }
    }

    /**
     * Entry of payPackageList: a name and a price, the price reading 0.0 when absent.
     */
    public static class PayPackageListBean implements Serializable {
        private String goodsName;
        private double payPrice;

        public String getGoodsName() {
            return goodsName;
        }

        public double getPayPrice() {
            return payPrice;
        }
    }

    /**
     * Three price fields, each 0.0 when absent.
     */
    public static class ReturnParam implements Serializable {
        private double firstPrice;
        private double secondPrice;
        private double timePrice;

        public double getFirstPrice() {
            return firstPrice;
        }

        public double getSecondPrice() {
            return secondPrice;
        }

        public double getTimePrice() {
            return timePrice;
        }
    }

    /**
     * Entry of groupBuyUsers and latelyRUser. It is the only nested class with setters, so callers
     * can build or change entries.
     */
    public static class User implements Serializable {
        private String avatar;
        private String name;
        private boolean invite;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isInvite() {
            return invite;
        }

        public void setInvite(boolean invite) {
            this.invite = invite;
        }
    }

    /**
     * Text and link fields that stay null when absent; nothing in this class checks them.
     */
    public static class MoreInfo implements Serializable {
        private String summary;
        private String imageUrl;
        private String videoUrl;
        private String showHint;
        private String courseNotice;

        public String getSummary() {
            return summary;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getShowHint() {
            return showHint;
        }

        public String getCourseNotice() {
            return courseNotice;
        }
    }
}
