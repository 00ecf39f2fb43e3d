package com.sellatia.report.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IReportService;

/**
 * Provider of the report module (/REPORT/REPORT_SERVICE_MAP); keeps the context given to init.
 */
public class ReportServiceImpl implements IReportService {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
