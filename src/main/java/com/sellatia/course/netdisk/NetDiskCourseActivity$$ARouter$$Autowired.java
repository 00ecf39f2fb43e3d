package com.sellatia.course.netdisk;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (coursePkgId, planId, courseId) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class NetDiskCourseActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    NetDiskCourseActivity substitute = (NetDiskCourseActivity)target;
    substitute.coursePkgId = substitute.getIntent().getIntExtra("coursePkgId", substitute.coursePkgId);
    substitute.planId = substitute.getIntent().getIntExtra("planId", substitute.planId);
    substitute.courseId = substitute.getIntent().getIntExtra("courseId", substitute.courseId);
  }
}
