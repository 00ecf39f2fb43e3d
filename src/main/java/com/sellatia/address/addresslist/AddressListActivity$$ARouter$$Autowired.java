package com.sellatia.address.addresslist;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddressListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressListActivity substitute = (AddressListActivity)target;
    // The current field values serve as defaults, so the initializers in the activity apply when
    // an extra is missing.
    substitute.mIntentType = substitute.getIntent().getIntExtra("type", substitute.mIntentType);
    substitute.mIntentAddressId = substitute.getIntent().getLongExtra("addressId", substitute.mIntentAddressId);
  }
}
