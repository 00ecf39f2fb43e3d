package com.sellatia.widget;

/**
 * What a share sends: its kind (type), the title and description of a web share, the page url,
 * and filePath, the local path or address of an image to share.
 */
public class ShareBean {

    public int type;
    public String title;
    public String des;
    public String url;
    public String filePath;

    public ShareBean(int type) {
        this.type = type;
    }
}
