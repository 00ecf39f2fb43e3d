package com.sellatia.help.complaindetail;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of ComplainDetailActivity to its fields; a missing extra keeps the field's own value.
 */
public class ComplainDetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ComplainDetailActivity substitute = (ComplainDetailActivity)target;
    if (substitute.getIntent().hasExtra("data")) {
      substitute.mIntentData = substitute.getIntent().getStringExtra("data");
    }
  }
}
