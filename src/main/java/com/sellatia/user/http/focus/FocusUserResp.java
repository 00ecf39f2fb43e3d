package com.sellatia.user.http.focus;

import com.sellatia.user.http.userinfo.FormUserInfoResp;

import java.util.List;

/**
 * One page of followed users, fans or users to invite.
 */
public class FocusUserResp {
    private List<FormUserInfoResp> list;

    public List<FormUserInfoResp> getList() {
        return list;
    }
}
