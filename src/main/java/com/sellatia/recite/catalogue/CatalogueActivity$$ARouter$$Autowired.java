/*
 * Copies the cata_type and law_type int extras from a CatalogueActivity's launching intent into
 * its matching fields.
 */
package com.sellatia.recite.catalogue;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CatalogueActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CatalogueActivity substitute = (CatalogueActivity)target;
    // Each field's current value is the fallback, so a missing extra keeps the default of 1 set in
    // the activity.
    substitute.mIntentCataType = substitute.getIntent().getIntExtra("cata_type", substitute.mIntentCataType);
    substitute.mIntentLawType = substitute.getIntent().getIntExtra("law_type", substitute.mIntentLawType);
  }
}
