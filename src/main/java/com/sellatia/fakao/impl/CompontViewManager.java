/*
 * Shows dialogs on behalf of callers. showTopicPreDialog parses the topic JSON into a Topic for
 * TopicPreDialog to display, and the dialog's click listener hands the raw JSON back to the
 * activity's commonAction, keyed by the action name. showNoLoginDialog only delegates to
 * DialogUtil.
 */
package com.sellatia.fakao.impl;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.dialog.TopicPreDialog;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.DialogUtil;

import java.util.HashMap;

public class CompontViewManager {

    public static void showTopicPreDialog(final BaseActivity activity,final String action,final String topicJson){
        Topic topic = GsonUtils.fromJson(topicJson,Topic.class);
        TopicPreDialog topicPreDialog = new TopicPreDialog(activity, topic,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive after the activity has begun finishing, so the action is
                // dropped in that case.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                HashMap<String,Object> params = new HashMap<>(0);
                params.put(action,topicJson);
                activity.commonAction(action,params);
            }
        });
        topicPreDialog.show();
    }

    public static void showNoLoginDialog(Context context) {
        DialogUtil.showNoLoginDialog(context);
    }



}
