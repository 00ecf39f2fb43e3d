package com.sellatia.infomation.detail;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of DetailActivity to its fields; a missing extra keeps the field's own value.
 */
public class DetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    DetailActivity substitute = (DetailActivity)target;
    substitute.mIntentInfoId = substitute.getIntent().getIntExtra("infoId", substitute.mIntentInfoId);
  }
}
