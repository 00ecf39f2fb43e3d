package com.sellatia.search.http.all;

/**
 * Body of searchAll. type: 1 objective topics, 2 law articles, 3 subjective questions.
 */
public class AllRequest {
    public int ruserId;
    public String content;
    public int type;
    public int pageNum = 1;
    public int pageRow;

    public AllRequest(int ruserId, String content, int type, int pageRow) {
        this.ruserId = ruserId;
        this.content = content;
        this.type = type;
        this.pageRow = pageRow;
    }
}
