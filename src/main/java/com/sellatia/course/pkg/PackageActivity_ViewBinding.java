/*
 * Connects PackageActivity's view fields to the views in its layout and releases them. Either
 * constructor assigns all 27 fields by id lookup and type cast, in the order written. unbind
 * clears the target reference first, then sets each of the same fields to null, leaving the
 * activity's fields unusable until a new binding is made. The class keeps no state besides the
 * target, so one instance serves one bind and one unbind.
 */
package com.sellatia.course.pkg;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.sellatia.course.R;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.CollapsibleHeightRelativeLayout;
import com.sellatia.widget.ScrollWebView;
import com.sellatia.widget.TitleView;

public class PackageActivity_ViewBinding implements Unbinder {
    private PackageActivity target;

    public PackageActivity_ViewBinding(PackageActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found; the content must be set before this runs, or every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The lookups run one at a time; if one throws, fields assigned before it keep their views and
     * those after it are left unassigned.
     */
    public PackageActivity_ViewBinding(PackageActivity target, View source) {
        this.target = target;

        // The id and declared type of each field must match the layout, since a mismatch throws
        // here at construction rather than when the field is first used.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayVideoView.class);
        target.courseRecycler = Utils.findRequiredViewAsType(source, R.id.course_recycler, "field 'courseRecycler'", RecyclerView.class);
        target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", LinearLayout.class);
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
        // titleView and coverTitle share the TitleView type but come from different ids.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.coverTitle = Utils.findRequiredViewAsType(source, R.id.cover_title, "field 'coverTitle'", TitleView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        // position1 to position3 are three separate TextViews, each with its own id.
        target.position1 = Utils.findRequiredViewAsType(source, R.id.position_1, "field 'position1'", TextView.class);
        target.position2 = Utils.findRequiredViewAsType(source, R.id.position_2, "field 'position2'", TextView.class);
        target.position3 = Utils.findRequiredViewAsType(source, R.id.position_3, "field 'position3'", TextView.class);
        target.learnUserCountTv = Utils.findRequiredViewAsType(source, R.id.learn_user_count_tv, "field 'learnUserCountTv'", TextView.class);
        // descLayout is bound from coll_layout, not from an id matching its name; renaming either
        // side must keep this pair in step.
        target.descLayout = Utils.findRequiredViewAsType(source, R.id.coll_layout, "field 'descLayout'", CollapsibleHeightRelativeLayout.class);
        target.bottomFuncTv = Utils.findRequiredViewAsType(source, R.id.bottom_func_tv, "field 'bottomFuncTv'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        target.joinInnerClassIv = Utils.findRequiredViewAsType(source, R.id.join_inner_class_iv, "field 'joinInnerClassIv'", ImageView.class);
        target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
        target.returnIv = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'returnIv'", ImageView.class);
        target.mediaTitleTv = Utils.findRequiredViewAsType(source, R.id.media_title_tv, "field 'mediaTitleTv'", TextView.class);
        target.learnUser1 = Utils.findRequiredViewAsType(source, R.id.learn_user_1, "field 'learnUser1'", ImageView.class);
        target.learnUser2 = Utils.findRequiredViewAsType(source, R.id.learn_user_2, "field 'learnUser2'", ImageView.class);
        target.gbUserRecycler = Utils.findRequiredViewAsType(source, R.id.gb_user_recycler, "field 'gbUserRecycler'", RecyclerView.class);
        target.gbUserMoreTv = Utils.findRequiredViewAsType(source, R.id.gb_user_more_tv, "field 'gbUserMoreTv'", TextView.class);
        target.gbMembersInviteTv = Utils.findRequiredViewAsType(source, R.id.gb_members_invite_tv, "field 'gbMembersInviteTv'", TextView.class);
        target.gbMembersLayout = Utils.findRequiredViewAsType(source, R.id.gb_members_layout, "field 'gbMembersLayout'", LinearLayout.class);
        target.courseListLayout = Utils.findRequiredViewAsType(source, R.id.course_list_layout, "field 'courseListLayout'", LinearLayout.class);
        // mWebview is typed ScrollWebView, so the webview id in this layout must hold that class,
        // not a plain WebView.
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", ScrollWebView.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/PackageActivity_ViewBinding", "method:unbind");
        PackageActivity target = this.target;
        // Guards against a second unbind, which throws rather than nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind on this instance hits the guard
        // above.
        this.target = null;

        // Every field set in the constructor is cleared here; a field added to one list must be
        // added to the other.
        target.videoView = null;
        target.courseRecycler = null;
        target.commentContainer = null;
        target.commentLayout = null;
        target.titleView = null;
        target.coverTitle = null;
        target.tabLayout = null;
        target.scrollView = null;
        target.position1 = null;
        target.position2 = null;
        target.position3 = null;
        target.learnUserCountTv = null;
        target.descLayout = null;
        target.bottomFuncTv = null;
        target.bottomLayout = null;
        target.joinInnerClassIv = null;
        target.coverIv = null;
        target.returnIv = null;
        target.mediaTitleTv = null;
        target.learnUser1 = null;
        target.learnUser2 = null;
        target.gbUserRecycler = null;
        target.gbUserMoreTv = null;
        target.gbMembersInviteTv = null;
        target.gbMembersLayout = null;
        target.courseListLayout = null;
        target.mWebview = null;
    }
}
