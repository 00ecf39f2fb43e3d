/*
 * Shows one handout-correction question that arrives as a JSON string. startInstanceActivity
 * forwards a ready string under the "data" extra, and onCreate parses it into a
 * HandoutQuestionDetail to fill the title, question and answer texts. Comma-separated image URLs
 * from the detail feed ImgAdapter, which lays them out as square thumbnails in the grid. Tapping a
 * thumbnail opens PhotosActivity with the whole URL list and the tapped index.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.HandoutQuestionDetail;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class HandoutQuestionDetailActivity extends BaseActivity {
    TitleView titleView;
    TextView title;
    TextView question;
    TextView answer;
    CustomGridView grid;
    HandoutQuestionDetail detail;

    /**
     * data must be the JSON form of a HandoutQuestionDetail, because onCreate reads it back under
     * the same "data" key.
     */
    public static void startInstanceActivity(Activity activity, String data) {
        Intent intent = new Intent();
        intent.setClass(activity, HandoutQuestionDetailActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout_question_detail);
        titleView = findViewById(R.id.title_view);
        title  = findViewById(R.id.title);
        question  = findViewById(R.id.question);
        answer  = findViewById(R.id.answer);
        grid = findViewById(R.id.grid);
        // A null extra gives a null detail, and the check below then skips filling the views, so
        // the layout's defaults stay on screen.
        detail = JSON.parseObject(getIntent().getStringExtra("data"), HandoutQuestionDetail.class);
        titleView.setTitle("讲义勘误问答");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (detail != null) {
            // Example: page 12 of a book named "Civil Law" gives "【P12】Civil Law".
            title.setText(String.format("【P%s】%s", detail.getPageNum(), detail.getBookName()));
            question.setText(detail.getQuestContent());
            answer.setText(detail.getAnswerContent());
            if (!TextUtils.isEmpty(detail.getImageUrl())) {
                // A value of "a.jpg,b.jpg" yields two grid cells, while an empty or null URL
                // string hides the grid instead.
                String[] img = detail.getImageUrl().split(",");
                grid.setAdapter(new ImgAdapter(img));
            }else {
                grid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each getView call builds a fresh ImageView and ignores convertView, so no view state carries
     * over from one position to another.
     */
    class ImgAdapter extends BaseAdapter {
        String[] img;

        public ImgAdapter(String[] img) {
            this.img = img;
        }

        @Override
        public int getCount() {
            return img.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(HandoutQuestionDetailActivity.this);
            // Four columns share the width that is left after five 10dp gaps. For example, a
            // 1080px screen where 10dp is 30px gives (1080 - 150) / 4 = 232px per side, with
            // integer division dropping the remainder.
            int itemWidth = (DeviceUtil.getScreenWidth(HandoutQuestionDetailActivity.this) - getResources().getDimensionPixelSize(R.dimen.dimen_10dp) * 5) / 4;
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(HandoutQuestionDetailActivity.this).load(img[position]).apply(new RequestOptions()
                    .placeholder(R.color.background_gray2))
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the wrapped array into an ArrayList, the type
                    // PhotosActivity.startInstanceActivity takes. Passing position makes the
                    // viewer open at the tapped image.
                    List<String> imageList = Arrays.asList(img);
                    ArrayList<String> photoList = new ArrayList<>(imageList);
                    PhotosActivity.startInstanceActivity(HandoutQuestionDetailActivity.this, photoList, position);
                }
            });
            return imageView;
        }
    }
}
