/*
 * Opens a screen that hosts a single SourceFragment in its content area. When it is launched from
 * a URI, it first copies a non-negative "type" query value into the static MainActivity.childType.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.main.sourse.SourceFragment;
import com.sellatia.widget.EmptyView;

import java.util.List;

import retrofit2.Call;

public class ShopListActivity extends BaseActivity {

    public static int idVip = 1;

    TitleView titleView;
    EmptyView emptyView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter adapter;
    List<Fragment> fragmentList;
    Call<BaseResponse> getTag;
    int id;

    /**
     * Puts the id into the intent as the "id" extra.
     */
    public static void startInstanceActivity(Context context, int id){
        Intent intent = new Intent(context, ShopListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);

        // The URI is present only when the screen is opened through a link rather than through
        // startInstanceActivity.
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                // A missing parameter makes trim throw, and a non-number makes valueOf throw. Both
                // are swallowed by the catch, so childType is left unchanged.
                String type = data.getQueryParameter("type").trim();
                if (!TextUtils.isEmpty(type)) {
                    int shopType = Integer.valueOf(type);
                    // Negative values are ignored. For example, "type= 2" sets childType to 2,
                    // while "type=-1" leaves it as it was.
                    if (shopType >= 0) {
                        MainActivity.childType = shopType;
                    }
                }
            } catch (Exception e) {
                //ignored
            }
        }

getSupportFragmentManager().beginTransaction().replace(R.id.content, new SourceFragment()).commit();
    }


}
