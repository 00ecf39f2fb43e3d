/*
 * Registers only the pay provider, with no activity routes and no declared parameters, so loadInto
 * adds exactly one entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sellatia.pay.impl.PayServiceImpl;

import java.util.Map;

public class ARouter$$Group$$PAY implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/PAY/PAY_SERVICE_MAP", RouteMeta.build(RouteType.PROVIDER, PayServiceImpl.class, "/pay/pay_service_map", "pay", null, -1, -2147483648));
  }
}
