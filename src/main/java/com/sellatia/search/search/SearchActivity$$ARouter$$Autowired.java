package com.sellatia.search.search;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Hands the route's extras of SearchActivity to its fields; a missing extra keeps the field's own value.
 */
public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    SearchActivity substitute = (SearchActivity)target;
    substitute.mSearchType = substitute.getIntent().getIntExtra("defaultSearchType", substitute.mSearchType);
    substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
  }
}
