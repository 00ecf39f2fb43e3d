package com.sellatia.classroom.pkdetail;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras (pkId, queryType; PkDetailActivity reads userInfo and pkUserInfo itself) into the activity; a field keeps its value when its
 * extra is absent.
 */
public class PkDetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PkDetailActivity substitute = (PkDetailActivity)target;
    substitute.pkId = substitute.getIntent().getIntExtra("pkId", substitute.pkId);
    substitute.queryType = substitute.getIntent().getIntExtra("queryType", substitute.queryType);
  }
}
