/*
 * Shows users' grades as a two-column grid that loads more pages as the user scrolls. onCreateView
 * reads the type, sets up the list and requests page one through the presenter. Results are passed
 * to addGrade, which appends them and decides whether more pages remain. isLoading keeps only one
 * request in flight, and isOver stops requests after a short page.
 */
package com.sellatia.innerclass.innerclass;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.base.BaseFragment;
import com.sellatia.image.GlideOption;
import com.sellatia.innerclass.R;
import com.sellatia.innerclass.http.grade.ShowGrade;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.GridDecoration;

import java.util.ArrayList;
import java.util.List;

public class GradeShowFragment extends BaseFragment {


    int type;
    /**
     * Next page to request, starting at 1; advanced only after a full page arrives.
     */
    int pageNum = 1;
    /**
     * Page size; a reply with fewer rows than this marks the last page.
     */
    int pageRow = 10;
    private InnerClassContract.Presenter mPresenter;
    EmptyRecyclerView recyclerView;
    List<ShowGrade> showGradeList;
    Adapter adapter;
    GridLayoutManager manager;
    EmptyView emptyView;
    boolean isLoading;
    boolean isOver;


    /**
     * With this constructor mPresenter stays null, so getGrade shows the empty state and loads
     * nothing.
     */
    public GradeShowFragment(){
    }

    public GradeShowFragment(InnerClassContract.Presenter presenter){
        mPresenter = presenter;
    }

    /**
     * Marks a request in flight and asks the presenter for the current page; with no presenter it
     * shows the empty view instead.
     */
    private void getGrade(){
        LogSaveManager.getInstance().record(Log.INFO,"/GradeShowFragment","method:getGrade");
        if(mPresenter==null){
            emptyView.setEmpty();
            return;
        }
        emptyView.setLoading();
        isLoading=true;
        isOver=false;
        mPresenter.getGrade(type,pageNum,pageRow);
    }

    public static GradeShowFragment getInstance(int type, InnerClassContract.Presenter presenter){
        LogSaveManager.getInstance().record(Log.INFO,"/GradeShowFragment","method:getInstance");
        GradeShowFragment gradeShowFragment = new GradeShowFragment(presenter);
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        gradeShowFragment.setArguments(bundle);
        return gradeShowFragment;
    }

    /**
     * Called with each reply. On success the rows are appended; a full page such as 10 of 10 moves
     * pageNum to the next page, while a shorter one such as 7 sets isOver. On failure pageNum
     * stays, so the next scroll near the end asks for the same page again.
     */
    public void addGrade(boolean isSuccess,List<ShowGrade> showGrades){
        LogSaveManager.getInstance().record(Log.INFO,"/GradeShowFragment","method:addGrade");
        isLoading = false;
        if(isSuccess && showGrades!=null){
            showGradeList.addAll(showGrades);
            if(showGrades.size()==pageRow){
                pageNum++;
            }else{
                isOver = true;
            }
            adapter.notifyDataSetChanged();
        }
        // Shows the empty view only when nothing has been loaded at all, whether the reply failed
        // or was empty.
        if(showGradeList.size()==0){
            emptyView.setEmpty();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/GradeShowFragment","method:onCreateView");
        View view = inflater.inflate(R.layout.fragment_grade_show,container,false);

        // Falls back to type 1 when the argument is absent.
        type = getArguments().getInt("type",1);

        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty);
        manager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setEmptyView(emptyView);
        // Two columns with 10 dp spacing, matching the span count of the grid manager.
        recyclerView.addItemDecoration(new GridDecoration(ConvertUtils.dp2px(10),2));
        showGradeList = new ArrayList<>();

        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads more once the last visible row is within three of the end: with 10 items,
                // showing index 7 triggers a request.
                if(manager.findLastVisibleItemPosition()>=adapter.getItemCount()-3){

                    if(!isLoading&&!isOver){
                        getGrade();
                    }

                }
            }
        });
        // Requests the first page right away, without waiting for a scroll.
        getGrade();
        return view;
    }

    /**
     * Binds showGradeList to the grid cells; its size is the item count.
     */
    class Adapter extends RecyclerView.Adapter<Holder>{

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_show_grade,parent,false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ShowGrade showGrade = showGradeList.get(position);
            holder.name.setText(showGrade.getName());
            holder.userLabel.setText(showGrade.getLabelName());
            holder.grade.setText(String.format("总分：%s",showGrade.getTotal()));
            Glide.with(getActivity())
                    .load(showGrade.getAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(holder.avatar);
            Glide.with(getActivity())
                    .load(showGrade.getMainUrl())
                    .apply(RequestOptions.centerCropTransform())
                    .into(holder.img);
            // Tapping the picture opens the photo viewer route with just this grade's main image
            // at position 0.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imgList = new ArrayList<>(1);
                    imgList.add(showGrade.getMainUrl());
                    ARouter.getInstance().build("/APP/PHOTOS_ACT_MAP")
                            .withStringArrayList("imgList", imgList)
                            .withInt("currentPosition",0)
                            .navigation();
                }
            });
        }

        @Override
        public int getItemCount() {
            return showGradeList.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder{

        ImageView avatar;
        ImageView img;
        TextView name;
        TextView userLabel;
        TextView grade;

        /**
         * Sizes the picture to half the screen width less 70 dp, at 140:96 proportions. Example:
         * 1080 px wide at density 3 gives (1080 - 210) / 2 = 435 px wide and 435 * 96 / 140 = 298
         * px high after integer division.
         */
        public Holder(View view){
            super(view);
            avatar = view.findViewById(R.id.avatar);
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
            userLabel = view.findViewById(R.id.user_label);
            grade = view.findViewById(R.id.grade);
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.width = (ScreenUtils.getScreenWidth()- ConvertUtils.dp2px(70))/2;
            layoutParams.height = layoutParams.width*96/140;
            img.setLayoutParams(layoutParams);
        }

    }
}
