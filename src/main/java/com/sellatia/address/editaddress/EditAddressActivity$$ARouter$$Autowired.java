/*
 * Copies the launching Intent's "type" and "data" extras into an EditAddressActivity's mIntentType
 * and mIntentData when ARouter injection runs.
 */
package com.sellatia.address.editaddress;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditAddressActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditAddressActivity substitute = (EditAddressActivity)target;
    // A missing "type" extra keeps the field's preset value of 1, so the screen opens in add mode.
    substitute.mIntentType = substitute.getIntent().getIntExtra("type", substitute.mIntentType);
    substitute.mIntentData = substitute.getIntent().getStringExtra("data");
  }
}
