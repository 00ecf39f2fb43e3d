/*
 * Request carrying a law type, a user id, the app type read from AppRouterService at construction,
 * and a list of type filters copied from the varargs.
 */
package com.sellatia.recite.http.cata;

import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.ArrayList;
import java.util.List;

public class CataReq {

    public int lawType;
    public int ruserId;
    public int mockType;
    public List<Integer> typeList;

    public CataReq(int lawType, int ruserid, Integer... typeList) {
        this.lawType = lawType;
        // Never null: for example, new CataReq(1, 7, 0) leaves it empty.
        this.typeList = new ArrayList<>(0);
        this.ruserId = ruserid;
        mockType = AppRouterService.getCurAppType();
        // a single 0 means "no type filter"
        if (typeList == null || typeList.length <= 0 || (typeList.length == 1 && typeList[0] == 0)) return;
        for (Integer integer : typeList) {
            this.typeList.add(integer);
        }
    }
}
