package com.sellatia.user.modify;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of ModifyActivity to its fields; a missing extra keeps the field's own value.
 */
public class ModifyActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ModifyActivity substitute = (ModifyActivity)target;
    if (substitute.getIntent().hasExtra("data")) {
      substitute.mIntentDataStr = substitute.getIntent().getStringExtra("data");
    }
    substitute.mIntentType = substitute.getIntent().getIntExtra("type", substitute.mIntentType);
  }
}
