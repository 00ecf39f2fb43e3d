/*
 * Backs the focus screen's user list and draws each row according to the intent type it reads once
 * from the view. Types 1 and 2 show a follow button, type 3 shows an invite button, and every
 * other type shows a checkbox. The checkbox adds or removes the user in the presenter's selection,
 * which is capped at five. The view fills the rows through resetFormUserList and
 * addAllFormUserList, and taps go to the presenter or to app routes. When a follow or invite call
 * finishes, removeItemByUseridAndFocusid and updateAlreadyInvite change the matching rows in place
 * and redraw the list.
 */
package com.sellatia.user.focus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.R;
import com.sellatia.user.http.userinfo.FormUserInfoResp;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends BaseAdapter {
    private Context mContext;
    private FocusContract.View mView;
    private FocusContract.Presenter mPresenter;
    /**
     * Set once in the constructor, so the row layout mode cannot change for the life of the
     * adapter.
     */
    private int mType = 0;
    /**
     * The adapter owns this list and copies elements into it, so it never holds the caller's list
     * object.
     */
    private List<FormUserInfoResp> mFormUserList = new ArrayList<>(0);

    public FocusAdapter(Context context, FocusContract.View view, FocusContract.Presenter presenter) {
        mContext = context;
        mView = view;
        mPresenter = presenter;
        mType = view.getIntentType();
    }

    /**
     * A null list still clears the rows, and the list is redrawn either way.
     */
    public void resetFormUserList(List<FormUserInfoResp> list) {
        mFormUserList.clear();
        if (list != null) {
            mFormUserList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends one page of rows; a null page is ignored and causes no redraw.
     */
    public void addAllFormUserList(List<FormUserInfoResp> list) {
        if (list != null) {
            mFormUserList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mFormUserList.size();
    }

    @Override
    public FormUserInfoResp getItem(int i) {
        return mFormUserList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids refer to positions and do not follow a user after
        // a reset.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Inflates a row only when there is no recycled view, and stores the Holder in the view's
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_focus, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }

        Holder holder = (Holder) convertView.getTag();
        FormUserInfoResp user = mFormUserList.get(i);
        holder.name.setText(user.getName());
        ImageLoad.load(mContext, user.getAvatar(), holder.userLogo, GlideOption.getAvatarOpt());
        ImageLoad.load(mContext, user.getBadgeAvatar(), holder.ring);

        if (mType == 1 || mType == 2) {
            // The state is shown by the image backgrounds, so the text is cleared; alreadyFollow 0
            // gives focus_p and any other value gives focus_n.
            holder.button.setText("");
            if (user.getAlreadyFollow() == 0) {
                holder.button.setBackgroundResource(R.mipmap.focus_p);
            } else {
                holder.button.setBackgroundResource(R.mipmap.focus_n);
            }
        } else if (mType == 3) {
            if (user.getAlreadyInvite() == 1) {
                holder.button.setText("已邀请");
                holder.button.setBackgroundResource(R.drawable.shape_round14_grayf5);
            } else {
                holder.button.setText("邀请");
                holder.button.setBackgroundResource(R.drawable.shape_round14_text_blue);
            }
        } else {
            // Selection mode replaces the action button with the checkbox.
            holder.button.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
            // The checked state is read from the presenter on every bind, so it stays correct when
            // rows are recycled.
            if (mPresenter.containsByIntentFormUserList(user.getFollowId()))
                holder.check.setImageResource(R.mipmap.check_ic_p_big);
            else
                holder.check.setImageResource(R.mipmap.check_ic_n_big);
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter.containsByIntentFormUserList(user.getFollowId())) {
                        mPresenter.removeIntentFormUserList(user.getFollowId());
                    } else {
                        // Unchecking is always allowed, but with five users already selected a
                        // sixth tap only shows a toast and adds nothing.
                        if (mPresenter.getIntentFormUserListSize() >= 5) {
                            ToastUtils.showShort("最多只能选择5位好友");
                        } else {
                            mPresenter.addIntentFormUserList(user);
                        }
                    }
                    // Redraws every row so each checkbox icon matches the updated selection.
                    notifyDataSetChanged();
                }
            });
        }

        // The listener is set again on every bind so that a recycled view acts on the user at this
        // position.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType == 1 || mType == 2) {
                    // Type 1 identifies a user by followId and type 2 by ruserId, the same choice
                    // used by the row tap and by removeItemByUseridAndFocusid.
                    AppRouterService.BbsTools_follow(mView.getSelfAct(), "", user.getAlreadyFollow(), mType == 1 ? user.getFollowId() : user.getRuserId());
                } else if (mType == 3) {
                    // Rows already invited ignore the tap; a successful invite comes back through
                    // updateAlreadyInvite.
                    if (user.getAlreadyInvite() == 0) {
                        mPresenter.invite(mView.getIntentPostId(), user.getFollowId());
                    }
                }
            }
        });

        holder.vip.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType == 1 || mType == 2) {
                    ARouter.getInstance().build("/USER/USER_ACT_MAP")
                            .withInt("userId", mType == 1 ? user.getFollowId() : user.getRuserId())
                            .withInt("defaultPosition", 0)
                            .navigation();
                }
            }
        });
        return convertView;
    }

    /**
     * Sets the follow state on matching rows, which are matched by the same type-dependent id as
     * the button. In type 1 any state other than 1 removes the row, and the break right after the
     * removal stops the for-each before it touches the changed list. For example, userid 42 with
     * focusid 0 removes that row in type 1, while in type 2 the row stays and its button switches
     * to focus_p.
     */
    public void removeItemByUseridAndFocusid(int userid, int focusid) {
        for (FormUserInfoResp resp : mFormUserList) {
            if (userid == (mType == 1 ? resp.getFollowId() : resp.getRuserId())) {
                resp.setAlreadyFollow(focusid);

                //对关注列表有效
                if (mType == 1) {
                    if (focusid != 1) {
                        mFormUserList.remove(resp);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every row whose followId matches as invited, so on redraw its button reads "已邀请" on
     * the grey shape.
     */
    public void updateAlreadyInvite(int userid) {
        for (FormUserInfoResp resp : mFormUserList) {
            if (resp.getFollowId() == userid) {
                resp.setAlreadyInvite(1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Cached in each row's tag to hold the looked-up child views.
     */
    class Holder {
        View contentView;
        ImageView userLogo;
        ImageView ring;
        ImageView vip;
        TextView name;
        TextView button;
        ImageView check;

        Holder(View itemView) {
            contentView = itemView.findViewById(R.id.content_view);
            userLogo = itemView.findViewById(R.id.user_logo);
            ring = itemView.findViewById(R.id.ring);
            vip = itemView.findViewById(R.id.vip);
            name = itemView.findViewById(R.id.name);
            button = itemView.findViewById(R.id.button);
            check = itemView.findViewById(R.id.check);
        }
    }
}
