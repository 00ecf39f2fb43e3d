/*
 * Registers the course routes into a caller-supplied map, adding one provider entry and six
 * activity entries. Each entry is keyed by an uppercase path and holds a RouteMeta with the target
 * class, a lowercase path and group, an optional map of parameter types, and two trailing ints.
 * The map is the only state touched. Every key is distinct, so the order of the puts does not
 * matter, and a repeat call rewrites the same seven keys with fresh RouteMeta objects.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sellatia.course.detail.DetailActivity;
import com.sellatia.course.impl.CourseServiceImpl;
import com.sellatia.course.my.MyActivity;
import com.sellatia.course.netdisk.NetDiskCourseActivity;
import com.sellatia.course.pkg.PackageActivity;
import com.sellatia.course.playsetting.PlaySettingActivity;
import com.sellatia.course.search.SearchActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$COURSE implements IRouteGroup {
  /**
   * Writes into atlas without reading or clearing it, so entries under other keys stay, and a key
   * that is already present is replaced, as Map.put specifies.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The provider entry points at a service implementation class rather than a screen, and its
    // null parameter map means it declares nothing for injection. The last two arguments fill
    // RouteMeta.build's priority and extra slots; every route in these groups passes the same
    // pair, -1 and Integer.MIN_VALUE.
    atlas.put("/COURSE/COURSE_SERVICE_MAP", RouteMeta.build(RouteType.PROVIDER, CourseServiceImpl.class, "/course/course_service_map", "course", null, -1, -2147483648));
    // Each parameter map is an anonymous HashMap subclass filled in its instance initializer, so
    // every call allocates a new map. Keys are the extra names the screen reads and values are
    // integer type codes. Names shared across routes, such as coursePkgId and planId, carry the
    // same code wherever they appear.
    atlas.put("/COURSE/DETAIL_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, DetailActivity.class, "/course/detail_act_map", "course", new HashMap<String, Integer>() {{put("coursePkgName", 8); put("coursePkgId", 3); put("playUrl", 8); put("playName", 8); put("planId", 3); put("courseId", 3); put("needBuy", 0); put("cardId", 3); put("isSmallWindowEnter", 0); put("playType", 3); put("enterType", 3); }}, -1, -2147483648));
    atlas.put("/COURSE/MY_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, MyActivity.class, "/course/my_act_map", "course", null, -1, -2147483648));
    atlas.put("/COURSE/NET_DISK_COURSE_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, NetDiskCourseActivity.class, "/course/net_disk_course_act_map", "course", new HashMap<String, Integer>() {{put("coursePkgId", 3); put("planId", 3); put("courseId", 3); }}, -1, -2147483648));
    atlas.put("/COURSE/PACKAGE_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, PackageActivity.class, "/course/package_act_map", "course", new HashMap<String, Integer>() {{put("data", 8); put("gbUserList", 8); put("coursePkgId", 3); put("planId", 3); }}, -1, -2147483648));
    atlas.put("/COURSE/PLAY_SETTING_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, PlaySettingActivity.class, "/course/play_setting_act_map", "course", null, -1, -2147483648));
    atlas.put("/COURSE/SEARCH_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/course/search_act_map", "course", null, -1, -2147483648));
  }
}
