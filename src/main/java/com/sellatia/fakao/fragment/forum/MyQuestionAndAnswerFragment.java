/*
 * Hosts two child list fragments for one user id, a question list and an answer list, and switches
 * between them with two tab views. getInstance puts the id into the arguments, and onCreateView
 * passes it to both children. showFragment replaces the child in the content container through the
 * child FragmentManager and ignores a request for the tab already shown. The outer
 * NestedScrollView's near-bottom listener calls loadMore on whichever child is visible.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.BaseFragment;

public class MyQuestionAndAnswerFragment extends BaseFragment implements View.OnClickListener{

    TextView item1;
    TextView item2;

    NestedScrollView scrollView;

    public static MyQuestionAndAnswerFragment getInstance(int ruserId){
        MyQuestionAndAnswerFragment myQALFragment = new MyQuestionAndAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ruserId", ruserId);
        myQALFragment.setArguments(bundle);
        return myQALFragment;
    }

    int ruserId;
    MyAnswerFragment myAnswerFragment;
    MyQuestionFragment myQuestionFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_question_and_answer, container, false);

        // Relies on the bundle set by getInstance; without arguments getArguments() returns null.
        ruserId = getArguments().getInt("ruserId");
        item1 = view.findViewById(R.id.item1);
        item2 = view.findViewById(R.id.item2);
        scrollView = view.findViewById(R.id.scroll_view);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);

        myAnswerFragment = MyAnswerFragment.getFragment(ruserId);
        myQuestionFragment = MyQuestionFragment.getFragment(ruserId);

        // Setting current to 0 makes sure the showFragment(1) below is not skipped when the view
        // is created again; tab 1 shows the question list.
        current = 0;

        showFragment(1);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Same 50px-from-bottom threshold: the content height minus the viewport height is
                // the largest scrollY.
                if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() - 50) {
                    if(myAnswerFragment.isVisible())
                        myAnswerFragment.loadMore();
                    if(myQuestionFragment.isVisible())
                        myQuestionFragment.loadMore();
                }
            }
        });


        return view;
    }

    @Override
    public void onClick(View v) {
        item1.setTextColor(getResources().getColor(R.color.gray999999));
        item2.setTextColor(getResources().getColor(R.color.gray999999));
        item1.setBackgroundResource(R.drawable.shape_round3_grayf5);
        item2.setBackgroundResource(R.drawable.shape_round3_grayf5);
        switch (v.getId()) {
            case R.id.item1:
                item1.setTextColor(getResources().getColor(R.color.text_blue));
                item1.setBackgroundResource(R.drawable.shape_round3_blue2fd);
                showFragment(1);
                break;
            case R.id.item2:
                item2.setTextColor(getResources().getColor(R.color.text_blue));
                item2.setBackgroundResource(R.drawable.shape_round3_blue2fd);
                showFragment(2);
                break;
        }
    }

    int current;

    private void showFragment(int position) {
        // Tapping the tab already shown does nothing. Position 1 maps to myQuestionFragment and
        // any other value to myAnswerFragment.
        if (current == position)
            return;

        current = position;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (current == 1){
            ft.replace(R.id.content, myQuestionFragment);
        }else {
            ft.replace(R.id.content, myAnswerFragment);
        }
        ft.commit();
    }

}
