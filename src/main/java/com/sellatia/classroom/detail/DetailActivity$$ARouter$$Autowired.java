/*
 * Reads the detail screen's launch extras into its fields. Int and boolean extras pass the field's
 * own value as the default. The two string extras are read only after a hasExtra check.
 */
package com.sellatia.classroom.detail;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (classId, teacherId, planType, isOtherFirst, isOtherRad, className, myBatchClassList) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class DetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    // Cast without a check, so any target other than DetailActivity throws ClassCastException.
    DetailActivity substitute = (DetailActivity)target;
    // Example: with no classId extra and mIntentClassId already 5, the field stays 5.
    substitute.mIntentClassId = substitute.getIntent().getIntExtra("classId", substitute.mIntentClassId);
    substitute.mIntentTeacherId = substitute.getIntent().getIntExtra("teacherId", substitute.mIntentTeacherId);
    substitute.mIntentPlanType = substitute.getIntent().getIntExtra("planType", substitute.mIntentPlanType);
    substitute.mIntentIsOtherFirst = substitute.getIntent().getBooleanExtra("isOtherFirst", substitute.mIntentIsOtherFirst);
    substitute.mIntentIsOtherRad = substitute.getIntent().getBooleanExtra("isOtherRad", substitute.mIntentIsOtherRad);
    // hasExtra is needed because getStringExtra takes no default; an extra that is present but
    // holds null still sets the field to null.
    if (substitute.getIntent().hasExtra("className")) substitute.mIntentClassName = substitute.getIntent().getStringExtra("className");
    if (substitute.getIntent().hasExtra("myBatchClassList")) substitute.mIntentBatchClassListGson = substitute.getIntent().getStringExtra("myBatchClassList");
  }
}
