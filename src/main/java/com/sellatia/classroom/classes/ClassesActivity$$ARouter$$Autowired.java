package com.sellatia.classroom.classes;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (teacherId, planType, myBatchClassList, curClassId) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class ClassesActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ClassesActivity substitute = (ClassesActivity)target;
    substitute.mIntentTeacherId = substitute.getIntent().getIntExtra("teacherId", substitute.mIntentTeacherId);
    substitute.mIntentPlanType = substitute.getIntent().getIntExtra("planType", substitute.mIntentPlanType);
    substitute.mIntentCurClassId = substitute.getIntent().getIntExtra("curClassId", substitute.mIntentCurClassId);
    if (substitute.getIntent().hasExtra("myBatchClassList")) substitute.mIntentBatchClassListGson = substitute.getIntent().getStringExtra("myBatchClassList");
  }
}
