package com.sellatia.classroom.pk;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

/**
 * Asks before a PK starts. Given a result call, it answers 1 for "开始PK" and 0 for cancel; given
 * an opponent, it starts the PK against that user itself and opens the PK screen.
 */
public class StartPkDialog extends BaseHintDialog {

    public interface PkCall {
        void call(int result);
    }

    public StartPkDialog(Context context, PkCall call) {
        super(context);
        setTitle("发起PK");
        setMessage("PK为期7天，每天比较学习时长、做题数和正确率，确定发起PK吗？");
        setNoOnclickListener("取消", () -> {
            dismiss();
            call.call(0);
        });
        setYesOnclickListener("开始PK", () -> {
            dismiss();
            call.call(1);
        });
    }

    public StartPkDialog(Context context, int pkUserId) {
        this(context, result -> {
            if (result == 1) {
                ClassroomHttp.request(ClassroomHttp.api().startPk(ClassroomHttp.body("ruserId", UserRouterService.getUserId(), "pkRuserId", pkUserId)),
                        null, data -> ARouter.getInstance().build("/CLASSROOM/PK_ACT_MAP").withInt("type", 0).navigation(), null);
            }
        });
    }
}
