/*
 * Shows one page of the outer screen; it hosts its own inner ViewPager of PkUserContentFragment
 * lists. For type 0, it parses the stored user info JSON, keeps the batches that suit the current
 * app type, and builds one class list per batch. With exactly two classes, a pair of name buttons
 * switches pages, and pager swipes restyle those buttons. Type 1 holds a single follow list and
 * hides the switcher. onDestroyView releases the bindings.
 */
package com.sellatia.classroom.pkuser;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseFragment;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class PkUserFragment extends BaseFragment {
    /**
     * Read from the "type" argument: 0 builds class lists from the user's batches, 1 builds the
     * single follow list.
     */
    private int mType = 0;
    @BindView(R2.id.class_name_tv1)
    TextView classNameTv1;
    @BindView(R2.id.class_name_tv2)
    TextView classNameTv2;
    @BindView(R2.id.class_name_layout)
    LinearLayout classNameLayout;
    @BindView(R2.id.pager)
    ViewPager pager;

    ViewPagerAdapter adapter;
    /**
     * Kept so onDestroyView can release the bindings created in onCreateView.
     */
    private Unbinder unbinder;
    /**
     * A field that outlives the view, so it may still hold pages from an earlier view.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    public static PkUserFragment createFragment(int type) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserFragment","method:createFragment");
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        PkUserFragment fragment = new PkUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserFragment","method:onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserFragment","method:onCreateView");
        View view = inflater.inflate(R.layout.fragment_pk_user, container, false);
        unbinder = ButterKnife.bind(this, view);
        mType = getArguments().getInt("type", 0);

        initView();
        return view;
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserFragment","method:initView");
        // Without clearing, a recreated view would append its pages after those built for the
        // previous view.
        fragmentList.clear();
        if (mType == 0) {
            //我的班级同学
            UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
            List<UserInfoResp.Batch> batchList = new ArrayList<>();
            batchList.clear();
            for(UserInfoResp.Batch batch : userInfoResp.getBatchList()){
                // App type 2 keeps batches with mockType 2; other app types keep mockType 1 or 3.
                // Both also require status 2 and a classId above 0. For example, on a non-2 app,
                // (mockType 1, status 2, class 5) is kept and (mockType 2, status 2, class 7) is
                // dropped.
                if(AppRouterService.getCurAppType()==2){//发说的APPtype是2
                    if (batch.getMockType() == 2 && batch.getStatus() == 2 && batch.getClassId()>0) {
                        batchList.add(batch);
                    }
                }else {
                    if ((batch.getMockType() == 1||batch.getMockType() == 3) && batch.getStatus() == 2 && batch.getClassId()>0) {
                        batchList.add(batch);
                    }
                }

            }

            // The switcher appears only for exactly two classes; with one class, only the list
            // shows.
            if (batchList.size() == 2) {
                classNameLayout.setVisibility(View.VISIBLE);
                classNameTv1.setText(batchList.get(0).getClassNikeName());
                classNameTv2.setText(batchList.get(1).getClassNikeName());
            } else {
                classNameLayout.setVisibility(View.GONE);
            }

            // Zero or more than two matching batches add no pages, so the pager stays empty; for
            // example, three matching classes give no list.
            if (batchList.size() == 1 || batchList.size() == 2) {
                for(UserInfoResp.Batch batch: batchList){
                    // Each page gets its batch's classId and mockType, so each list requests its
                    // own class.
                    fragmentList.add(PkUserContentFragment.createFragment(mType,batch.getClassId(),batch.getMockType()));
                }
            }
        } else if (mType == 1) {
            classNameLayout.setVisibility(View.GONE);
            // The one-argument factory leaves classId and mockType at their defaults, which the
            // follow list does not use.
            fragmentList.add(PkUserContentFragment.createFragment(mType));
        }


        // The child fragment manager is used because these pages are nested inside this fragment.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the switcher's styling in step when the user swipes between class pages.
                refreshClassSel(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        classNameTv1.setOnClickListener((view) -> {
            LogSaveManager.getInstance().record(Log.INFO,"/PkUserFragment","method:lambda$initView$0");
            // Only moves the pager when the target page exists, so a tap on a shown label never
            // asks for an absent page.
            if(pager!=null&&fragmentList.size()>0){
                pager.setCurrentItem(0);
            }

        });

        classNameTv2.setOnClickListener((view) -> {
            LogSaveManager.getInstance().record(Log.INFO,"/PkUserFragment","method:lambda$initView$1");
            if(pager!=null&&fragmentList.size()>1){
                pager.setCurrentItem(1);
            }

        });
    }

    /**
     * Swaps the selected and unselected background and text colours between the two labels; a
     * position other than 0 or 1 leaves them unchanged.
     */
    private void refreshClassSel(int position) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserFragment","method:refreshClassSel");
        if (position == 0) {
            classNameTv1.setBackgroundResource(R.drawable.shape_round4_left_1a8ff6);
            classNameTv1.setTextColor(getResources().getColor(R.color.white));
            classNameTv2.setBackgroundResource(R.drawable.shape_round4_right_eee);
            classNameTv2.setTextColor(getResources().getColor(R.color.text_a1a4b3));
        }else if(position==1){
            classNameTv1.setBackgroundResource(R.drawable.shape_round4_left_eee);
            classNameTv1.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            classNameTv2.setBackgroundResource(R.drawable.shape_round4_right_1a8ff6);
            classNameTv2.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserFragment","method:onDestroyView");
        // Nulling after the call ensures unbind runs at most once, since a second call on the
        // binding would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
