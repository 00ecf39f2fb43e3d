/*
 * One page of the user's complaints, read from the list field of getComplain's answer.
 */
package com.sellatia.help.http.complain;

import com.sellatia.help.complain.ComplainBean;

import java.util.List;

/**
 * Answer of getComplain.
 */
public class ComplainListResponse {
    private List<ComplainBean> list;

    public List<ComplainBean> getList() {
        return list;
    }
}
