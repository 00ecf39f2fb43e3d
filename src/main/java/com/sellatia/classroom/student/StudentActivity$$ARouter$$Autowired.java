package com.sellatia.classroom.student;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (studentId) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class StudentActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    StudentActivity substitute = (StudentActivity)target;
    substitute.mIntentStudentId = substitute.getIntent().getIntExtra("studentId", substitute.mIntentStudentId);
  }
}
