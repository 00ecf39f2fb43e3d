package com.sellatia.classroom.rankscore;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (classId, myScore, classScore, mockType) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class RankScoreActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    RankScoreActivity substitute = (RankScoreActivity)target;
    substitute.mIntentClassId = substitute.getIntent().getIntExtra("classId", substitute.mIntentClassId);
    substitute.mIntentMyScore = substitute.getIntent().getIntExtra("myScore", substitute.mIntentMyScore);
    substitute.mIntentClassScore = substitute.getIntent().getFloatExtra("classScore", substitute.mIntentClassScore);
    substitute.mIntentMockType = substitute.getIntent().getIntExtra("mockType", substitute.mIntentMockType);
  }
}
