/*
 * Copies the "classBean" and "summaryBean" string extras from the launching Intent into the
 * activity's package-visible fields when ARouter injection runs; the activity then parses both as
 * JSON in onCreate.
 */
package com.sellatia.innerclass.innerclass;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InnerClassActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InnerClassActivity substitute = (InnerClassActivity)target;
    substitute.mIntentClassStr = substitute.getIntent().getStringExtra("classBean");
    substitute.mIntentSummaryStr = substitute.getIntent().getStringExtra("summaryBean");
  }
}
