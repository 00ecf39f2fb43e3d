/*
 * Adds the two information routes to the map: a detail screen that declares one parameter, infoId,
 * and the provider class. This DetailActivity is imported from the infomation package, so it is a
 * different class from the course group's DetailActivity despite the shared simple name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sellatia.infomation.detail.DetailActivity;
import com.sellatia.infomation.impl.InfomationServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$INFOMATION implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // infoId carries the same type code as courseId and planId in the course routes.
    atlas.put("/INFOMATION/DETAIL_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, DetailActivity.class, "/infomation/detail_act_map", "infomation", new HashMap<String, Integer>() {{put("infoId", 3); }}, -1, -2147483648));
    atlas.put("/INFOMATION/INFOMATION_SERVICE_MAP", RouteMeta.build(RouteType.PROVIDER, InfomationServiceImpl.class, "/infomation/infomation_service_map", "infomation", null, -1, -2147483648));
  }
}
