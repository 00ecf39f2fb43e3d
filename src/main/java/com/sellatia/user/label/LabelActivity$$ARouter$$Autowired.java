package com.sellatia.user.label;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of LabelActivity to its fields; a missing extra keeps the field's own value.
 */
public class LabelActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    LabelActivity substitute = (LabelActivity)target;
    if (substitute.getIntent().hasExtra("data")) {
      substitute.mIntentData = substitute.getIntent().getStringExtra("data");
    }
    if (substitute.getIntent().hasExtra("choosedString")) {
      substitute.mIntentChoosedString = substitute.getIntent().getStringExtra("choosedString");
    }
    substitute.mIntentType = substitute.getIntent().getIntExtra("type", substitute.mIntentType);
    if (substitute.getIntent().hasExtra("title")) {
      substitute.mIntentTitle = substitute.getIntent().getStringExtra("title");
    }
  }
}
