package com.sellatia.user.user;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of UserActivity to its fields; a missing extra keeps the field's own value.
 */
public class UserActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    UserActivity substitute = (UserActivity)target;
    substitute.mIntentDefaultPosition = substitute.getIntent().getIntExtra("defaultPosition", substitute.mIntentDefaultPosition);
    substitute.mIntentUserId = substitute.getIntent().getIntExtra("userId", substitute.mIntentUserId);
  }
}
