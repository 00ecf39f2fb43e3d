package com.sellatia.help.complain;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of ComplainActivity to its fields; a missing extra keeps the field's own value.
 */
public class ComplainActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ComplainActivity substitute = (ComplainActivity)target;
    if (substitute.getIntent().hasExtra("faqBean")) {
      substitute.mIntentFaq = substitute.getIntent().getStringExtra("faqBean");
    }
  }
}
