/*
 * Copies extras from the launch intent into the GoodsDetailActivity passed to inject: view_from,
 * data and goods as strings, and goodsId and planId as ints.
 */
package com.sellatia.shop.goods.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The extras of /SHOP/GOODS_DETAIL_ACT_MAP (its route's parameters) into the screen's fields.
 */
public class GoodsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsDetailActivity substitute = (GoodsDetailActivity)target;
    substitute.viewFrom = substitute.getIntent().getStringExtra("view_from");
    // A missing string extra yields null, which replaces whatever the field held before.
    substitute.coursePkgData = substitute.getIntent().getStringExtra("data");
    // Using the field's current value as the default leaves the field unchanged when the extra is
    // absent; planId works the same way.
    substitute.goodsId = substitute.getIntent().getIntExtra("goodsId", substitute.goodsId);
    substitute.goodsData = substitute.getIntent().getStringExtra("goods");
    substitute.planId = substitute.getIntent().getIntExtra("planId", substitute.planId);
  }
}
