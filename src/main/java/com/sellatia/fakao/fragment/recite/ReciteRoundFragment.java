/*
 * Shows one recitation card, its keyword and its HTML-rendered answer, in a layout chosen by the
 * turn value; for turns of 100 and above, the host activity's recite config chooses it.
 * getInstance packs the card data into the arguments and onAttach reads it back, while setData can
 * overwrite the fields directly. Views are refilled by initData on every onResume, so the last
 * values set are the ones shown. In grasp mode the yes/no buttons report a mark to
 * ReciteRoundActivity through setGrasp and reveal a hidden keyword. tempBean's grasp value (0, 1
 * or 2) decides the starting icons and keyword visibility.
 */
package com.sellatia.fakao.fragment.recite;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.recite.ReciteRoundActivity;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.ReciteTopicDetail;
import com.sellatia.fakao.fragment.BaseFragment;

public class ReciteRoundFragment extends BaseFragment {
    TextView keywordTv;
    View keywordLayout;
    ImageView keywordHideTv;
    TextView definitionTv;
    LinearLayout graspLayout;
    ImageView graspYesIv;
    ImageView graspNoIv;
    View v;
    ReciteTopicDetail.CardVosBean cardVosBean;
    ReciteTopicDetail.CardVosBean tempBean;
    /**
     * Picks the display mode in initData: 0, 1, 5 and 6 show everything, 2 is grasp mode, and 100
     * or above defers to the config; 3, 4 and 7 to 99 match no case and leave the views as
     * inflated.
     */
    int turn = 2;
    int index = 0;
    /**
     * Only study == 2 can make the grasp buttons clickable in turn2View.
     */
    int study = 0;
    ReciteConfig reciteConfig;

