package com.sellatia.classroom.pkhistory;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (queryType) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class PkHistoryActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PkHistoryActivity substitute = (PkHistoryActivity)target;
    substitute.queryType = substitute.getIntent().getIntExtra("queryType", substitute.queryType);
  }
}
