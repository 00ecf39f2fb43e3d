/*
 * Registers the main group's three screens and its provider, none with declared parameters. Its
 * keys differ from the launch group's only by prefix, so /MAIN/FIRST_ACT_MAP and
 * /LAUNCH/FIRST_ACT_MAP can coexist if both groups load into one map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sellatia.main.first.FirstActivity;
import com.sellatia.main.firstkaoyan.FirstKaoyanActivity;
import com.sellatia.main.impl.MainServiceImpl;
import com.sellatia.main.main.MainActivity;

import java.util.Map;

public class ARouter$$Group$$MAIN implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This FirstActivity is com.sellatia.main.first's class and is distinct from the launch group's
    // FirstActivity.
    atlas.put("/MAIN/FIRST_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, FirstActivity.class, "/main/first_act_map", "main", null, -1, -2147483648));
    // The stored path repeats the key in lowercase, for example /main/first_kaoyan_act_map for
    // /MAIN/FIRST_KAOYAN_ACT_MAP.
    atlas.put("/MAIN/FIRST_KAOYAN_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, FirstKaoyanActivity.class, "/main/first_kaoyan_act_map", "main", null, -1, -2147483648));
    atlas.put("/MAIN/MAIN_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/main_act_map", "main", null, -1, -2147483648));
    atlas.put("/MAIN/MAIN_SERVICE_MAP", RouteMeta.build(RouteType.PROVIDER, MainServiceImpl.class, "/main/main_service_map", "main", null, -1, -2147483648));
  }
}
