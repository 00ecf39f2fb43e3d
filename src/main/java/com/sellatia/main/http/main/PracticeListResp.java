package com.sellatia.main.http.main;

import com.sellatia.fakao.entry.Category;

import java.io.Serializable;
import java.util.List;

/**
 * A volume of the practice tree: its name and its categories.
 */
public class PracticeListResp implements Serializable {
    private String name;
    private List<Category> contentArray;

    public String getName() {
        return name;
    }

    public List<Category> getContentArray() {
        return contentArray;
    }
}
