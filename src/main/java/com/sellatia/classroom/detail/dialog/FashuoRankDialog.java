/*
 * One-button dialog that shows a 法硕 class's size and three ranks for yesterday against the day
 * before. The readMsg request is sent from the constructor, so the message is marked as soon as
 * the dialog is built, before show is called.
 */
package com.sellatia.classroom.detail.dialog;

import android.content.Context;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.widget.dialog.BaseHintDialog;

/**
 * 法硕 class ranks of yesterday against the day before (0 = no rank); the message is marked read
 * once shown.
 */
public class FashuoRankDialog extends BaseHintDialog {

    public FashuoRankDialog(Context context, int classNum, String beforYesDay, String yesDay, int beforeTimeRank, int timeRank,
                            int beforeTopicRank, int topicRank, int beforeActionRank, int actionRank, String msgId) {
        super(context);
        setTitle("练习排名");
        setMessage(String.format("班级共%s人\n%s → %s\n学习时长：%s → %s\n做题数量：%s → %s\n正确率：%s → %s", classNum,
                beforYesDay, yesDay, rank(beforeTimeRank), rank(timeRank), rank(beforeTopicRank), rank(topicRank),
                rank(beforeActionRank), rank(actionRank)));
        setHideNoButton(true);
        setYesOnclickListener("知道了", this::dismiss);
        // There is no lifecycle transformer and the success callback is empty. The result is
        // ignored, and a failure is handled by ClassroomHttp's ResponseCodeDeal path.
        ClassroomHttp.request(ClassroomHttp.api().readMsg(ClassroomHttp.body("msgId", msgId)), null, data -> { }, null);
    }

    private static String rank(int rank) {
        // Zero and negative ranks both show 暂无. For example, 3 shows as 第3名.
        return rank > 0 ? "第" + rank + "名" : "暂无";
    }
}
