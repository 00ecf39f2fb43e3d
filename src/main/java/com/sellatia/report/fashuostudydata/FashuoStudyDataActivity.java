package com.sellatia.report.fashuostudydata;

import com.sellatia.report.datareport.DataReportActivity;

/**
 * 法硕's study data: the data report of mock type 2 under the title "学习数据".
 */
public class FashuoStudyDataActivity extends DataReportActivity {

    @Override
    public void initViews() {
        super.initViews();
        mTitleView.setTitle("学习数据");
    }
}
