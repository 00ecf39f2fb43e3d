package com.sellatia.fakao.activity.subjective;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of SubjectiveChooseCardActivity (cardListJson, chooseCardId) to its fields; a missing
 * extra keeps the field's own value.
 */
public class SubjectiveChooseCardActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    SubjectiveChooseCardActivity substitute = (SubjectiveChooseCardActivity)target;
    if (substitute.getIntent().hasExtra("cardListJson")) {
      substitute.mIntentCardListJson = substitute.getIntent().getStringExtra("cardListJson");
    }
    substitute.mIntentChooseCardId = substitute.getIntent().getIntExtra("chooseCardId", substitute.mIntentChooseCardId);
  }
}
