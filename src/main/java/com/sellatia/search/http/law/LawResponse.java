package com.sellatia.search.http.law;

import java.util.List;

/**
 * Answer of searchLawItem: the laws whose articles hold the keyword.
 */
public class LawResponse {
    private List<Law> list;

    public List<Law> getList() {
        return list;
    }
}
