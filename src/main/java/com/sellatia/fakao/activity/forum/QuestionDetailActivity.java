/*
 * Reuses the article detail screen for a question. onCreate hides the text box and turns the send
 * button into a way into the answer editor, and openReply sends a tapped answer to its own detail
 * screen. onActivityResult reloads the answers when either of those screens returns.
 */
package com.sellatia.fakao.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;

/**
 * 问答详情: a question of the Q&A board (plant 25) with its answers. "我来回答" opens the answer
 * editor (request 1023); an answer opens its detail (request 1024). Both reload the answers.
 */
public class QuestionDetailActivity extends ArticleDetailActivity {

    /**
     * Started for a result with request code 1026, so the caller can tell this screen's return
     * apart from its other results.
     */
    public static void startInstantActivity(Activity activity, MainPost mainPost) {
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.putExtra("mainPost", mainPost);
        activity.startActivityForResult(intent, 1026);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setTitle("问答详情");
        editContent.setVisibility(View.GONE);
        send.setText("我来回答");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddQuestionReplyActivity.startInstantActivity(QuestionDetailActivity.this, mainPost);
            }
        });
    }

    @Override
    protected void openReply(Reply reply) {
        QuestionReplyDetailActivity.startInstantActivity(this, mainPost, reply);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the answers are refetched even when the editor or the
        // answer detail was left without changes.
        if (requestCode == 1023 || requestCode == 1024) {
            getReply();
        }
    }
}
