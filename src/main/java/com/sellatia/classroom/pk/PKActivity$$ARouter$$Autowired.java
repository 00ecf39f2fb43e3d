package com.sellatia.classroom.pk;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (type) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class PKActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PKActivity substitute = (PKActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
