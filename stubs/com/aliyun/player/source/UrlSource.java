// Stand-in for the Aliyun player (com.aliyun.player): a media source given by URL or file path.
package com.aliyun.player.source;

public class UrlSource {

    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
