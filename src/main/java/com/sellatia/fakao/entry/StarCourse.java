/*
 * Read-only serializable pair of a poster string and a url string.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class StarCourse implements Serializable {
    private String poster;
    private String url;

    public String getPoster() {
        return poster;
    }

    public String getUrl() {
        return url;
    }
}
