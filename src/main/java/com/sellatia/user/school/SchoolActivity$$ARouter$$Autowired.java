package com.sellatia.user.school;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of SchoolActivity to its fields; a missing extra keeps the field's own value.
 */
public class SchoolActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    SchoolActivity substitute = (SchoolActivity)target;
    if (substitute.getIntent().hasExtra("province")) {
      substitute.mIntentProvice = substitute.getIntent().getStringExtra("province");
    }
  }
}
