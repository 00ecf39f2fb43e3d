/*
 * Called with a CacheActivity as the target, it reads each routed extra from the activity's intent
 * into the matching field.
 */
package com.sellatia.download.cache;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras into the activity; a field keeps its value when its extra is absent.
 */
public class CacheActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    CacheActivity substitute = (CacheActivity)target;
    // String fields change only when their extra is present and non-null.
    if (substitute.getIntent().getStringExtra("coursePkgName") != null) substitute.mIntentCoursePkgName = substitute.getIntent().getStringExtra("coursePkgName");
    if (substitute.getIntent().getStringExtra("classId") != null) substitute.mIntentClassId = substitute.getIntent().getStringExtra("classId");
    // Primitive extras pass the field's current value as the default, so an absent extra keeps it;
    // the boolean is read under the key dissmissTip.
    substitute.mIntentDismissTip = substitute.getIntent().getBooleanExtra("dissmissTip", substitute.mIntentDismissTip);
    substitute.mIntentCoursePkgId = substitute.getIntent().getIntExtra("coursePkgId", substitute.mIntentCoursePkgId);
    substitute.mIntentPlanId = substitute.getIntent().getIntExtra("planId", substitute.mIntentPlanId);
    if (substitute.getIntent().getStringExtra("title") != null) substitute.mIntentTitle = substitute.getIntent().getStringExtra("title");
  }
}
