/*
 * Dialog that fills a five-column grid with the given users through GbUserAdapter, puts their
 * count in the title, and closes when the close view is tapped.
 */
package com.sellatia.shop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.base.BaseActivity;
import com.sellatia.shop.R;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.goods.detail.adapter.GbUserAdapter;

import java.util.List;

/**
 * All members of a group buy, five to a row.
 */
public class GbUsersDialog extends Dialog {

    private final Activity activity;
    private final List<Goods.User> users;

    public GbUsersDialog(Activity activity, List<Goods.User> users) {
        super(activity);
        this.activity = activity;
        this.users = users;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, which would otherwise return null.
        setContentView(R.layout.dialog_gb_users);
        TextView title = findViewById(R.id.title_tv);
        // A null list counts as 0 instead of throwing; with three users, the %s is filled with 3.
        title.setText(String.format("拼团成员（%s人）", users == null ? 0 : users.size()));
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(activity, 5));
        // The cast requires the dialog's activity to be a BaseActivity, or this line throws
        // ClassCastException; the third argument is passed as null.
        recycler.setAdapter(new GbUserAdapter((BaseActivity) activity, users, null));
        findViewById(R.id.close_tv).setOnClickListener(v -> dismiss());
    }
}
