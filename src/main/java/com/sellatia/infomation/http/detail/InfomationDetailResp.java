package com.sellatia.infomation.http.detail;

import java.util.List;

/**
 * An information article (consultVo: title, readers, address of its page) with the study plans
 * and courses recommended under it.
 */
public class InfomationDetailResp {
    public ConsultVo consultVo;
    public List<ConsultPlanVo> consultPlanVo;
    public List<ConsultGoodsVo> consultGoodsVo;

    public static class ConsultVo {
        public int id;
        public String title;
        public int viewCount;
        public String contentUrl;
    }

    public static class ConsultPlanVo {
        public int id;
        public String title;
        public String content;
    }

    public static class ConsultGoodsVo {
        public int id;
        public String name;
        public String price;
    }
}
