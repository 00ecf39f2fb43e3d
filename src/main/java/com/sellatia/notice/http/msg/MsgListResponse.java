package com.sellatia.notice.http.msg;

import java.util.List;

/**
 * One page of station messages of one kind.
 */
public class MsgListResponse {
    private List<MsgResponse> list;

    public List<MsgResponse> getList() {
        return list;
    }
}
