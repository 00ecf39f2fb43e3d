/*
 * Adds the notice screen and the notice provider to the map, neither with declared parameters. The
 * uppercase NOTICE prefix in each key differs from the lowercase group name stored in each
 * RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sellatia.notice.impl.NoticeServiceImpl;
import com.sellatia.notice.notice.NoticeActivity;

import java.util.Map;

public class ARouter$$Group$$NOTICE implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/NOTICE/NOTICE_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, NoticeActivity.class, "/notice/notice_act_map", "notice", null, -1, -2147483648));
    atlas.put("/NOTICE/NOTICE_SERVICE_MAP", RouteMeta.build(RouteType.PROVIDER, NoticeServiceImpl.class, "/notice/notice_service_map", "notice", null, -1, -2147483648));
  }
}
