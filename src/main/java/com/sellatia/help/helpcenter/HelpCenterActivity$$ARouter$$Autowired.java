package com.sellatia.help.helpcenter;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of HelpCenterActivity to its fields; a missing extra keeps the field's own value.
 */
public class HelpCenterActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    HelpCenterActivity substitute = (HelpCenterActivity)target;
    if (substitute.getIntent().hasExtra("data")) {
      substitute.mIntentData = substitute.getIntent().getStringExtra("data");
    }
  }
}
