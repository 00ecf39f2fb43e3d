/*
 * Adds the four launch routes, three screens and one provider, none of which declares parameters,
 * so each RouteMeta gets a null parameter map. The welcome route's key and stored path keep the
 * spelling WELCOM, matching its class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sellatia.launch.first.FirstActivity;
import com.sellatia.launch.impl.LaunchServiceImpl;
import com.sellatia.launch.privacy.PrivacyActivity;
import com.sellatia.launch.welcom.WelcomActivity;

import java.util.Map;

public class ARouter$$Group$$LAUNCH implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This FirstActivity is com.sellatia.launch.first's class, not the main group's class of the
    // same name.
    atlas.put("/LAUNCH/FIRST_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, FirstActivity.class, "/launch/first_act_map", "launch", null, -1, -2147483648));
    atlas.put("/LAUNCH/LAUNCH_SERVICE_MAP", RouteMeta.build(RouteType.PROVIDER, LaunchServiceImpl.class, "/launch/launch_service_map", "launch", null, -1, -2147483648));
    atlas.put("/LAUNCH/PRIVACY_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, PrivacyActivity.class, "/launch/privacy_act_map", "launch", null, -1, -2147483648));
    atlas.put("/LAUNCH/WELCOM_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, WelcomActivity.class, "/launch/welcom_act_map", "launch", null, -1, -2147483648));
  }
}
