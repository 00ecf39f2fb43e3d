/*
 * Shows one tab of a mock-exam ranking: score tiers with member avatars, the viewer's own
 * highlighted row or rank card, participant counts, and whether sharing is allowed. onCreateView
 * binds the views and asks the host presenter for the ranking of this tab's type. The result does
 * not come back here directly. MockRankActivity hands every response to mockRankUpdate on all its
 * fragments, and each fragment keeps only results of its own type and rebuilds its views in
 * initData. initData marks the tier holding the current user, stores the share flag the activity
 * reads on page change, and feeds the shared dataList to the inner Adapter, whose Holder rows are
 * recycled.
 */
package com.sellatia.mock.mockrank;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseFragment;
import com.sellatia.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MockGameRank;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MockGameRankFragment extends BaseFragment{

    View emptyLayout;
    RecyclerView recycler;
    TextView answerCountTv;
    TextView completeCountTv;
    View myRankLayout;
    View answerCountLayout;
    LinearLayout completeCountLayout;
    ImageView myAvatarIv;
    TextView myScoreTv;
    TextView myRankTv;


    private MockRankContract.Presenter mPresenter;
    Adapter adapter;
    /**
     * Stays -1 until onCreateView reads the argument. Because the activity only sends types 0 and
     * up, a fragment whose views are not yet bound ignores every result in mockRankUpdate, so
     * initData never writes to unbound views.
     */
    int listType = -1; //0总排名，1起为第几卷
    int mockId = 0;
    /**
     * Cached result of the last initData, read by the activity through isShowShare when this page
     * is selected; it is true only when the response listed any user ranks.
     */
    boolean showShare = false;

    /**
     * The same list instance is handed to each new Adapter, so clearing and refilling it in
     * initData changes what the adapter shows.
     */
    List<MockGameRank.ItemVosBean> dataList = new ArrayList<>();
    MockGameRank mockGameRank;

    public MockGameRankFragment(){

    }

    /**
     * Only type and mockId go into the arguments, so they survive fragment re-creation; the
     * presenter is looked up later from the host through getParentPresenter.
     */
    public static MockGameRankFragment getFragment(int type, int mockId, MockRankContract.Presenter presenter){
        LogSaveManager.getInstance().record(Log.INFO,"/MockGameRankFragment","method:getFragment");

        MockGameRankFragment fragment = new MockGameRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("mockId",mockId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Casts the host's presenter on first use and caches it; the cast throws ClassCastException if
     * that presenter is not a MockRankContract.Presenter.
     */
    private MockRankContract.Presenter getParentPresenter() {

        LogSaveManager.getInstance().record(Log.INFO,"/MockGameRankFragment","method:getParentPresenter");

        if (mPresenter == null){
            mPresenter = (MockRankContract.Presenter) getActPresenter();
        }

        return mPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogSaveManager.getInstance().record(Log.INFO,"/MockGameRankFragment","method:onCreateView");

        View view = inflater.inflate(R.layout.fragment_mock_game_rank, container, false);
        // A missing type argument falls back to 1 (the first paper), and a missing mockId falls
        // back to 0.
        listType = getArguments().getInt("type",1);
        mockId = getArguments().getInt("mockId",0);

        answerCountTv = view.findViewById(R.id.answer_count_tv);
        completeCountTv = view.findViewById(R.id.complete_count_tv);
        myRankLayout = view.findViewById(R.id.my_rank_layout);
        answerCountLayout = view.findViewById(R.id.answer_count_layout);
        completeCountLayout = view.findViewById(R.id.complete_count_layout);
        myAvatarIv = view.findViewById(R.id.my_avatar_iv);
        myScoreTv = view.findViewById(R.id.my_score_tv);
        myRankTv = view.findViewById(R.id.my_rank_tv);
        emptyLayout = view. findViewById(R.id.empty_layout);
        recycler = view. findViewById(R.id.recycler_view);

        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request is made only after all views are bound, because its result may reach
        // initData, which writes to them.
        getParentPresenter().getMockGameRank(listType, mockId);

        return view;
    }

    private void initData() {

        LogSaveManager.getInstance().record(Log.INFO,"/MockGameRankFragment","method:initData");

        // Type 0 is the overall ranking, which has no answer-sheet count, so only the completed
        // count shows, centred.
        if (listType == 0){ //总排名 没有答题卡数信息
            answerCountLayout.setVisibility(View.GONE);
            completeCountLayout.setGravity(Gravity.CENTER);
        }else {
            answerCountLayout.setVisibility(View.VISIBLE);
            completeCountLayout.setGravity(Gravity.LEFT);
        }

        answerCountTv.setText(mockGameRank.getJoinUser()+"人");
        completeCountTv.setText(mockGameRank.getTotalUser()+"人");

        dataList.clear();

        boolean hasRank = false;
        MockGameRank.UserRankVosBean myRank = null;
        //是否显示分享的判断：根据userRankVos是否为null
        MockRankActivity activity = (MockRankActivity) getActivity();

        // The scan keeps going after a match, so if the user id appeared twice, the last matching
        // entry would become myRank.
        if (mockGameRank.getUserRankVos() != null && mockGameRank.getUserRankVos().size() > 0) {
            //当前排名数据中是否有自己
            for (MockGameRank.UserRankVosBean rankVosBean : mockGameRank.getUserRankVos()) {
                if (rankVosBean.getRuserId() == UserRouterService.getUserId()) {
                    hasRank = true;
                    myRank = rankVosBean;
                    continue;
                }
            }

            // Only the type 1 fragment pushes its flag straight to the activity, matching the page
            // shown first. Other tabs get their flag applied by the activity when they are
            // selected.
            if (listType == 1 && activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                activity.setShare(true);
            }
            showShare = true; //分享icon
        }else {

            if (listType == 1 && activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                activity.setShare(false);
            }
            showShare = false; //分享icon
        }



        boolean hasMe = false;
        // Each tier containing the current user is checked and given the user's exact rank number
        // from userRankVos, which the row's tag later shows.
        if (mockGameRank.getItemVos() != null){
            for (MockGameRank.ItemVosBean itemVosBean : mockGameRank.getItemVos()) {
                for (MockGameRank.ItemVosBean.UserInfosBean userInfosBean : itemVosBean.getUserInfos()) {
                    if (userInfosBean.getRuserId() == UserRouterService.getUserId()) {
                        itemVosBean.setCheck(true);

                        if (mockGameRank.getUserRankVos() != null && mockGameRank.getUserRankVos().size()>0) {
                            for (MockGameRank.UserRankVosBean rankVosBean : mockGameRank.getUserRankVos()) {
                                if (rankVosBean.getRuserId() == UserRouterService.getUserId()) {
                                    itemVosBean.setRank(rankVosBean.getNumber());
                                }
                            }
                        }
                        hasMe = true;
                    }
                }
            }

            dataList.addAll(mockGameRank.getItemVos());
        }

        // There are three outcomes. If the user is inside a listed tier, that row is highlighted
        // and the card is hidden. If the user is ranked but outside the tiers, the card shows
        // rank, score and avatar and opens the full rank dialog; for example, rank 57 shows as
        // 57名. Otherwise the card is hidden.
        if (hasMe){ //前十排行中有自己 就不显示myRankLayout
            myRankLayout.setVisibility(View.GONE);
        }else if (hasRank && myRank != null){//看用户情况，如果用户有排名 就显示myRankLayout
            myRankLayout.setVisibility(View.VISIBLE);
            myRankTv.setText(myRank.getNumber()+"名");
            myScoreTv.setText(myRank.getScore()+"分");
            Glide.with(getContext()).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(myAvatarIv);
            myRankLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MockGameRankDialog(getContext(), "/"+mockGameRank.getTotalUser()+"名", mockGameRank.getUserRankVos()).show();
                }
            });
        }else {
            myRankLayout.setVisibility(View.GONE);
        }

        if (dataList.size()>0){
            emptyLayout.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            // A fresh adapter over the shared list is attached on every update, so all rows rebind
            // from scratch.
            adapter = new Adapter(dataList);
            recycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }else {
            emptyLayout.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }
    }

    public boolean isShowShare() {

        LogSaveManager.getInstance().record(Log.INFO,"/MockGameRankFragment","method:isShowShare");
        return showShare;
    }

    /**
     * Called on every fragment for each response. A type mismatch returns before touching any
     * state. A null response replaces the stored data and shows a toast instead of redrawing.
     */
    public void mockRankUpdate(int rankType, MockGameRank mockGameRank) {

        LogSaveManager.getInstance().record(Log.INFO,"/MockGameRankFragment","method:mockRankUpdate");
        if (rankType != listType){
            return;
        }

        this.mockGameRank = mockGameRank;
        if (mockGameRank != null) {
            initData();
        } else {
            ToastUtils.showShort("获取数据异常");
        }
    }


    /**
     * Renders one row per score tier from the list it was built with.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {

        List<MockGameRank.ItemVosBean> dataList;

        public Adapter(List<MockGameRank.ItemVosBean> dataList) {

            this.dataList = dataList;
        }

        public void setDataList(List<MockGameRank.ItemVosBean> dataList) {

            this.dataList = dataList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_mock_game_rank, parent, false);
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {

            // Guards against a position beyond the list; such a holder is left unbound.
            if (position < dataList.size()){

                    MockGameRank.ItemVosBean itemVosBean = dataList.get(position);
                    if (itemVosBean.getUserInfos() != null) {

                        List<String> imgs = new ArrayList<>();
                        // Walks the members from last to first and leaves out the current user.
                        // For a checked row, the user's avatar is then appended at the end, and
                        // trimming to the last five keeps it. For example, 7 other members plus
                        // the user make 8 entries; subList(3, 8) keeps entries 3 to 7, with the
                        // user's avatar last.
                        for (int i = itemVosBean.getUserInfos().size() - 1; i >= 0; i--) {
                            if (itemVosBean.getUserInfos().get(i).getRuserId() == UserRouterService.getUserId()) {
                                continue;
                            }
                            // Null avatars become empty strings, so the list holds no nulls.
                            imgs.add(TextUtils.isEmpty(itemVosBean.getUserInfos().get(i).getAvatar()) ? "" : itemVosBean.getUserInfos().get(i).getAvatar());
                        }
                        if (itemVosBean.isCheck()){
                            imgs.add(TextUtils.isEmpty(UserRouterService.getUserAvatar())?"":UserRouterService.getUserAvatar());
                        }

                        if (imgs.size()>5){
                            imgs = imgs.subList(imgs.size()-5, imgs.size());
                        }

                        holder.flowLayout.setFlag(true);
                        holder.flowLayout.setUrls(imgs);
                    }

                    if (itemVosBean.isCheck()){
                        // Both branches set the background and the tag, because a recycled holder
                        // may still carry a highlighted row's state.
                        holder.itemView.setBackgroundColor(Color.parseColor("#FDF1E8"));
                        holder.tagImHereTv.setVisibility(View.VISIBLE);
                        // A rank of 0 or less means no exact rank was set, so a generic label
                        // replaces the number.
                        holder.tagImHereTv.setText(itemVosBean.getRank()<=0?"我在这儿":String.format("我在第%s名", itemVosBean.getRank()));
                    }else {
                        holder.itemView.setBackground(holder.defaultBackground);
                        holder.tagImHereTv.setVisibility(View.GONE);
                    }


                    // The listener is reset on every bind; only the user's own row reacts, opening
                    // the dialog with all of the user's rank entries.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (itemVosBean.isCheck()) {//是个人并且在前10列表，点击弹窗

                                new MockGameRankDialog(getContext(), "/" + mockGameRank.getTotalUser() + "名", mockGameRank.getUserRankVos()).show();
                            }
                        }
                    });


                // Shows one decimal place in the default locale; for example, 92.46 shows as 92.5.
                holder.scoreTv.setText(String.format("%.1f", itemVosBean.getScore()));
                int count = itemVosBean.getUserInfos().size();
                holder.countTv.setText(String.valueOf(count));
                // The top three positions show medal images, and later ones show their 1-based
                // number; for example, position 3 shows "4".
                if (position>2){
                    holder.positionTv.setVisibility(View.VISIBLE);
                    holder.positionIv.setVisibility(View.GONE);
                    holder.positionTv.setText(String.valueOf(position+1));
                }else{
                    holder.positionTv.setVisibility(View.GONE);
                    holder.positionIv.setVisibility(View.VISIBLE);
                    switch (position){
                        case 0:
                            holder.positionIv.setImageResource(R.mipmap.icon_rank_1);
                            break;
                        case 1:
                            holder.positionIv.setImageResource(R.mipmap.icon_rank_2);
                            break;
                        case 2:
                            holder.positionIv.setImageResource(R.mipmap.icon_rank_3);
                            break;
                        default:
                            holder.positionIv.setVisibility(View.GONE);
                            break;
                    }
                }


            }
        }

        @Override
        public int getItemCount() {

            // A null list counts as empty.
            return dataList == null ? 0 : dataList.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        FlowLayout flowLayout;
        TextView positionTv;
        ImageView positionIv;
        TextView scoreTv;
        TextView countTv;
        TextView tagImHereTv;
        Drawable defaultBackground;

        public Holder(@NonNull View itemView) {

            super(itemView);
            // Captured before any bind changes it, so unchecked rows can restore the layout's own
            // background.
            defaultBackground = itemView.getBackground();
            flowLayout = itemView.findViewById(R.id.avatar_flow_layout);
            positionTv = itemView.findViewById(R.id.position_tv);
            positionIv = itemView.findViewById(R.id.position_iv);
            scoreTv = itemView.findViewById(R.id.score_tv);
            countTv = itemView.findViewById(R.id.count_tv);
            tagImHereTv = itemView.findViewById(R.id.tag_im_here_tv);
        }
    }
}
