/*
 * Provider contract with three getters, each returning a String, for the notice module.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface INoticeService extends IProvider {
    String getGoodsDetailAction();

    String getQuestionDetailAction();

    String getSubjectiveQuestionDetailAction();
}
