/*
 * Builds a camp list screen. getInstance stores an int type in the arguments bundle, and
 * onCreateView reads it back, inflates the layout and finds the list, empty view and refresh
 * layout. It then attaches an adapter over a new camp list that starts out empty.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CampListAdapter;
import com.sellatia.fakao.entry.Camp;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@Deprecated
public class CampListFragment extends BaseFragment {
    SwipeRefreshLayout refreshLayout;

    Call<BaseResponse> getCampList;

    int type;

    public static CampListFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        CampListFragment fragment = new CampListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    ListView listView;
    List<Camp> campList;
    CampListAdapter adapter;
    EmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments returns null unless the fragment was created through getInstance, so
        // creating it any other way fails here.
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.fragment_camp_list,container,false);
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.refresh);

        // While the adapter reports no items, the ListView hides itself and shows emptyView
        // instead.
        listView.setEmptyView(emptyView);

        campList = new ArrayList<>();

        // The adapter is handed the same list object that is stored in campList.
        adapter = new CampListAdapter(campList,getActivity());
        listView.setAdapter(adapter);

        return view;
    }
}
