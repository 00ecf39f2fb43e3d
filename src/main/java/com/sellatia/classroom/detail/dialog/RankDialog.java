/*
 * Dialog telling the user that their class rank rose or fell. It offers a jump to the rank screen
 * carrying the class, the user's score and the class average. The readMsg request is sent from the
 * constructor, so the message is marked when the dialog is built.
 */
package com.sellatia.classroom.detail.dialog;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

/**
 * The user's class rank went up (change > 0) or down; the message is marked read once shown.
 */
public class RankDialog extends BaseHintDialog {

    public RankDialog(Context context, int classId, int myScore, float classScore, int change, String msgId) {
        super(context);
        // A change of 0 is treated as a fall.
        setTitle(change > 0 ? "排名上升" : "排名下降");
        setMessage(String.format("你的班级排名%s了%s名\n你的预估分%s分，班级平均%s分", change > 0 ? "上升" : "下降",
                Math.abs(change), myScore, Math.round(classScore)));
        setNoOnclickListener("关闭", this::dismiss);
        setYesOnclickListener("查看排名", () -> {
            dismiss();
            ARouter.getInstance().build("/CLASSROOM/RANK_SCORE_ACT_MAP")
                    .withInt("classId", classId)
                    .withInt("myScore", myScore)
                    .withFloat("classScore", classScore)
                    .withInt("mockType", AppRouterService.getCurAppType() == 2 ? 2 : 1)
                    .navigation();
        });
        // Fire-and-forget: the result is ignored, and failures go through ClassroomHttp's error
        // handling.
        ClassroomHttp.request(ClassroomHttp.api().readMsg(ClassroomHttp.body("msgId", msgId)), null, data -> { }, null);
    }
}
