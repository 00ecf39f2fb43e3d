package com.sellatia.user.ring;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of RingActivity to its fields; a missing extra keeps the field's own value.
 */
public class RingActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    RingActivity substitute = (RingActivity)target;
    if (substitute.getIntent().hasExtra("data")) {
      substitute.mIntentDataStr = substitute.getIntent().getStringExtra("data");
    }
  }
}
