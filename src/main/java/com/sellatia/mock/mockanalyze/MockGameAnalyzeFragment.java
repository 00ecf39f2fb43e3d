/*
 * Shows one analysis page inside the analysis screen. Its index, game id, paper id and exam status
 * travel in the arguments bundle and are read when the view is built. A marked paper then asks the
 * host activity's presenter for its analysis, with its index as updateType. The answer comes back
 * through updateAnalyze, which sets the tip, stores the link and loads the preview image. Tapping
 * the image then opens that link in a web page.
 */
package com.sellatia.mock.mockanalyze;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseFragment;
import com.sellatia.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MockAnalyze;

/**
 * The analysis of one paper (index 1 and up) or of the whole game (index 0). A paper not yet
 * marked (examStatus below 3) has none to show; a marked one asks the host's presenter for it and
 * takes the answer that carries its own index.
 */
public class MockGameAnalyzeFragment extends BaseFragment {

    private int mIndex;
    private int mMockId;
    private long mPaperId;
    private int mExamStatus;
    private ImageView mImg;
    private TextView mTipTv;
    private String mUrl;

    public static MockGameAnalyzeFragment getFragment(int index, int mockId, long paperId, int examStatus,
                                                      MockAnalyzeContract.Presenter presenter) {
        MockGameAnalyzeFragment fragment = new MockGameAnalyzeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("mockId", mockId);
        bundle.putLong("paperId", paperId);
        bundle.putInt("examStatus", examStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mock_game_analyze, container, false);
        // Arguments are read on every view creation, so a rebuilt view asks again.
        mIndex = getArguments().getInt("index");
        mMockId = getArguments().getInt("mockId");
        mPaperId = getArguments().getLong("paperId");
        mExamStatus = getArguments().getInt("examStatus");
        mImg = view.findViewById(R.id.analyze_img);
        mTipTv = view.findViewById(R.id.analyze_tip_tv);
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until updateAnalyze has stored a link.
                if (!TextUtils.isEmpty(mUrl)) {
                    ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP").withString("webUrl", mUrl)
                            .withString("title", "试卷分析").withInt("type", 2).navigation();
                }
            }
        });
        if (mExamStatus < 3) {
            // Status 2 gets the being-marked text; any lower status gets the finish-the-exam text.
            mTipTv.setText(mExamStatus == 2 ? "试卷批改中，批改完成后可查看解析" : "完成考试后可查看解析");
        } else {
            mTipTv.setText("加载中");
            // The host's presenter must implement MockAnalyzeContract.Presenter for this cast. If
            // there is none, no request is made and the tip stays at loading.
            MockAnalyzeContract.Presenter presenter = (MockAnalyzeContract.Presenter) getActPresenter();
            if (presenter != null) {
                presenter.getAnalyze(mIndex, mMockId, mPaperId);
            }
        }
        return view;
    }

    public void updateAnalyze(int updateType, MockAnalyze mockAnalyze) {
        // Answers meant for another index are ignored, and so are answers that arrive before the
        // view exists. For example, with mIndex 1 an updateType of 0 returns here.
        if (updateType != mIndex || mTipTv == null) {
            return;
        }
        // A null answer (an error) or one without a game object shows the no-analysis text and
        // leaves the link unset.
        if (mockAnalyze == null || mockAnalyze.getMockGameDto() == null) {
            mTipTv.setText("暂无解析");
            return;
        }
        mTipTv.setText("点击查看解析");
        mUrl = mockAnalyze.getMockGameDto().getAnalysisUrl();
        ImageLoad.load(getContext(), mockAnalyze.getMockGameDto().getAnalysisImgUrl(), mImg, GlideOption.getRoundGrayOpt(5));
    }
}
