package com.sellatia.user.modifyphone;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of ModifyPhoneActivity to its fields; a missing extra keeps the field's own value.
 */
public class ModifyPhoneActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ModifyPhoneActivity substitute = (ModifyPhoneActivity)target;
    if (substitute.getIntent().hasExtra("newPhone")) {
      substitute.mIntentNewPhone = substitute.getIntent().getStringExtra("newPhone");
    }
    substitute.mIntentType = substitute.getIntent().getIntExtra("type", substitute.mIntentType);
  }
}
