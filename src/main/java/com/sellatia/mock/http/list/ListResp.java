package com.sellatia.mock.http.list;

import com.sellatia.fakao.entry.MokaoBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of mock exams; customField holds the banner entries of the first page.
 */
public class ListResp implements Serializable {

    private List<MokaoBean> list;
    private List<String> customField;

    public List<MokaoBean> getList() {
        return list;
    }

    public List<String> getCustomField() {
        return customField;
    }
}
