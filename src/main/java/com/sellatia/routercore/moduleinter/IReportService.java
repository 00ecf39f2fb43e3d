package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 测评报告
 */
public interface IReportService extends IProvider {
}
