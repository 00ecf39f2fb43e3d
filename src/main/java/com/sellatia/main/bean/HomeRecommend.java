/*
 * Models one home recommendation entry whose type (1 to 4) is also the list adapter's view type,
 * so each kind of entry gets its own layout. id and goodsId fall back on each other, and
 * getTagName turns type and subType into a display label.
 */
package com.sellatia.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeRecommend implements MultiItemEntity {

    public static final int TYPE_BANNER = 1;//banner
    public static final int TYPE_NEWS = 2;//资讯
    public static final int TYPE_GOODS = 3;//商品
    public static final int TYPE_COURSE_PKG = 4;//学习包


    private Integer id;//为空时取 goodsId
    private Integer goodsId;//为空时取 id
    private Integer coursePackageId;

    /**
     * Set by the constructor and read unboxed by getItemType and getTagName, so it must not be
     * null when either is called.
     */
    private Integer type;//栏目 1banner，2资讯，3商品，4学习包

    private String name;
    private Integer num;

    private String content;
    private String cover;//封面img

    private String forwardCode;
    private String forwardContent;
    private Integer subType;//商品类型，对应的标签见 getTagName


    /**
     * Only type is set here; every other field arrives through setters and may be null.
     */
    public HomeRecommend(Integer type) {
        this.type = type;
    }

    /**
     * Types 2 and 4 give fixed labels. Type 3 picks a label by subType, and 9, 10 and every
     * unlisted value give the same label as type 4. Any other type, such as banner 1, gives an
     * empty string. Both switches unbox an Integer, so a null type, or a null subType when type is
     * 3, throws NullPointerException.
     */
    public String getTagName() {
        String str = "";
        switch (type) {
            case 2:
                str = "资讯";
                break;
            case 3:
                switch (subType) {
                    case 1:
                        str = "内部班";
                        break;
                    case 2:
                        str = "训练营";
                        break;
                    case 3:
                        str = "单卖小课";
                        break;
                    case 4:
                        str = "书籍资料";
                        break;
                    case 5:
                        str = "案例速练体验";
                        break;
                    case 6:
                        str = "案例速练权限";
                        break;
                    case 7:
                        str = "题库包";
                        break;
                    case 8:
                        str = "全题库包";
                        break;
                    case 9:
                        str = "学习包";
                        break;
                    case 10:
                        str = "学习包";
                        break;
                    default:
                        str = "学习包";
                        break;
                }
                break;
            case 4:
                str = "学习包";
                break;
        }
        return str;
    }

    /**
     * Unboxes type for the adapter's layout choice, so a null type throws NullPointerException
     * here.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * With id null and goodsId 7, both getId and getGoodsId return 7; null comes back only when
     * both fields are null.
     */
    public Integer getId() {
        return id == null ? goodsId : id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Mirror of getId: the goods ID wins when it is set, and id is used otherwise.
     */
    public Integer getGoodsId() {
        return goodsId == null ? id : goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getForwardCode() {
        return forwardCode;
    }

    public void setForwardCode(String forwardCode) {
        this.forwardCode = forwardCode;
    }

    public Integer getSubType() {
        return subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public String getForwardContent() {
        return forwardContent;
    }

    public void setForwardContent(String forwardContent) {
        this.forwardContent = forwardContent;
    }

    public Integer getCoursePackageId() {
        return coursePackageId;
    }

    public void setCoursePackageId(Integer coursePackageId) {
        this.coursePackageId = coursePackageId;
    }
}
