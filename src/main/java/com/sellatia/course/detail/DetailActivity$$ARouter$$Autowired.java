/*
 * Fills DetailActivity's route fields from its launching intent, one field at a time, when
 * ARouter's inject runs, which onCreate does before reading any of them. For a string, a null
 * extra leaves the field as it was. For an int or boolean, the current value is the default, so an
 * absent extra likewise changes nothing. Fields never set stay 0, false or null.
 */
package com.sellatia.course.detail;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras into the activity; a field keeps its value when its extra is absent.
 */
public class DetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    DetailActivity substitute = (DetailActivity)target;
    substitute.coursePkgName = substitute.getIntent().getStringExtra("coursePkgName") == null ? substitute.coursePkgName : substitute.getIntent().getStringExtra("coursePkgName");
    substitute.coursePkgId = substitute.getIntent().getIntExtra("coursePkgId", substitute.coursePkgId);
    substitute.playUrl = substitute.getIntent().getStringExtra("playUrl") == null ? substitute.playUrl : substitute.getIntent().getStringExtra("playUrl");
    substitute.playName = substitute.getIntent().getStringExtra("playName") == null ? substitute.playName : substitute.getIntent().getStringExtra("playName");
    substitute.planId = substitute.getIntent().getIntExtra("planId", substitute.planId);
    substitute.courseId = substitute.getIntent().getIntExtra("courseId", substitute.courseId);
    substitute.needBuy = substitute.getIntent().getBooleanExtra("needBuy", substitute.needBuy);
    substitute.cardId = substitute.getIntent().getIntExtra("cardId", substitute.cardId);
    substitute.isSmallWindowEnter = substitute.getIntent().getBooleanExtra("isSmallWindowEnter", substitute.isSmallWindowEnter);
    substitute.playType = substitute.getIntent().getIntExtra("playType", substitute.playType);
    substitute.enterType = substitute.getIntent().getIntExtra("enterType", substitute.enterType);
  }
}
