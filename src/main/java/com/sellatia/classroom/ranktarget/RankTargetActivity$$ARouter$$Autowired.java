package com.sellatia.classroom.ranktarget;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (classId, mockType) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class RankTargetActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    RankTargetActivity substitute = (RankTargetActivity)target;
    substitute.mIntentClassId = substitute.getIntent().getIntExtra("classId", substitute.mIntentClassId);
    substitute.mIntentMockType = substitute.getIntent().getIntExtra("mockType", substitute.mIntentMockType);
  }
}
