package com.sellatia.classroom.file;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (classId) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class FileActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    FileActivity substitute = (FileActivity)target;
    substitute.mIntentClassId = substitute.getIntent().getIntExtra("classId", substitute.mIntentClassId);
  }
}
