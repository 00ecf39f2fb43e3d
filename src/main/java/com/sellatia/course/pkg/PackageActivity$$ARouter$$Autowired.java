package com.sellatia.course.pkg;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (data, gbUserList, coursePkgId, planId) into the activity; a field keeps its value
 * when its extra is absent.
 */
public class PackageActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PackageActivity substitute = (PackageActivity)target;
    if (substitute.getIntent().getStringExtra("data") != null) substitute.mIntentData = substitute.getIntent().getStringExtra("data");
    if (substitute.getIntent().getStringExtra("gbUserList") != null) substitute.gbUserListStr = substitute.getIntent().getStringExtra("gbUserList");
    substitute.coursePkgId = substitute.getIntent().getIntExtra("coursePkgId", substitute.coursePkgId);
    substitute.studyPlanId = substitute.getIntent().getIntExtra("planId", substitute.studyPlanId);
  }
}
