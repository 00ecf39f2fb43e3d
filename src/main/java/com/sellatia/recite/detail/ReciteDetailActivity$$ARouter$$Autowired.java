/*
 * Fills a ReciteDetailActivity's route fields from its launch Intent when ARouter.inject is called
 * on it. The activity makes that call in onCreate, before its views and presenter are set up.
 */
package com.sellatia.recite.detail;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReciteDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReciteDetailActivity substitute = (ReciteDetailActivity)target;
    substitute.categoryName = substitute.getIntent().getStringExtra("categoryName");
    // A missing categoryName extra is only logged, and the field stays null instead of the
    // activity's empty-string default.
    if (substitute.categoryName == null) {
      Log.e("ARouter::", "The field 'categoryName' is null, in class '" + ReciteDetailActivity.class.getName() + "!");
    }
    // Each int extra falls back to the field's current value, so an absent key keeps the
    // activity's declared default, e.g. cataType 1.
    substitute.cataType = substitute.getIntent().getIntExtra("cataType", substitute.cataType);
    substitute.lawType = substitute.getIntent().getIntExtra("lawType", substitute.lawType);
    substitute.categoryId = substitute.getIntent().getIntExtra("categoryId", substitute.categoryId);
    substitute.totalCount = substitute.getIntent().getIntExtra("totalCount", substitute.totalCount);
  }
}
