package com.sellatia.user.editstudytime;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of EditStudyTimeActivity to its fields; a missing extra keeps the field's own value.
 */
public class EditStudyTimeActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    EditStudyTimeActivity substitute = (EditStudyTimeActivity)target;
    substitute.mIntentMin = substitute.getIntent().getIntExtra("min", substitute.mIntentMin);
    substitute.mIntentBatchId = substitute.getIntent().getIntExtra("batchId", substitute.mIntentBatchId);
  }
}
