/*
 * Shows a bottom dialog that lists users in a child SortFragmentFragment with checkboxes, plus a
 * "choose all" toggle. The toggle's icon reflects whether every listed user's account is present
 * in checkMap. getInstance stores the title, user list and selection map on fields. onCreateView
 * hands the list and map to the child fragment and re-reads the map from it on each change
 * callback. Selections are kept as account-to-account entries. OK passes the current map to the
 * host only when it is a CreateGroupActivity, and cancel just dismisses.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.im.CreateGroupActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.SortFragmentFragment;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;
import java.util.Map;

public class ChooseInGroupMemberDialog extends DialogFragment {

    TextView ok;
    TextView cancel;
    TextView chooseAll;
    TextView className;
    Context context;
    String _name;
    List<IMUser> imUserList;
    Map<String,String> checkMap;
    SortFragmentFragment sortFragmentFragment;


    /**
     * Builds the dialog from the given title text, candidate users and selection map; toggleAll
     * later adds to and removes from this same map reference.
     */
    public static ChooseInGroupMemberDialog getInstance(String name,List<IMUser> imUserList,Map<String,String> checkMap){
        ChooseInGroupMemberDialog chooseInGroupMenberDialog = new ChooseInGroupMemberDialog();
        chooseInGroupMenberDialog._name = name;
        chooseInGroupMenberDialog.imUserList = imUserList;
        chooseInGroupMenberDialog.checkMap = checkMap;
        return chooseInGroupMenberDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_in_group_menber,container,false);
        ok = view.findViewById(R.id.ok);
        cancel = view.findViewById(R.id.cancel);
        chooseAll = view.findViewById(R.id.choose_all);
        className = view.findViewById(R.id.name);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is pushed back only when the host is a CreateGroupActivity; with
                // any other host, OK simply closes the dialog.
                if(getActivity() != null && getActivity() instanceof CreateGroupActivity) {
                    ((CreateGroupActivity)getActivity()).setCheckMap(checkMap);
                }
                ChooseInGroupMemberDialog.this.dismiss();
            }
        });
        className.setText(_name);
        chooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAll();
            }
        });
        // The child fragment is created with null and true, given the same list and map, and
        // placed in the content container of this layout.
        sortFragmentFragment = SortFragmentFragment.getInstance(null,true);
        sortFragmentFragment.setImUserList(imUserList);
        sortFragmentFragment.setCheckMap(checkMap);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.content,sortFragmentFragment)
                .commit();

        // When a row is checked or unchecked in the child, the map is re-read from it so that
        // isChooseAll and the OK button see the current state; then the choose-all icon is
        // redrawn.
        sortFragmentFragment.setListener(new SortFragmentFragment.OnItemCheckChangeListener() {
            @Override
            public void onChange() {
                checkMap = sortFragmentFragment.getCheckMap();
                refreshBtn();
            }
        });
        // Draws the initial icon from the map passed in, so a list that is already fully selected
        // starts checked.
        refreshBtn();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        // The width spans the screen and the height is 80% of the screen height, e.g. a 2000 px
        // tall screen gives 1600 px; gravity pins the dialog to the bottom.
        final Dialog dialog = new Dialog(context,R.style.theme_fragment_dialog_bottom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DeviceUtil.getScreenWidth(context);
        lp.height = (int)( DeviceUtil.getScreenHeight(context) * 0.8);
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    private void refreshBtn(){
        Drawable drawable = null;
        if(isChooseAll()){
            drawable = getResources().getDrawable(R.drawable.check_ic_p_big);
        }else{
            drawable = getResources().getDrawable(R.drawable.check_ic_n_big);
        }
        // setBounds is required because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws nothing without bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        chooseAll.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Flips the whole list: if every listed account is already checked, each one is removed;
     * otherwise each one is put with the account as both key and value. Map entries for accounts
     * not in the list are left as they are. Does nothing when the list or map is null.
     */
    private void toggleAll(){
        if(imUserList != null && checkMap != null){
            if(isChooseAll()){
                for(IMUser imUser : imUserList){
                    checkMap.remove(imUser.getAccount() );
                }
            }else{
                for(IMUser imUser : imUserList){
                    checkMap.put(imUser.getAccount(), imUser.getAccount());
                }
            }
            refreshBtn();
            // Hands the map to the child again so that its rows redraw with the new state.
            if(sortFragmentFragment != null)
                sortFragmentFragment.setCheckMap(checkMap);
        }
    }

    /**
     * True only when the list and map are both non-empty and each listed account maps to a
     * non-empty string; e.g. 3 users with 2 in the map gives false, so toggleAll will add all
     * three.
     */
    private boolean isChooseAll(){
        boolean isChooseAll = true;
        if(imUserList == null || imUserList.size() == 0
        || checkMap == null || checkMap.size() == 0){

            isChooseAll = false;

        }else {

            for(IMUser imUser : imUserList ){
                String s = checkMap.get(imUser.getAccount());
                if(TextUtils.isEmpty(s)) {
                    isChooseAll = false;
                    break;
                }
            }
        }
        return isChooseAll;
    }
}
