/*
 * A fully settable news item with an int id, a picture string and a URL. Each field can be set on
 * its own, so nothing ensures that pic or url is non-null.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class News implements Serializable {
    private int id;
    private String pic;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
