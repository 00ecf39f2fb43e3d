package com.sellatia.help.web;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of WebActivity to its fields; a missing extra keeps the field's own value.
 */
public class WebActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    WebActivity substitute = (WebActivity)target;
    if (substitute.getIntent().hasExtra("faqBean")) {
      substitute.mIntentJson = substitute.getIntent().getStringExtra("faqBean");
    }
  }
}
