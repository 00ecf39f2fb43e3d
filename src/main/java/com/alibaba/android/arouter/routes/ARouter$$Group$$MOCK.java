/*
 * Registers the mock group: eight activity screens and one provider. Seven of the screens declare
 * parameters; only the my-mock screen and the provider pass null. mokaoBean recurs on five routes
 * with a single type code, and the flags isMainEnter, mainEnter and hasMockGame all share another
 * code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sellatia.mock.impl.MockServiceImpl;
import com.sellatia.mock.mock.MockActivity;
import com.sellatia.mock.mockanalyze.MockAnalyzeActivity;
import com.sellatia.mock.mockdesc.MockDescActivity;
import com.sellatia.mock.mockgame.MockGameActivity;
import com.sellatia.mock.mockmy.MockMyActivity;
import com.sellatia.mock.mockrank.MockRankActivity;
import com.sellatia.mock.mockrecord.MockRecordActivity;
import com.sellatia.mock.mockscore.MockScoreActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$MOCK implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // defaultTabPosition shares its type code with mockId and with the id fields of other groups,
    // such as courseId.
    atlas.put("/MOCK/MOCK_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, MockActivity.class, "/mock/mock_act_map", "mock", new HashMap<String, Integer>() {{put("defaultTabPosition", 3); }}, -1, -2147483648));
    // isMainEnter here and mainEnter on the record route are different names, so a sender must use
    // the exact name each route declares.
    atlas.put("/MOCK/MOCK_ANALYZE_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, MockAnalyzeActivity.class, "/mock/mock_analyze_act_map", "mock", new HashMap<String, Integer>() {{put("mokaoBean", 8); put("isMainEnter", 0); }}, -1, -2147483648));
    atlas.put("/MOCK/MOCK_DESC_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, MockDescActivity.class, "/mock/mock_desc_act_map", "mock", new HashMap<String, Integer>() {{put("mokaoBean", 8); }}, -1, -2147483648));
    // The game screen is the only mock route that takes both the mokaoBean object and a separate
    // mockId.
    atlas.put("/MOCK/MOCK_GAME_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, MockGameActivity.class, "/mock/mock_game_act_map", "mock", new HashMap<String, Integer>() {{put("mokaoBean", 8); put("mockId", 3); }}, -1, -2147483648));
    atlas.put("/MOCK/MOCK_MY_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, MockMyActivity.class, "/mock/mock_my_act_map", "mock", null, -1, -2147483648));
    atlas.put("/MOCK/MOCK_RANK_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, MockRankActivity.class, "/mock/mock_rank_act_map", "mock", new HashMap<String, Integer>() {{put("mokaoBean", 8); }}, -1, -2147483648));
    // The record screen declares only the two flags and no mokaoBean.
    atlas.put("/MOCK/MOCK_RECORD_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, MockRecordActivity.class, "/mock/mock_record_act_map", "mock", new HashMap<String, Integer>() {{put("mainEnter", 0); put("hasMockGame", 0); }}, -1, -2147483648));
    atlas.put("/MOCK/MOCK_SCORE_ACT_MAP", RouteMeta.build(RouteType.ACTIVITY, MockScoreActivity.class, "/mock/mock_score_act_map", "mock", new HashMap<String, Integer>() {{put("mokaoBean", 8); }}, -1, -2147483648));
    atlas.put("/MOCK/MOCK_SERVICE_MAP", RouteMeta.build(RouteType.PROVIDER, MockServiceImpl.class, "/mock/mock_service_map", "mock", null, -1, -2147483648));
  }
}
