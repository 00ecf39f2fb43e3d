/*
 * Opens a screen whose title bar shows a fixed title and a visible back button that calls
 * onBackPressed. startInstanceActivity launches it with no extras.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.widget.TitleView;

public class RecitePlayerActivity extends BaseActivity {
    TitleView titleView;

    public static void startInstanceActivity(Context context){
        Intent intent = new Intent(context, RecitePlayerActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recite);

        titleView = findViewById(R.id.title_view);

        titleView.setTitle("五轮背诵");
        titleView.back.setVisibility(View.VISIBLE);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
