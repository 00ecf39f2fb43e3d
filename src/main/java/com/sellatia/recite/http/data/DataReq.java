/*
 * Request carrying a law type and user id; mockType is not an argument but the current app type
 * taken from AppRouterService.
 */
package com.sellatia.recite.http.data;

import com.sellatia.routercore.moduleservice.AppRouterService;

public class DataReq {

    public int ruserId;
    public int lawType;
    public int mockType;

    public DataReq(int lawType, int ruserId) {
        this.lawType = lawType;
        this.ruserId = ruserId;
        mockType = AppRouterService.getCurAppType();
    }
}
