package com.sellatia.bean;

/**
 * A study card as the modules receive it: the app's card plus the user's access to it.
 */
public class Card extends com.sellatia.fakao.entry.Card {
    private boolean vip;
    private boolean bought;
    private int cardId;
    private int cardType;
    private int packageId;
    private int subCourseId;
    private String videoMeta;

    /**
     * Whether the card is for VIPs only.
     */
    public boolean isVip() {
        return vip;
    }

    public boolean isBought() {
        return bought;
    }

    public int getCardId() {
        return cardId;
    }

    public int getCardType() {
        return cardType;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getSubCourseId() {
        return subCourseId;
    }

    /**
     * The card's live or video address.
     */
    public String getVideoMeta() {
        return videoMeta;
    }
}
