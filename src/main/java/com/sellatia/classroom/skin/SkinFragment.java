/*
 * Shows one horizontal list of skins of a single kind, person or background, chosen by the type
 * argument, and tracks which skin id is selected. createFragment stores the type and starting id
 * as arguments. onCreate builds the adapter, onCreateView reads the arguments and attaches the
 * adapter, and resetList fills it from the host activity's full list. Tapping an item changes the
 * selection, tells the host through SkinContract.View to update the matching preview, and redraws
 * the checks. getSelectSkin reports the selection at save time.
 */
package com.sellatia.classroom.skin;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseFragment;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.skin.SkinInfo;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;

import java.util.ArrayList;
import java.util.List;

public class SkinFragment extends BaseFragment {

    /**
     * These type values are also used offset by one as ibType values: TYPE_USER 0 matches ibType 1
     * and TYPE_BG 1 matches ibType 2.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_BG = 1;
    @BindView(R2.id.skin_recycler)
    RecyclerView mSkinRecycler;
    private int mType = TYPE_USER;
    /**
     * Selected skin id. It starts from the useId argument and changes on each item tap, and the
     * item whose id equals it shows the checked icon.
     */
    private int mUseId = 0;

    private BaseQuickAdapter<SkinInfo, BaseViewHolder> mAdapter;
    /**
     * The keys "type" and "useId" must match the ones read in onCreateView.
     */
    public static SkinFragment createFragment(int type, int useId){
        LogSaveManager.getInstance().record(Log.INFO,"/SkinFragment","method:createFragment");
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("useId",useId);
        SkinFragment fragment = new SkinFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the id as last set, even if the list never loaded or holds no item with that id.
     */
    public int getSelectSkin(){
        LogSaveManager.getInstance().record(Log.INFO,"/SkinFragment","method:getSelectSkin");
        return mUseId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinFragment","method:onCreate");
        super.onCreate(savedInstanceState);
        (mAdapter = new BaseQuickAdapter<SkinInfo, BaseViewHolder>(R.layout.item_classroom_skin,new ArrayList<SkinInfo>(0)) {
            @Override
            protected void convert(BaseViewHolder helper, SkinInfo item) {
                // Two cards fill the screen width less 35dp. On a 1080px screen at 3x density,
                // 35dp is 105px, so width is (1080 - 105) / 2 = 487px.
                int width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(35)) / 2;
                ViewGroup.LayoutParams params = helper.getView(R.id.content_layout).getLayoutParams();

                // The first card is 7dp wider and shows the left spacer view; at 3x that is 487 +
                // 21 = 508px.
                if (getItemPosition(item) == 0){
                    params.width = width + ConvertUtils.dp2px(7);
                    helper.setGone(R.id.empty_left_view,false);
                } else {
                    params.width = width;
                    helper.setGone(R.id.empty_left_view,true);
                }
                // Background cards are square (487 by 487). Person cards are 13/8 as tall, 487 *
                // 13 / 8 = 791 after integer division.
                if (mType == TYPE_BG){
                    params.height = width;
                }else {
                    params.height = width * 13 / 8;
                }
                helper.getView(R.id.content_layout).setLayoutParams(params);
                // Resource 0 removes the rounded background for background skins.
                if (mType == TYPE_BG){
                    helper.setBackgroundResource(R.id.content_layout,0);
                }else {
                    helper.setBackgroundResource(R.id.content_layout, R.drawable.shape_round8_f5f6fa);
                }
                ImageLoad.load(getContext(),item.getIbUrl(),(ImageView)helper.getView(R.id.image_iv));
                helper.setText(R.id.name_tv,item.getIbName());
                if (item.getId() == mUseId){
                    helper.setImageResource(R.id.check_iv,R.mipmap.ic_classroom_skin_yes_check);
                }else {
                    helper.setImageResource(R.id.check_iv,R.mipmap.ic_classroom_skin_no_check);
                }
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped item's id becomes the selection. The host activity must implement
                // SkinContract.View, or the cast fails.
                mUseId = ((SkinInfo)adapter.getItem(position)).getId();
                if (mType == TYPE_USER){
                    ((SkinContract.View)getParentAct()).updateUserIv(((SkinInfo) adapter.getItem(position)));
                }else {
                    ((SkinContract.View)getParentAct()).updateBgIv(((SkinInfo) adapter.getItem(position)));
                }

                // Rebinding all items moves the checked icon from the old selection to the new
                // one.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinFragment","method:onCreateView");
        View view = inflater.inflate(R.layout.fragment_classroom_skin,container,false);
        ButterKnife.bind(this,view);
        // Arguments are read each time the view is created, and the defaults apply when a key is
        // missing.
        mType = getArguments().getInt("type",TYPE_USER);
        mUseId = getArguments().getInt("useId",0);
        mSkinRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
        mSkinRecycler.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinFragment","method:onDestroyView");
        super.onDestroyView();
    }

    /**
     * Filters the host's combined list down to this fragment's kind. For example, a background
     * fragment (mType 1) keeps only entries with ibType 2.
     */
    public void resetList(List<SkinInfo> skinInfoList){
        LogSaveManager.getInstance().record(Log.INFO,"/SkinFragment","method:resetList");
        List<SkinInfo> skinInfos = new ArrayList<>(0);
        for (SkinInfo info : skinInfoList){
            if (info.getIbType() == mType + 1){
                skinInfos.add(info);
            }
        }
        // An empty result leaves the current items in place, so a list that holds only the other
        // kind does not clear this one.
        if (!skinInfos.isEmpty()){
            mAdapter.setNewData(skinInfos);
        }

    }
}
