/*
 * Registers the inner-class group: one provider and one activity that declares two parameters,
 * summaryBean and classBean, with the same type code. The provider key spells INNERCLASS as one
 * word, while the activity key splits it as INNER_CLASS, so a caller must use each key exactly as
 * written.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sellatia.innerclass.impl.InnerclassServiceImpl;
import com.sellatia.innerclass.innerclass.InnerClassActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$INNERCLASS implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/INNERCLASS/INNERCLASS_SERVICE_MAP", RouteMeta.build(RouteType.PROVIDER, InnerclassServiceImpl.class, "/innerclass/innerclass_service_map", "innerclass", null, -1, -2147483648));
    atlas.put("/INNERCLASS/INNER_CLASS_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, InnerClassActivity.class, "/innerclass/inner_class_act_map", "innerclass", new HashMap<String, Integer>() {{put("summaryBean", 8); put("classBean", 8); }}, -1, -2147483648));
  }
}
