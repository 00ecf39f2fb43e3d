package com.sellatia.classroom.skin;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (userId, bgId) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class SkinActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    SkinActivity substitute = (SkinActivity)target;
    substitute.mIntentUserId = substitute.getIntent().getIntExtra("userId", substitute.mIntentUserId);
    substitute.mIntentBgId = substitute.getIntent().getIntExtra("bgId", substitute.mIntentBgId);
  }
}
