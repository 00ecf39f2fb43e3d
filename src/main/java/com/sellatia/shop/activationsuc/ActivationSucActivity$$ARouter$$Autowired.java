/*
 * Copies launch-intent extras into the fields of the ActivationSucActivity passed to inject,
 * reading the goods id, name, type and other id. ActivationSucActivity calls this through ARouter
 * before it reads those fields.
 */
package com.sellatia.shop.activationsuc;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivationSucActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivationSucActivity substitute = (ActivationSucActivity)target;
    // Int extras fall back to the field's current value, which is 0 from its initializer. String
    // extras become null when the key is absent, replacing the "" default of mIntentGoodsName.
    substitute.mIntentGoodsId = substitute.getIntent().getIntExtra("goodsId", substitute.mIntentGoodsId);
    substitute.mIntentGoodsName = substitute.getIntent().getStringExtra("goodsName");
    substitute.mIntentGoodsType = substitute.getIntent().getIntExtra("goodsType", substitute.mIntentGoodsType);
    substitute.mIntentOtherId = substitute.getIntent().getStringExtra("otherId");
  }
}
