package com.sellatia.classroom.record;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (type, userId) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class RecordActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    RecordActivity substitute = (RecordActivity)target;
    substitute.mIntentType = substitute.getIntent().getIntExtra("type", substitute.mIntentType);
    substitute.mIntentUserId = substitute.getIntent().getIntExtra("userId", substitute.mIntentUserId);
  }
}
