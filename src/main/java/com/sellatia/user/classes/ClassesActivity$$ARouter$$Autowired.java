package com.sellatia.user.classes;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of ClassesActivity to its fields; a missing extra keeps the field's own value.
 */
public class ClassesActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ClassesActivity substitute = (ClassesActivity)target;
    substitute.mIntentShowBatchId = substitute.getIntent().getIntExtra("showBatchId", substitute.mIntentShowBatchId);
  }
}
