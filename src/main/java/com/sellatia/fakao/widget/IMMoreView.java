/*
 * Shows a keyboard-height grid of chat actions in place of the soft keyboard, choosing the action
 * set from the conversation type, whether the user is a manager, and a publish-task flag.
 * Customer-service accounts get an extra end-chat cell. The grid is rebuilt on every showMoreView,
 * and clicks go to a listener that can read each cell's label from its tag. Showing and hiding pin
 * and release the connected LinearLayout's height the same way as the quick-reply panel, so
 * connectView must be called first.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.imsdk.TIMConversationType;

public class IMMoreView extends FrameLayout {

    public IMMoreView(@NonNull Context context) {
        super(context);

        // Calls the private Context overload below, not ViewGroup.addView(View).
        addView(context);

    }

    public IMMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public IMMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    public IMMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addView(context);
    }
    GridView gridView;

    Adapter adapter;

    LinearLayout container;
    EditText editText;

    /**
     * Attached to the grid only inside showMoreView, so a listener set later takes effect on the
     * next show.
     */
    AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The label strings serve as both the cell text and the cell tag, so a click listener can tell
     * actions apart by comparing against these constants.
     */
    public static final String yyth = "语音通话";
    public static final String bddh = "拨打电话";

    public static final String fqqdk = "发起群打卡";

    public static final String fbzy = "发布作业";

    public static final String fswj = "发送文件";

    public static final String mryt = "每日一题";

    public static final String qyyth = "群语音通话";
    public static final String wdsc = "我的收藏";
    public static final String endKefu = "结束聊天";


    private void addView(Context context){
        View root = LayoutInflater.from(context).inflate(R.layout.im_more_layout, this, false);
        gridView = root.findViewById(R.id.grid);

        addView(root);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void connectView(EditText editText, LinearLayout container){
        this.editText = editText;
        this.container = container;
    }

    int kbHeight;

    /**
     * Parallel arrays: icon i and label i describe the same cell, and both are replaced on every
     * show.
     */
    int currentIC[];
    String currentLabel[];

    /**
     * For one-to-one chats, managers get four actions and other users get file and collection
     * only. For group chats, publishTask gives six actions, otherwise file and collection only.
     */
    public void showMoreView(FragmentActivity activity, TIMConversationType type, boolean publishTask){

        if (type == TIMConversationType.C2C){
            if (UserRouterService.userIsManager()){
                currentIC = new int[]{
                        R.drawable.voice_call_ic,
                        R.drawable.im_upload_file_ic,
                        R.drawable.im_collection,
                        R.drawable.cloud_phone};

                currentLabel = new String[]{
                        yyth,
                        fswj,
                        wdsc,
                        bddh};
            }else {
                currentIC = new int[]{
                        R.drawable.im_upload_file_ic,
                        R.drawable.im_collection};

                currentLabel = new String[]{
                        fswj,
                        wdsc};
            }



        } else {
            if (publishTask){
                currentIC = new int[]{
                        R.drawable.voice_call_ic,
                        R.drawable.im_daka_ic,
                        R.drawable.im_homework_ic,
                        R.drawable.im_upload_file_ic,
                        R.drawable.im_dayly_qustion_ic,
                        R.drawable.im_collection};

                currentLabel = new String[]{
                        qyyth,
                        fqqdk,
                        fbzy,
                        fswj,
                        mryt,
                        wdsc};
            }else {
                currentIC = new int[]{
                        R.drawable.im_upload_file_ic,
                        R.drawable.im_collection};

                currentLabel = new String[]{
                        fswj,
                        wdsc};
            }



        }

        // customer-service accounts get an extra "end chat" entry
        if (IMFragment.kefuNumber.contains(UserRouterService.getUserIdentifier())){
            // Both arrays grow by one through a copy, so their lengths stay equal; for example, a
            // non-manager one-to-one chat goes from 2 cells to 3.
            int length = currentIC.length;
            int[] tempIc = new int[length + 1];
            System.arraycopy(currentIC,0,tempIc,0, currentIC.length);
            currentIC = tempIc;
            currentIC[currentIC.length - 1] = R.drawable.end_kefu;

            int length2 = currentLabel.length;
            String[] tempLabel = new String[length2 + 1];
            System.arraycopy(currentLabel,0,tempLabel,0, currentLabel.length);
            currentLabel = tempLabel;
            currentLabel[currentLabel.length - 1] = endKefu;
        }

        kbHeight = SharedPreferencesUtil.getKeyboardHeight(activity);
        // The grid takes the stored keyboard height, so the panel fills the space the keyboard
        // used.
        gridView.getLayoutParams().height = kbHeight;
        lockContainerHeight(activity);

        // A new adapter is set each time so the grid reads the arrays just rebuilt.
        adapter = new Adapter();
        gridView.setAdapter(adapter);

        setVisibility(View.VISIBLE);

        DeviceUtil.hideSoftKeyboard(activity, editText);

        gridView.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Does nothing unless the panel is visible. With smooth true, the container is frozen at this
     * panel's top offset and released 200 ms later; otherwise it is released at once. The panel
     * becomes GONE immediately in both cases.
     */
    public void hideMoreView(Activity activity, boolean smooth){

        if (getVisibility() == View.VISIBLE){
            if (smooth){
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
                lp.height = getTop();
                lp.weight = 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unlockContainerHeightDelayed(activity);
                    }
                }, 200);
            }else {
                unlockContainerHeightDelayed(activity);
            }

            setVisibility(View.GONE);
        }

    }

    /**
     * Pins the container to screen height minus keyboard minus status bar with weight 0, so the
     * chat area does not grow while the keyboard is hidden.
     */
    private void lockContainerHeight(Context context){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.height = DeviceUtil.getScreenHeight(context) - kbHeight - DeviceUtil.getStatusHeight(context);
        lp.weight = 0;
        container.requestLayout();
        container.postInvalidate();
    }


    /**
     * Uses the same height as the lock but restores weight 1, so the container takes the parent's
     * spare space again; kbHeight is the one read by the last show.
     */
    public void unlockContainerHeightDelayed(Activity activity){

        ((LinearLayout.LayoutParams) container.getLayoutParams()).height = DeviceUtil.getScreenHeight(activity) - kbHeight - DeviceUtil.getStatusHeight(activity);
        ((LinearLayout.LayoutParams) container.getLayoutParams()).weight = 1;
        container.requestLayout();
        container.postInvalidate();

    }

    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count comes from the icon array, so the label array must be at least as long,
            // which showMoreView keeps by building both arrays together.
            return currentIC.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each cell is inflated fresh from item_im_more.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_more, parent, false);

            ImageView imageView = root.findViewById(R.id.img);
            TextView label = root.findViewById(R.id.label);
            imageView.setImageResource(currentIC[position]);
            label.setText(currentLabel[position]);
            // Tagging the view with its label lets the item-click listener identify the action
            // from the clicked view.
            root.setTag(currentLabel[position]);

            return root;
        }
    }

    public interface OnMoreMenuClick{
        void onMoreMenuClick(int position);
    }
}
