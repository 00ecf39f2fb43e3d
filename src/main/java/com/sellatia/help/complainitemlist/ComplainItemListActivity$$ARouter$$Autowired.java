package com.sellatia.help.complainitemlist;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of ComplainItemListActivity to its fields; a missing extra keeps the field's own value.
 */
public class ComplainItemListActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ComplainItemListActivity substitute = (ComplainItemListActivity)target;
    if (substitute.getIntent().hasExtra("data")) {
      substitute.mIntentData = substitute.getIntent().getStringExtra("data");
    }
  }
}
