/*
 * Builds and shows the app's hint dialogs. Every public method fills in titles, texts and
 * listeners and passes them to one private builder, which configures a BaseHintDialog, shows it
 * and returns it. The builder decides which buttons appear, whether pressing yes closes the
 * dialog, and whether back or outside taps can close it. A few methods also change the dialog
 * after it is shown, such as button colour, cancelability or an icon.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.List;
import java.util.Map;

/**
 * The app's common hint dialogs, all built on {@link BaseHintDialog}.
 */
public class DialogUtil {

    /** Callback of the hand-in dialog: the chosen force type (0 hands in with questions left). */
    public interface OnForceClickListener {
        void onClick(int code);
    }

    /**
     * Shows the dialog before returning it, so callers get a dialog already on screen. With
     * autoDismiss false the yes button does not close the dialog and back or outside taps are
     * disabled, so the caller must dismiss the returned dialog itself, usually from yesListener.
     */
    private static BaseHintDialog build(Context context, String title, CharSequence msg, CharSequence yes, CharSequence no,
                                        final BaseHintDialog.onYesOnclickListener yesListener,
                                        final BaseHintDialog.onNoOnclickListener noListener, final boolean autoDismiss) {
        final BaseHintDialog dialog = new BaseHintDialog(context);
        // A null or empty title hides the title row rather than showing a blank one.
        if (TextUtils.isEmpty(title)) {
            dialog.setTitleVisible(false);
        } else {
            dialog.setTitleVisible(true);
            dialog.setTitle(title);
        }
        dialog.setMessage(msg == null ? "" : msg.toString());
        // An empty or null yes text falls back to the default label, so a yes button is always
        // present.
        dialog.setYesOnclickListener(TextUtils.isEmpty(yes) ? "确定" : yes.toString(), new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog is dismissed before the caller's listener runs, so a listener that
                // opens another dialog does not stack it under this one.
                if (autoDismiss) {
                    dialog.dismiss();
                }
                if (yesListener != null) {
                    yesListener.onYesClick();
                }
            }
        });
        // Only null hides the no button; an empty string still shows an empty button. The icon
        // overload and the overload that takes a no listener map empty text to null before calling
        // here.
        if (no == null) {
            dialog.setHideNoButton(true);
        } else {
            dialog.setHideNoButton(false);
            dialog.setNoOnclickListener(no.toString(), new BaseHintDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    // The no button closes the dialog whatever autoDismiss is, then calls the
                    // caller's listener if there is one.
                    dialog.dismiss();
                    if (noListener != null) {
                        noListener.onNoClick();
                    }
                }
            });
        }
        if (!autoDismiss) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // setMessage received msg.toString(), which drops spans. A Spanned message is therefore
        // set again on messageTv after show, so its styling survives; plain strings skip this
        // step.
        dialog.show();
        if (msg instanceof Spanned && dialog.messageTv != null) {
            dialog.messageTv.setText(msg);
        }
        return dialog;
    }

    public static BaseHintDialog showHint(Context context, String msg, BaseHintDialog.onYesOnclickListener yes,
                                          BaseHintDialog.onNoOnclickListener no) {
        // Two buttons with the default labels; both close the dialog before calling their
        // listeners.
        return build(context, null, msg, "确定", "取消", yes, no, true);
    }

    /** cancelable false keeps the dialog up on back and outside taps. */
    public static BaseHintDialog showHint(Context context, boolean cancelable, String msg, BaseHintDialog.onYesOnclickListener yes,
                                          BaseHintDialog.onNoOnclickListener no) {
        BaseHintDialog dialog = build(context, null, msg, "确定", "取消", yes, no, true);
        // These calls run after build has shown the dialog and override its cancel settings.
        // Passing false keeps the dialog up even though the buttons still close it.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    public static BaseHintDialog showHint(Context context, String title, String msg, String yesText, String noText,
                                          BaseHintDialog.onYesOnclickListener yes, BaseHintDialog.onNoOnclickListener no) {
        // A null noText is replaced by the default cancel label, so this overload always shows two
        // buttons.
        return build(context, title, msg, yesText, noText == null ? "取消" : noText, yes, no, true);
    }

    /** One button only. */
    public static BaseHintDialog showOnlyHint(Context context, String msg, BaseHintDialog.onYesOnclickListener yes) {
        // With no null listener, the yes button only closes the dialog.
        return build(context, null, msg, "知道了", null, yes, null, true);
    }

    public static BaseHintDialog showOnlyHint(Context context, String msg, String yesText, String noText,
                                              BaseHintDialog.onYesOnclickListener yes) {
        // noText is passed unchanged, so an empty string still shows an empty no button; its press
        // only dismisses the dialog because no listener is given.
        return build(context, null, msg, yesText, noText, yes, null, true);
    }

    public static BaseHintDialog showOnlyHint(Context context, String title, String msg, String yesText, int yesColor,
                                              BaseHintDialog.onYesOnclickListener yes) {
        BaseHintDialog dialog = build(context, title, msg, yesText, null, yes, null, true);
        // The colour is applied to the dialog after it has been shown.
        dialog.setYesColor(yesColor);
        return dialog;
    }

    /** A null or empty noText leaves only the yes button. */
    public static BaseHintDialog showOnlyHint(Context context, String msg, String yesText, String noText,
                                              BaseHintDialog.onYesOnclickListener yes, BaseHintDialog.onNoOnclickListener no) {
        return build(context, null, msg, yesText, TextUtils.isEmpty(noText) ? null : noText, yes, no, true);
    }

    /** icon is shown above the message. */
    public static BaseHintDialog showOnlyHint(Context context, CharSequence msg, CharSequence yesText, CharSequence noText, int icon,
                                              BaseHintDialog.onYesOnclickListener yes, BaseHintDialog.onNoOnclickListener no) {
        BaseHintDialog dialog = build(context, null, msg, yesText, TextUtils.isEmpty(noText) ? null : noText, yes, no, true);
        // An icon of 0 means none. Otherwise the drawable goes in the top slot of the message
        // view, above the text.
        if (dialog.messageTv != null && icon != 0) {
            dialog.messageTv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        return dialog;
    }

    /** Stays up until the button is pressed: back and outside taps do nothing. */
    public static BaseHintDialog showOnlyHintNoAutoDismiss(Context context, String title, String msg, String yesText,
                                                           BaseHintDialog.onYesOnclickListener yes) {
        // The yes button does not close this dialog either, so the caller must dismiss the
        // returned dialog.
        return build(context, title, msg, yesText, null, yes, null, false);
    }

    /** Asks whether to keep the answers when leaving a paper; type 1 is an exam, others practice. */
    public static BaseHintDialog showSaveAlert(Context context, int type, BaseHintDialog.onYesOnclickListener yes,
                                               BaseHintDialog.onNoOnclickListener no) {
        String msg = type == 1 ? "考试还未交卷，是否保存当前答案并退出？" : "是否保存当前做题进度？";
        return build(context, "提示", msg, "保存并退出", "直接退出", yes, no, true);
    }

    /** Counts the questions left unanswered and asks before handing the paper in with them. */
    public static BaseHintDialog showFinishAllDialog(Context context, Map<Integer, LocalDrawTopic> localDrawTopicMap, List<Topic> topicList,
                                                     Map<Integer, String> subjectiveCacheMap, List<Subjective> subjectiveList,
                                                     final OnForceClickListener listener) {
        // The count comes from both maps of local answers and both lists, so objective and
        // subjective questions are included. For example, 3 unanswered questions give a message
        // containing 3.
        int left = TopicPropertiesUtil.getUnFinishNum(localDrawTopicMap, topicList, subjectiveCacheMap, subjectiveList);
        // Continuing to answer only closes the dialog because its listener is null. Handing in
        // reports code 0 through the force listener.
        return build(context, "提示", "你还有" + left + "道题未作答，确定交卷吗？", "交卷", "继续答题",
                new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (listener != null) {
                            listener.onClick(0);
                        }
                    }
                }, null, true);
    }

    public static BaseHintDialog showFinishPlanFirstHint(Context context, BaseHintDialog.onYesOnclickListener yes) {
        return build(context, null, "请先完成之前的学习计划", "知道了", null, yes, null, true);
    }

    public static BaseHintDialog showCardHintDialog(Context context, String hint) {
        return build(context, "提示", hint, "知道了", null, null, null, true);
    }

    public static BaseHintDialog showNoBindDialog(Context context, BaseHintDialog.onYesOnclickListener yes) {
        // The bind button runs the caller's listener; cancel only closes the dialog.
        return build(context, "提示", "该手机号还没有绑定微信，请先绑定", "去绑定", "取消", yes, null, true);
    }

    public static BaseHintDialog showNoLoginDialog(final Context context) {
        return build(context, null, "您还没有登录，请先登录", "去登录", "取消", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The login page is opened through the user router with the same context that
                // shows the dialog.
                UserRouterService.goLoginPage(context);
            }
        }, null, true);
    }
}
