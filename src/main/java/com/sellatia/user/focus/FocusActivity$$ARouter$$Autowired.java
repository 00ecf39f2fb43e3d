package com.sellatia.user.focus;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of FocusActivity to its fields; a missing extra keeps the field's own value.
 */
public class FocusActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    FocusActivity substitute = (FocusActivity)target;
    if (substitute.getIntent().hasExtra("userArrayList")) {
      substitute.mIntentArrayStr = substitute.getIntent().getStringExtra("userArrayList");
    }
    substitute.mIntentPostId = substitute.getIntent().getIntExtra("postId", substitute.mIntentPostId);
    substitute.mIntentType = substitute.getIntent().getIntExtra("type", substitute.mIntentType);
  }
}
