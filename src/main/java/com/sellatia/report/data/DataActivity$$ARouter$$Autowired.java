package com.sellatia.report.data;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (mockType) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class DataActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    DataActivity substitute = (DataActivity)target;
    substitute.mIntentMockType = substitute.getIntent().getIntExtra("mockType", substitute.mIntentMockType);
  }
}
