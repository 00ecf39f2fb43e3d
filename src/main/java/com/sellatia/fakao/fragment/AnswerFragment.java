/*
 * Shows the answer-sheet grid for a practice or review screen and sends taps back to the hosting
 * activity. onCreateView reads the topic list and the mode from whichever of PracticeActivity or
 * ResolveActivity hosts it; in review it hides the timer and the commit button. Under
 * PracticeActivity, commit calls postTopic. For the small-course, mock and card-word types outside
 * an exam, it instead saves the cache and finishes, and the button label matches that choice. The
 * host drives the timer through updateTimeView, and onDestroy cancels pending network calls and
 * unregisters the local receiver.
 */
package com.sellatia.fakao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.adapter.AnswerAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.PracticeCardCache;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;

import retrofit2.Call;

public class AnswerFragment extends BaseFragment {
    public static final int passLine = 5;
    public static final int subjectivePassLine =6;
    public static final String TAG = "AnswerFragment";
    private GridView gridView;
    private TextView time;
    private Button commit;
    private AnswerAdapter adapter;
    Category category;
    int type;
    int courseType;
    boolean isOverHalfTime;

    View root;


    private Call<BaseResponse> dealResultTwo;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(action)) {

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.answer_fragment_layout, container, false);
        time = rootView.findViewById(R.id.time);
        gridView = rootView.findViewById(R.id.grid_view);
        commit = rootView.findViewById(R.id.commit);
        root = rootView.findViewById(R.id.root);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because && binds tighter than ||, this reads as: not one of the three save-only
                // types, or a positive exam id. Only the save-only types with no exam reach the
                // else branch, which matches the label set in onCreateView.
                if (type != PracticeActivity.typeSmallCourse && type != PracticeActivity.typeMock && type != PracticeActivity.typeCardWord
                    || ((PracticeActivity)getActivity()).getExamId() > 0) {
                    ((PracticeActivity) getActivity()).postTopic(false, 0);
                } else {
                    // The activity may already be finishing or destroyed when the click arrives.
                    // In that case nothing is saved.
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }

                    ((PracticeActivity) getActivity()).setSaveCacheNfinish();
                }
            }
        });



        // Under ResolveActivity, or any other host, type stays 0 and the PracticeActivity-only
        // setup below is skipped.
        if (getActivity() instanceof PracticeActivity) {
            type = ((PracticeActivity) getActivity()).getType();
            if ((type == PracticeActivity.typeSmallCourse || type == PracticeActivity.typeMock || type == PracticeActivity.typeCardWord)
                    && ((PracticeActivity) getActivity()).getExamId() <= 0) {
                // 非考试形式下只保存进度
                commit.setText("保存");
            }

            adapter = new AnswerAdapter(getActivity(), ((PracticeActivity) getActivity()).getTopicList());
            category = ((PracticeActivity) getActivity()).getCategory();
            isOverHalfTime = ((PracticeActivity) getActivity()).isOverHalfTime();
        } else if (getActivity() instanceof ResolveActivity) {
            // Review mode has no timer and no submission, so both views are hidden.
            time.setVisibility(View.GONE);
            commit.setVisibility(View.GONE);
            adapter = new AnswerAdapter(getActivity(), ((ResolveActivity) getActivity()).getTopicList());
        }


        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a cell asks the host to show the page at that grid position.
                if (getActivity() instanceof PracticeActivity) {
                    ((PracticeActivity) getActivity()).showNextPage(position);
                } else if (getActivity() instanceof ResolveActivity) {
                    ((ResolveActivity) getActivity()).showNextPage(position);
                }

            }
        });


        autoCreateNet = new AutoCreateNet(null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);

        // Registered here and unregistered in onDestroy. Both calls need getActivity() to be
        // non-null.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid on every resume. The adapter stays null when the host is neither
        // supported activity.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes already formatted timer text. The null check covers calls made before onCreateView has
     * bound the view.
     */
    public void updateTimeView(String text) {
        if (time != null) {
            time.setText(text);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending calls before the fragment is destroyed, so their callbacks do not run
        // against it.
        if (dealResultTwo != null) {
            dealResultTwo.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    AutoCreateNet autoCreateNet;


    /**
     * Divides the cache's in-activity time by 60 but never returns less than 1. For example, 300
     * gives 5, while 30, or any value whose quotient is not above 1, gives 1. A null cache also
     * gives 1.
     */
    private int getCacheInActivityTime(PracticeCardCache cache) {
        int inActivityTime = 1;
        if (cache != null && cache.getInActivityTime() / 60 > 1) {
            //时间单位换算
            inActivityTime = (int)(cache.getInActivityTime() / 60);
        }
        return inActivityTime;
    }

    /**
     * Same conversion as getCacheInActivityTime, applied to the host's time. It casts the host to
     * PracticeActivity.
     */
    private int getPracticeTime() {
        int inActivityTime = 1;
        if (getActivity() != null && ((PracticeActivity) getActivity()).getInActivityTime() / 60 > 1) {
            //时间单位换算
            inActivityTime = (int)(((PracticeActivity) getActivity()).getInActivityTime() / 60);
        }
        return inActivityTime;
    }


}
