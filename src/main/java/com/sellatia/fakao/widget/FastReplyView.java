/*
 * Shows a panel in place of the soft keyboard that lists the user's saved quick-reply texts,
 * fetched from the IM collection API, and passes a tapped text to a listener. Construction
 * inflates the layout, wires a swipe-left delete menu and row taps, and starts the first fetch.
 * Adding through a dialog and deleting through the swipe menu both end in a fresh fetch, so the
 * list is never edited locally. showFastReply and hideFastReply size the panel to the stored
 * keyboard height and pin or release the height of the LinearLayout passed to connectView, so
 * connectView must be called before either. The request field holds whichever call ran last, and
 * that call is cancelled on detach.
 */
package com.sellatia.fakao.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.AddCollectionDialog;
import com.sellatia.fakao.entry.ImCollection;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FastReplyView extends FrameLayout implements View.OnClickListener {

    /**
     * Keyboard height read in showFastReply; unlock reuses it, so it stays 0 until the panel has
     * been shown once.
     */
    int kbHeight;

    /**
     * Chat area whose LinearLayout height and weight are switched on show and hide; show and hide
     * dereference it, so connectView must run first.
     */
    LinearLayout container;
    EditText editText;

    View root;
    SwipeMenuListView listView;
    Adapter adapter;

    View add;

    /**
     * Most recent request, either a fetch or a delete; each new request replaces this reference,
     * so detaching cancels only the latest one.
     */
    Call<BaseResponse> getData;

    /**
     * Backing list for the adapter; list-view positions index straight into it, and every fetch
     * response clears and refills it.
     */
    List<ImCollection> imCollectionList;

    OnFastReplyClick replyClick;

    RemindDialog remindDialog;

    public FastReplyView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FastReplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FastReplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FastReplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    private void initView() {

        remindDialog = new RemindDialog(getContext());
        // Inflated with attachToRoot false and then added, so the root keeps the layout params
        // from its XML relative to this frame.
        root = LayoutInflater.from(getContext()).inflate(R.layout.item_fast_reply, this, false);

        addView(root);

        listView = root.findViewById(R.id.list_view);
        add = root.findViewById(R.id.add);
        add.setOnClickListener(this);

        imCollectionList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        // Each row gets exactly one menu item, so menu index 0 is always delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setIcon(R.drawable.delete_red);
                deleteItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.left_sliding_item));
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The row is not removed here; it disappears only when the refetch
                        // triggered by a successful delete returns.
                        delete(imCollectionList.get(position));
                        break;

                }
                // Returning false lets SwipeMenuListView close the menu after the click.
                return false;
            }
        });

        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps are ignored until setReplyClick has supplied a listener.
                if (replyClick == null) return;
                replyClick.onFastReplyClick(imCollectionList.get(position).getContent());
            }
        });
        // Loading starts from the constructor, before the view is attached or shown.
        getFastReply();
    }

    public void setReplyClick(OnFastReplyClick replyClick) {
        this.replyClick = replyClick;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A cancelled call reaches onFailure with isCanceled true and returns early, so no toast
        // or list update happens after the view is gone.
        if (getData != null) getData.cancel();
        super.onDetachedFromWindow();
    }

    public void connectView(EditText editText, LinearLayout container){
        this.editText = editText;
        this.container = container;
    }

    /**
     * The panel root takes the keyboard height so it fills the space the keyboard used. The
     * container is pinned at screen height minus keyboard minus status bar before the keyboard
     * hides, so the chat area does not grow into that space. Example: screen 2000, keyboard 700,
     * status bar 60 gives a container height of 1240.
     */
    public void showFastReply(FragmentActivity activity){

        kbHeight = SharedPreferencesUtil.getKeyboardHeight(activity);
        root.getLayoutParams().height = kbHeight;
        lockContainerHeight(activity);
        setVisibility(View.VISIBLE);

        DeviceUtil.hideSoftKeyboard(activity, editText);

    }

    /**
     * Does nothing unless the panel is visible. With history true, the container is first frozen
     * at this panel's top offset within its parent, and the unlock runs 200 ms later. Otherwise it
     * unlocks at once. In both cases the panel becomes GONE immediately.
     */
    public void hideFastReply(final Activity activity, boolean history){
        if (getVisibility() == View.VISIBLE) {
            if (history) {
                LinearLayout.LayoutParams historyLp = (LinearLayout.LayoutParams) container.getLayoutParams();
                // getTop is this view's offset inside its parent, so the container keeps exactly
                // the height it had above the panel while the panel goes away.
                historyLp.height = getTop();
                historyLp.weight = 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unlockContainerHeightDelayed(activity);
                    }
                }, 200);
            } else {
                unlockContainerHeightDelayed(activity);
            }
            setVisibility(View.GONE);

        }

    }

    /**
     * Weight is set to 0 so the LinearLayout uses the fixed height instead of handing the
     * container spare space.
     */
    private void lockContainerHeight(Context context) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.height = DeviceUtil.getScreenHeight(context) - kbHeight - DeviceUtil.getStatusHeight(context);
        params.weight = 0;
        container.requestLayout();
        container.postInvalidate();
    }

    /**
     * Sets the same height as the lock but restores weight 1, so the container takes the parent's
     * spare space again once the panel is gone.
     */
    public void unlockContainerHeightDelayed(Activity activity) {
        ((LinearLayout.LayoutParams) container.getLayoutParams()).height = DeviceUtil.getScreenHeight(activity) - kbHeight - DeviceUtil.getStatusHeight(activity);
        ((LinearLayout.LayoutParams) container.getLayoutParams()).weight = 1;
        container.requestLayout();
        container.postInvalidate();
    }


    /**
     * Rows are built in code as a white rounded TextView with 10 dp padding and side margins,
     * inside a full-width FrameLayout.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imCollectionList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index, not the ImCollection; the click handlers read the entry from
            // imCollectionList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            View result;
            // A recycled view is assumed to be a FrameLayout whose first child is the TextView,
            // which holds because this branch is the only place rows are created.
            if (convertView == null) {
                textView = new TextView(parent.getContext());
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.text_dark));
                textView.setBackgroundResource(R.drawable.shape_round_white);
                int padding = DeviceUtil.dp2px(getContext(), 10);
                textView.setPadding(padding, padding, padding, padding);

                FrameLayout frameLayout = new FrameLayout(parent.getContext());
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                result = frameLayout;

                frameLayout.addView(textView);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
                lp.leftMargin = padding;
                lp.rightMargin = padding;
                textView.setLayoutParams(lp);
            } else {
                textView = (TextView) ((FrameLayout) convertView).getChildAt(0);
                result = convertView;
            }

            textView.setText(imCollectionList.get(position).getContent());

            return result;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add:
                // The cap of five matches the pageRow of 5 requested in getFastReply. With five
                // entries already listed, the dialog does not open and only a toast is shown.
                if (imCollectionList != null && imCollectionList.size() >= 5){
                    MyApplication.getMyApplication().toast("最多只能添加5条快捷回复", Toast.LENGTH_SHORT);
                    return;
                }

                new AddCollectionDialog(getContext(), new AddCollectionDialog.OnOkClickListener() {
                    @Override
                    public void onCollectionOk(String collectionType) {
                        // The collection type from the dialog is ignored; any confirmed add
                        // triggers a full refetch.
                        getFastReply();
                    }
                }).show();


                break;

        }
    }

    /**
     * Posts a JSON body with the user id, type 3 and page 1 of 5 rows, and stores the call in
     * getData so it can be cancelled.
     */
    private void getFastReply(){
        JSONObject request = new JSONObject();
        request.put("ruserId", UserRouterService.getUserId());
        request.put("type", 3);
        request.put("pageRow", 5);
        request.put("pageNum", 1);

        RequestBody body = RequestBody.create(MediaType.parse(
                "application/json; charset=utf-8"), request.toJSONString());

        getData = RestClient.getImApiInterface().getCollection(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The list is cleared before the response is checked, so an HTTP error or a
                // non-zero code leaves the list empty.
                imCollectionList.clear();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 0 is treated as success; any other code goes to ResponseDeal.
                        if (baseResponse.getCode() == 0) {
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            if (data != null) {
                                JSONArray jsonArray = data.getJSONArray("list");
                                // Only a non-empty data.list array is parsed into ImCollection
                                // entries; a missing or empty array leaves the list empty.
                                if (jsonArray != null && jsonArray.size() > 0){
                                    List<ImCollection> templist = JSON.parseArray(jsonArray.toString(), ImCollection.class);
                                    imCollectionList.addAll(templist);

                                }
                            }
                        } else {

                            ResponseDeal.dealResponse(baseResponse);

                        }

                    }

                } else {

                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());

                }
                // Runs on every onResponse path, so the list view always matches the cleared or
                // refilled list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                // A network failure also empties the list before the failure toast.
                imCollectionList.clear();
                adapter.notifyDataSetChanged();
                t.printStackTrace();

                MyApplication.getMyApplication().toastNetFailure();
            }
        });


    }

    /**
     * Sends the entry's id with the user id. On code 0 it shows a toast and refetches. Other
     * outcomes and failures leave the current list untouched.
     */
    private void delete(ImCollection imCollection){
        JSONObject request = new JSONObject();
        request.put("ruserId", UserRouterService.getUserId());
        request.put("id", imCollection.getId());

        RequestBody body = RequestBody.create(MediaType.parse(
                "application/json; charset=utf-8"), request.toJSONString());

        // This replaces any pending fetch in getData, so a detach during the delete cancels only
        // the delete.
        getData = RestClient.getImApiInterface().deleteCollection(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0){

                            MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);

                            getFastReply();
                        }else {

                            ResponseDeal.dealResponse(baseResponse);

                        }

                    }

                } else {

                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());

                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public interface OnFastReplyClick{
        void onFastReplyClick(String content);
    }
}
