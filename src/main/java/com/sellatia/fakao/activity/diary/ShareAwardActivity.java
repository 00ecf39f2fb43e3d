package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.HonorAdapter;
import com.sellatia.fakao.entry.DiaryData;

import java.util.Collections;

/**
 * Shares one honour certificate: the certificate as the honour list draws it, without its own
 * share and prize buttons, above the share targets of BaseShareActivity.
 */
public class ShareAwardActivity extends BaseShareActivity {

    public static void startInstanceActivity(Activity context, DiaryData.HonorInfo honorInfo) {
        Intent intent = new Intent(context, ShareAwardActivity.class);
        intent.putExtra("honorInfo", honorInfo);
        context.startActivity(intent);
    }

    @Override
    protected View createContentView() {
        DiaryData.HonorInfo honorInfo = (DiaryData.HonorInfo) getIntent().getSerializableExtra("honorInfo");
        View certificate = new HonorAdapter(Collections.singletonList(honorInfo), this).getView(0, null, ll_content);
        certificate.findViewById(R.id.share).setVisibility(View.GONE);
        certificate.findViewById(R.id.get_price).setVisibility(View.GONE);
        return certificate;
    }
}
