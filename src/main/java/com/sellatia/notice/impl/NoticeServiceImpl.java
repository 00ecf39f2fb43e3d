package com.sellatia.notice.impl;

import android.content.Context;

import com.sellatia.notice.notice.NoticeActivity;
import com.sellatia.routercore.moduleinter.INoticeService;

/**
 * INoticeService: the actions under which the message page takes the details it asked the app
 * for.
 */
public class NoticeServiceImpl implements INoticeService {

    @Override
    public void init(Context context) {
    }

    @Override
    public String getGoodsDetailAction() {
        return NoticeActivity.GOODS_DETAIL_ACTION;
    }

    @Override
    public String getQuestionDetailAction() {
        return NoticeActivity.QUESTION_DETAIL_ACTION;
    }

    @Override
    public String getSubjectiveQuestionDetailAction() {
        return NoticeActivity.SUBJECTIVE_QUESTION_DETAIL_ACTION;
    }
}
