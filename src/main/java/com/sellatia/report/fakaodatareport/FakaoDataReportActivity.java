package com.sellatia.report.fakaodatareport;

import com.sellatia.report.datareport.DataReportActivity;
import com.sellatia.routercore.moduleservice.UserRouterService;

/**
 * 法考's data report: the subjective report (mock type 3) for a subjective VIP, else the objective
 * one (1); its subjects' months are asked for under that type.
 */
public class FakaoDataReportActivity extends DataReportActivity {

    @Override
    public int getMockType() {
        return UserRouterService.getIsSubjectiveVip() == 1 ? 3 : 1;
    }
}