    /**
     * The keys written here must match those read in onAttach, and both beans go in through
     * putSerializable, so they must be Serializable.
     */
    public static ReciteRoundFragment getInstance(ReciteTopicDetail.CardVosBean cardVosBean, ReciteTopicDetail.CardVosBean tempBean,
                                                  int turn, int index, int study) {
        ReciteRoundFragment fragment = new ReciteRoundFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardVosBean", cardVosBean);
        bundle.putSerializable("tempBean", tempBean);
        bundle.putInt("turn", turn);
        bundle.putInt("index", index);
        bundle.putInt("study", study);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is null unless the fragment was built through getInstance, so any other
        // construction fails here.
        turn = getArguments().getInt("turn");
        index = getArguments().getInt("index");
        study = getArguments().getInt("study");
        cardVosBean = (ReciteTopicDetail.CardVosBean) getArguments().getSerializable("cardVosBean");
        tempBean = (ReciteTopicDetail.CardVosBean) getArguments().getSerializable("tempBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_recite_round, container, false);
        keywordTv = v.findViewById(R.id.keyword_tv);
        keywordHideTv = v.findViewById(R.id.keyword_hide_iv);
        definitionTv = v.findViewById(R.id.definition_tv);
        graspLayout = v.findViewById(R.id.grasp_layout);
        graspYesIv = v.findViewById(R.id.grasp_yes_iv);
        graspNoIv = v.findViewById(R.id.grasp_no_iv);
        keywordLayout = v.findViewById(R.id.keyword_layout);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running initData on each resume means setData changes show up the next time the fragment
        // resumes, and click listeners are set again each time.
        initData();
    }

    /**
     * Only the fields are replaced, not the arguments; if the fragment is recreated, onAttach
     * restores the getInstance values.
     */
    public void setData(ReciteTopicDetail.CardVosBean cardVosBean, ReciteTopicDetail.CardVosBean tempBean,
                        int turn, int index, int study){
        this.cardVosBean = cardVosBean;
        this.tempBean = tempBean;
        this.turn = turn;
        this.index = index;
        this.study = study;
    }

    private void initData() {
        // every turn of 100 and above is handled by the recite config
        int newTurn = turn >= 100 ? 100 : turn;
        switch (newTurn) {
            case 0:
            case 1:
            case 5:
            case 6: {
                graspLayout.setVisibility(View.GONE);
                keywordHideTv.setVisibility(View.GONE);
                // An empty or null keyword falls back to a placeholder text.
                keywordTv.setText(!TextUtils.isEmpty(cardVosBean.getKeyWord()) ? cardVosBean.getKeyWord() : "暂无关键词");
                definitionTv.setText(Html.fromHtml(cardVosBean.getAnswer()));
            }
            break;
            case 2: {
                turn2View();
            }
            break;
            case 100:{
                // The cast requires the host to be ReciteRoundActivity; with no config yet, the
                // views stay as inflated.
                reciteConfig = ((ReciteRoundActivity)getActivity()).getReciteConfig();
                if (reciteConfig == null) return;
                // ShowWay/hasGrasp pairs other than (1,1), (2,1) and (2,2) fall through with no
                // view changes.
                if (reciteConfig.getShowWay() == 1 && reciteConfig.getHasGrasp() == 1){
                    //先显示所有的内容
                    graspLayout.setVisibility(View.GONE);
                    keywordHideTv.setVisibility(View.GONE);
                    keywordTv.setText(!TextUtils.isEmpty(cardVosBean.getKeyWord()) ? cardVosBean.getKeyWord() : "暂无关键词");
                    definitionTv.setText(Html.fromHtml(cardVosBean.getAnswer()));
                }else if (reciteConfig.getShowWay() == 2 && reciteConfig.getHasGrasp() == 1){
                    graspLayout.setVisibility(View.GONE);
                    keywordHideTv.setVisibility(View.VISIBLE);
                    // GONE collapses the keyword's space until the tap below reveals it; this
                    // branch shows no grasp buttons.
                    keywordTv.setVisibility(View.GONE);
                    keywordTv.setText(!TextUtils.isEmpty(cardVosBean.getKeyWord()) ? cardVosBean.getKeyWord() : "暂无关键词");
                    definitionTv.setText(Html.fromHtml(cardVosBean.getAnswer()));
                    keywordLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The reveal happens only once; a later tap does not hide the keyword
                            // again.
                            if (keywordHideTv.getVisibility() == View.VISIBLE) {
                                keywordHideTv.setVisibility(View.GONE);
                                keywordTv.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }else if (reciteConfig.getShowWay() == 2 && reciteConfig.getHasGrasp() == 2){
                    turn2View();
                }
            }
        }
    }

    private void turn2View() {
        graspLayout.setVisibility(View.VISIBLE);
        // Listeners are attached only when study is 2 and the plan is not type 1 with a turn other
        // than 4; for example, planType 1 with turn 2 leaves the buttons showing state but not
        // clickable.
        if (study == 2) {
            if (((ReciteRoundActivity) getActivity()).getPlanType() == 1 && turn != 4) {
                // grasp buttons get no click listeners here
            } else {
                // A tap records mark 1 for this card index, highlights yes and resets no. tempBean
                // is not written here, so the next initData redraws the icons from
                // tempBean.getGrasp().
                graspYesIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ReciteRoundActivity) getActivity()).setGrasp(index, 1);
                        graspYesIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_yes));
                        graspNoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_no_default));
                        if (keywordHideTv.getVisibility() == View.VISIBLE) {
                            keywordHideTv.setVisibility(View.GONE);
                            keywordTv.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // A tap records mark 2 and highlights the no icon instead.
                graspNoIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ReciteRoundActivity) getActivity()).setGrasp(index, 2);
                        graspYesIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_yes_default));
                        graspNoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_no));
                        if (keywordHideTv.getVisibility() == View.VISIBLE) {
                            keywordHideTv.setVisibility(View.GONE);
                            keywordTv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        keywordTv.setText(!TextUtils.isEmpty(cardVosBean.getKeyWord()) ? cardVosBean.getKeyWord() : "暂无关键词");
        // A grasp of 0 means unmarked: the keyword is INVISIBLE, which keeps its layout space, and
        // both icons are reset to default.
        if (tempBean.getGrasp() == 0) {
            keywordHideTv.setVisibility(View.VISIBLE);
            keywordTv.setVisibility(View.INVISIBLE);
            definitionTv.setText(Html.fromHtml(cardVosBean.getAnswer()));
            graspYesIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_yes_default));
            graspNoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_no_default));
        } else {
            keywordHideTv.setVisibility(View.GONE);
            keywordTv.setVisibility(View.VISIBLE);
            definitionTv.setText(Html.fromHtml(cardVosBean.getAnswer()));
            // A grasp other than 0, 1 or 2 shows the keyword but leaves the icons as they were.
            if (tempBean.getGrasp() == 1) {
                graspYesIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_yes));
                graspNoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_no_default));
            }
            if (tempBean.getGrasp() == 2) {
                graspYesIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_yes_default));
                graspNoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_no));
            }
        }
        // This replaces any earlier listener on keywordLayout, including the one set by the config
        // branch.
        keywordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keywordHideTv.getVisibility() == View.VISIBLE) {
                    keywordHideTv.setVisibility(View.GONE);
                    keywordTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
