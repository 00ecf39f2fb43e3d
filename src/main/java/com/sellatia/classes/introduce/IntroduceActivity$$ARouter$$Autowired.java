package com.sellatia.classes.introduce;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (rangType) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class IntroduceActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    IntroduceActivity substitute = (IntroduceActivity)target;
    substitute.mIntentRangType = substitute.getIntent().getIntExtra("rangType", substitute.mIntentRangType);
  }
}
