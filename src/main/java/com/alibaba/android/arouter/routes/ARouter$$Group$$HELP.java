/*
 * Registers the help routes: six activity screens covering complaint and help-center pages, plus
 * one provider, inserted into the given map under uppercase keys. Five screens declare a single
 * parameter each, named either faqBean or data, all with the same type code. The complaint list
 * screen and the provider declare none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sellatia.help.complain.ComplainActivity;
import com.sellatia.help.complaindetail.ComplainDetailActivity;
import com.sellatia.help.complainitemlist.ComplainItemListActivity;
import com.sellatia.help.complainlist.ComplainListActivity;
import com.sellatia.help.helpcenter.HelpCenterActivity;
import com.sellatia.help.impl.HelpServiceImpl;
import com.sellatia.help.web.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$HELP implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ComplainActivity and WebActivity both declare faqBean with the same code, so one extra name
    // and type serves either route.
    atlas.put("/HELP/COMPLAIN_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, ComplainActivity.class, "/help/complain_act_map", "help", new HashMap<String, Integer>() {{put("faqBean", 8); }}, -1, -2147483648));
    atlas.put("/HELP/COMPLAIN_DETAIL_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, ComplainDetailActivity.class, "/help/complain_detail_act_map", "help", new HashMap<String, Integer>() {{put("data", 8); }}, -1, -2147483648));
    atlas.put("/HELP/COMPLAIN_ITEM_LIST_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, ComplainItemListActivity.class, "/help/complain_item_list_act_map", "help", new HashMap<String, Integer>() {{put("data", 8); }}, -1, -2147483648));
    // The complaint list passes a null parameter map, unlike its detail and item-list neighbours,
    // which each declare data.
    atlas.put("/HELP/COMPLAIN_LIST_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, ComplainListActivity.class, "/help/complain_list_act_map", "help", null, -1, -2147483648));
    atlas.put("/HELP/HELP_CENTER_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, HelpCenterActivity.class, "/help/help_center_act_map", "help", new HashMap<String, Integer>() {{put("data", 8); }}, -1, -2147483648));
    // The provider sits between activity entries in the insertion sequence; because every key is
    // unique, its position has no effect on lookups.
    atlas.put("/HELP/HELP_SERVICE_MAP", RouteMeta.build(RouteType.PROVIDER, HelpServiceImpl.class, "/help/help_service_map", "help", null, -1, -2147483648));
    atlas.put("/HELP/WEB_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/help/web_act_map", "help", new HashMap<String, Integer>() {{put("faqBean", 8); }}, -1, -2147483648));
  }
}
