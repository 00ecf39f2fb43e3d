/*
 * Adds the download routes to the supplied map: three activity screens and one provider, laid out
 * like the other groups. Each map key keeps an uppercase DOWNLOAD prefix, while the path and group
 * stored in each RouteMeta are lowercase. Only the cache screen declares parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sellatia.download.cache.CacheActivity;
import com.sellatia.download.course.CourseDownloadActivity;
import com.sellatia.download.impl.DownloadServiceImpl;
import com.sellatia.download.manager.ManagerActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$DOWNLOAD implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // dissmissTip is the literal extra name, so a sender must match that spelling exactly.
    // coursePkgId and planId carry the same codes as in the course routes, while classId shares
    // its code with title and coursePkgName.
    atlas.put("/DOWNLOAD/CACHE_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, CacheActivity.class, "/download/cache_act_map", "download", new HashMap<String, Integer>() {{put("coursePkgName", 8); put("classId", 8); put("dissmissTip", 0); put("coursePkgId", 3); put("planId", 3); put("title", 8); }}, -1, -2147483648));
    atlas.put("/DOWNLOAD/COURSE_DOWNLOAD_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, CourseDownloadActivity.class, "/download/course_download_act_map", "download", null, -1, -2147483648));
    atlas.put("/DOWNLOAD/DOWNLOAD_SERVICE_MAP", RouteMeta.build(RouteType.PROVIDER, DownloadServiceImpl.class, "/download/download_service_map", "download", null, -1, -2147483648));
    atlas.put("/DOWNLOAD/MANAGER_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, ManagerActivity.class, "/download/manager_act_map", "download", null, -1, -2147483648));
  }
}
