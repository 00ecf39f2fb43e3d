package com.sellatia.search.http.all;

import com.sellatia.search.http.law.Law;

import java.util.List;

/**
 * Answer of searchAll for one kind of result.
 */
public class AllLawResponse {
    private int total;
    private List<Law> list;

    public int getTotal() {
        return total;
    }

    public List<Law> getList() {
        return list;
    }
}
