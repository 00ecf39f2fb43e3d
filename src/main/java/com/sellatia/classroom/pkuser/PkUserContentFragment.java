/*
 * Shows a list of PkUser entries, either for one class (type 0) or for followed users (type 1),
 * fetched through its own PkUserPresenter. onCreateView binds the views and reads the arguments,
 * then runs initPresenter, initView and initData in that chain, so the request goes out only after
 * the adapter exists. The presenter answers through updateUserList, which refills the shared
 * pkUserList with every entry except the signed-in user and refreshes the adapter. Each row shows
 * the averages and badge icons chosen by list type and app type. Tapping a row's select button
 * returns that user's avatar, name and userId to the host activity as RESULT_OK and finishes it.
 */
package com.sellatia.classroom.pkuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.pkuser.PkUser;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class PkUserContentFragment extends BaseFragment implements PkUserContract.View {
    /**
     * Stored under the "type" argument key and compared against mType both when choosing the
     * request and when choosing the row badges.
     */
    public static final int TYPE_CLASS = 0;
    public static final int TYPE_FOLLOW = 1;
    @BindView(R2.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    /**
     * Raw type; it is built over pkUserList, so it always renders whatever that list currently
     * holds.
     */
    private BaseQuickAdapter adapter;
    PkUserPresenter mPresenter;
    private int mType = TYPE_CLASS;
    /**
     * Sent along with classId on class requests; defaults to 1 when the fragment was made by the
     * one-argument factory.
     */
    private int mockType = 1;
    /**
     * Stays 0 unless the three-argument factory supplied a class id.
     */
    private int classId = 0;

    /**
     * This exact list instance is given to the adapter, so updateUserList must change it in place
     * rather than assign a new list.
     */
    List<PkUser> pkUserList = new ArrayList<>();

    /**
     * Sets only "type"; classId and mockType then fall back to 0 and 1 when onCreateView reads the
     * arguments.
     */
    public static PkUserContentFragment createFragment(int type) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:createFragment");
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        PkUserContentFragment fragment = new PkUserContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param type 0:班级同学 1：我的关注
     * @param classId 班级id
     */
    public static PkUserContentFragment createFragment(int type, int classId,int mockType) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:createFragment");
        // These keys must match the ones read in onCreateView, or the values silently fall back to
        // their defaults.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("classId", classId);
        bundle.putInt("mockType", mockType);
        PkUserContentFragment fragment = new PkUserContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:onCreateView");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_pk_user_content, container, false);
        ButterKnife.bind(this, view);

        // Expects the arguments bundle set by one of the createFragment factories; the defaults
        // cover keys that the one-argument factory omits.
        mType = getArguments().getInt("type", TYPE_CLASS);
        classId = getArguments().getInt("classId", 0);
        mockType = getArguments().getInt("mockType", 1);

        // Must come after the argument reads, because this chain reaches initData, which uses
        // mType, classId and mockType to pick the request.
        initPresenter();
        return view;
    }


    private void initData() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:initData");
        if (mPresenter != null) {
            // A type other than 0 or 1 sends no request, so the list stays empty and the empty
            // view shows.
            if (mType == TYPE_CLASS) {
                mPresenter.selectPkUserByClassId(mockType,classId);
            } else if (mType == TYPE_FOLLOW) {
                mPresenter.selectPkUserByAttention();
            }
        }
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:initPresenter");
        // Init runs before initView, so the presenter is ready when initData issues the request at
        // the end of initView.
        mPresenter = new PkUserPresenter(this);
        mPresenter.init();

        initView();
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:initView");
        // The empty view is put in its empty state and attached, so the recycler shows it whenever
        // pkUserList has no items.
        emptyView.setEmpty();
        recycler.setEmptyView(emptyView);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<PkUser,BaseViewHolder>(R.layout.item_pk_user,pkUserList) {
            @Override
            protected void convert(BaseViewHolder helper, PkUser item) {
                ImageLoad.loadCircle(getContext(), item.getAvatar(),
                        (ImageView) helper.getView(R.id.user_avatar_iv), R.drawable.icon_default_avatar);
                helper.setText(R.id.user_name_tv, item.getName());
                // Formats the raw value with %s; for example, an average of 12 renders as "12分钟".
                helper.setText(R.id.study_time_tv, String.format("%s分钟", item.getAvgUseTime()));
                helper.setText(R.id.study_count_tv, String.format("%s道", item.getAvgTopicNum()));
                // The rate is a fraction that is scaled and truncated; for example, 0.876 becomes
                // 87.6, then (int) 87, then "87%".
                helper.setText(R.id.study_rate_tv, String.format("%s", (int) (item.getAvgScoreRate() * 100)) + "%");

                LinearLayout tagLayout = helper.getView(R.id.tag_layout);
                // Row views are recycled, so old tag icons are removed first; without this, tags
                // from earlier items would pile up.
                tagLayout.removeAllViews();
                // Class lists add up to three 22dp icons, in a fixed order: first, before-first,
                // then rad.
                if (mType == TYPE_CLASS) {
                    if (item.isHasFirst()) {
                        ImageView imageView = new ImageView(getContext());
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ConvertUtils.dp2px(22), ConvertUtils.dp2px(22));
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(R.mipmap.ic_classroom_student_excellent);
                        tagLayout.addView(imageView);
                    }

                    if (item.isHasBeforeFirst()) {
                        ImageView imageView = new ImageView(getContext());
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ConvertUtils.dp2px(22), ConvertUtils.dp2px(22));
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(R.mipmap.ic_classroom_student_best);
                        tagLayout.addView(imageView);
                    }

                    if (item.isHasRad()) {
                        ImageView imageView = new ImageView(getContext());
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ConvertUtils.dp2px(22), ConvertUtils.dp2px(22));
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(R.mipmap.ic_classroom_student_step);
                        tagLayout.addView(imageView);
                    }


                } else if (mType == TYPE_FOLLOW) {

                    // Both branches are needed because a recycled row may still carry the previous
                    // item's visibility.
                    if(item.isHasClass()){
                        helper.setVisible(R.id.classmate_tv,true);
                    }else {
                        helper.setGone(R.id.classmate_tv,true);
                    }

                    // Flags come from mockTypes: 1 sets isObject, 2 sets isFashuo and 3 sets
                    // isSubject; other values are ignored and repeats change nothing. For example,
                    // [1, 3] sets isObject and isSubject.
                    boolean isObject = false;
                    boolean isSubject = false;
                    boolean isFashuo = false;

                    if(item.getMockTypes()!=null){
                        for(Integer type : item.getMockTypes()){
                            if(type==1){
                                isObject = true;
                            }else if(type==2){
                                isFashuo = true;
                            }else if(type==3){
                                isSubject = true;
                            }
                        }
                    }

                    //客观题，主观题，发说特训
                    if(AppRouterService.getCurAppType()==2){
                        // 如果是发说APP

                        if(isFashuo){
                            // When the app type is 2, only the type-2 badge (37x15dp) can be
                            // shown, whatever else mockTypes holds.
                            ImageView imageView = new ImageView(getContext());
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ConvertUtils.dp2px(37), ConvertUtils.dp2px(15));
                            imageView.setLayoutParams(params);
                            imageView.setImageResource(R.mipmap.ic_user_info_fashuo_vip);
                            tagLayout.addView(imageView);
                        }

                    } else {
                        // For any other app type, the object badge and then the subject badge are
                        // shown, and a type-2 entry adds nothing.
                        if(isObject){
                            ImageView imageView = new ImageView(getContext());
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ConvertUtils.dp2px(37), ConvertUtils.dp2px(15));
                            imageView.setLayoutParams(params);
                            imageView.setImageResource(R.mipmap.ic_classroom_student_object);
                            tagLayout.addView(imageView);
                        }

                        if(isSubject){
                            ImageView imageView = new ImageView(getContext());
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ConvertUtils.dp2px(37), ConvertUtils.dp2px(15));
                            imageView.setLayoutParams(params);
                            imageView.setImageResource(R.mipmap.ic_classroom_student_subject);
                            tagLayout.addView(imageView);
                        }

                    }
                }


                // The listener is set again on every bind, so the lambda captures the item that
                // currently occupies this row.
                helper.getView(R.id.sel_btn_tv).setOnClickListener((view ->{
                    Intent intent = new Intent();
                    intent.putExtra("avatar",item.getAvatar());
                    intent.putExtra("name",item.getName());
                    intent.putExtra("userId",item.getRuserId());
                    // The host reads the result from the extras "avatar", "name" and "userId";
                    // finishing returns control to whoever started it for a result.
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                }));
            }
        };

        recycler.setAdapter(adapter);

        initData();
    }

    @Override
    public void updateUserList(List<PkUser> users) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:updateUserList");
        // Clearing first means the list reflects only the latest response; a null users argument
        // leaves it empty.
        pkUserList.clear();
        if(users!=null){
            for(PkUser user : users){
                // Drops the entry whose ruserId matches the signed-in user's id, so the user never
                // appears in their own list.
                if(user.getRuserId()!=UserRouterService.getUserId()){
                    pkUserList.add(user);
                }
            }
        }

        // The adapter is created in initView; this check covers a callback that arrives before
        // that has happened.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:showCurLoading");
        // The host must be a BaseActivity, because the cast is what reaches the shared loading
        // overlay.
        if(!getActivity().isFinishing()){
            ((BaseActivity)getActivity()).addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:disCurLoading");
        if(!getActivity().isFinishing()){
            ((BaseActivity)getActivity()).removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:getSelfLifeCycle");
        // Streams stop at the fragment's DESTROY event rather than at view destruction, so a
        // response can still arrive after onDestroyView.
        return this.bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment","method:onDestroyView");
        super.onDestroyView();

    }
}
