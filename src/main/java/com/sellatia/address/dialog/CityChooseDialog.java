/*
 * Shows a bottom-sheet picker for a three-level address (province, then city, then district) taken
 * from a tree of CommonAddress nodes. The tree is fetched once and cached in a static list that
 * all instances share. showDialog fetches the tree behind a loading dialog when the cache is
 * empty; show then builds the first list page, optionally preselects default names, and displays
 * the sheet. Each CityListView page reports clicks back here, which update the three selected
 * fields, drop deeper pages, add the next level and rebuild the tab titles. The OK button passes
 * the selections to the caller's listener only when all three are set.
 */
package com.sellatia.address.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.address.R;
import com.sellatia.address.http.AddressHttp;
import com.sellatia.fakao.adapter.SimpleViewPagerAdapter;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.widget.RemindDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class CityChooseDialog extends BottomSheetDialog {
    private String TAG = "CityChooseDialog";

    /**
     * Host activity; show checks that it is neither finishing nor destroyed before displaying the
     * sheet.
     */
    Activity context;
    /**
     * List pages for levels one to three. Each stays null until generateView first creates that
     * level, and a click at one level replaces the pages below it.
     */
    private CityListView cityListView1;
    private CityListView cityListView2;
    private CityListView cityListView3;

    private SlidingTabLayout tabLayout;
    private TextView cancel;
    private TextView ok;
    private ViewPager pager;

    /**
     * Pages backing the pager, in level order. Its size (1 to 3) is how many levels are currently
     * reachable, and show builds pages only when it is empty.
     */
    private List<View> viewList;
    private SimpleViewPagerAdapter viewPagerAdapter;

    /**
     * Current pick per level; choosing at one level sets every deeper pick back to null.
     */
    CommonAddress selectedProvince;
    CommonAddress selectedCity;
    CommonAddress selectedDistrict;

    /**
     * Province tree cached across dialogs; null means it has not been fetched yet or the last
     * fetch returned nothing.
     */
    private static List<CommonAddress> baseAddressList;

    private OnOkCLickListener onOkCLickListener;
    private RemindDialog remindDialog;
    /**
     * Handle of the running fetch, disposed when either the loading dialog or this sheet is
     * dismissed.
     */
    private Disposable getProvince;

    /**
     * Set by setDefaultProvince and cleared by the first show that builds pages, so the defaults
     * apply once.
     */
    private boolean showDefault;
    private String defaultProvince;
    private String defaultCity;
    private String defaultDistrict;

    public CityChooseDialog(Activity context, OnOkCLickListener onOkCLickListener) {
        super(context);
        this.context = context;
        this.onOkCLickListener = onOkCLickListener;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_city_choose, null);
        setContentView(view);
        cancel = view.findViewById(R.id.cancel);
        ok = view.findViewById(R.id.ok);
        pager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tab_layout);

        // The pager's height equals the screen width, which gives a square list area.
        pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth()));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked from the top level down, so the toast names the highest level still
                // missing.
                if (selectedProvince == null) {
                    ToastUtils.showShort("请选择省份");
                    return;
                }
                if (selectedCity == null) {
                    ToastUtils.showShort("请选择城市");
                    return;
                }
                if (selectedDistrict == null) {
                    ToastUtils.showShort("请选择区县");
                    return;
                }
                onOkCLickListener.onClick(selectedProvince, selectedCity, selectedDistrict);
                CityChooseDialog.this.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityChooseDialog.this.dismiss();
            }
        });

        viewList = new ArrayList<>();
        viewPagerAdapter = new SimpleViewPagerAdapter(viewList);
        pager.setAdapter(viewPagerAdapter);

        // Loading dialog for the fetch. An outside tap can't close it, but closing it any other
        // way disposes the request, and apiSuc then sees it is no longer showing and skips show.
        remindDialog = new RemindDialog(context);
        remindDialog.setCanceledOnTouchOutside(false);
        remindDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getProvince != null) {
                    getProvince.dispose();
                }
            }
        });
    }

    /**
     * Stores names to match case-insensitively against node names on the next show that builds
     * pages; once pages exist it has no effect.
     */
    public void setDefaultProvince(String province, String city, String county) {
        showDefault = true;
        defaultProvince = province;
        defaultCity = city;
        defaultDistrict = county;
    }

    /**
     * Entry point. When nothing is cached it fetches first, and the success callback then calls
     * show.
     */
    public void showDialog() {
        if (baseAddressList == null) {
            getProvince();
        } else {
            show();
        }
    }

    @Override
    public void show() {
        // Pages are built only on the first show; later shows reuse them and keep the previous
        // selection.
        if (viewList.size() == 0) {
            generateView(1, baseAddressList);
            if (showDefault) {
                showDefault = false;
                // Walks down the tree, taking the first case-insensitive name match at each level.
                // A missing or unmatched name stops the walk there: a matching province with an
                // unknown city leaves two pages, with only the province checked.
                if (!TextUtils.isEmpty(defaultProvince)) {
                    for (int i = 0; i < baseAddressList.size(); i++) {
                        CommonAddress address = baseAddressList.get(i);
                        if (defaultProvince.equalsIgnoreCase(address.getName())) {
                            selectedProvince = address;
                            cityListView1.setCheckPosition(i);
                            generateView(2, address.getChild());
                            if (!TextUtils.isEmpty(defaultCity)) {
                                for (int j = 0; j < address.getChild().size(); j++) {
                                    CommonAddress address1 = address.getChild().get(j);
                                    if (defaultCity.equalsIgnoreCase(address1.getName())) {
                                        selectedCity = address1;
                                        cityListView2.setCheckPosition(j);
                                        generateView(3, address1.getChild());
                                        if (!TextUtils.isEmpty(defaultDistrict)) {
                                            for (int k = 0; k < address1.getChild().size(); k++) {
                                                CommonAddress address2 = address1.getChild().get(k);
                                                if (defaultDistrict.equalsIgnoreCase(address2.getName())) {
                                                    selectedDistrict = address2;
                                                    cityListView3.setCheckPosition(k);
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            viewPagerAdapter.notifyDataSetChanged();
            refreshTitle();
            // Opens the deepest page built, e.g. page 3 when all three defaults matched.
            pager.setCurrentItem(viewList.size() - 1);
        }
        // Skips displaying when the activity is going away, since the dialog window can't be
        // attached to it then.
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            super.show();
            // design_bottom_sheet is the sheet container inside the material dialog; clearing its
            // background lets the layout's own background show.
            View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                // Expansion is posted so that it runs after the sheet has been laid out.
                bottomSheet.post(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Hidden dismisses the dialog and resets the state, so the next show does
                        // not start hidden. Any drag is forced back to expanded, so the sheet
                        // can't be swiped away.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            CityChooseDialog.this.dismiss();
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
            }
        }
    }

    /**
     * Creates the list page for the given level (1, 2, any other value means 3) over the given
     * nodes and appends it to viewList. Callers remove deeper pages first so that each list index
     * matches its level.
     */
    private void generateView(int position, List<CommonAddress> baseAddressList) {
        if (position == 1) {
            cityListView1 = new CityListView(context, baseAddressList, new CityListView.OnCityClickListener() {
                @Override
                public void onClick(CommonAddress address) {
                    // A province click clears city, district and their checks, trims viewList to
                    // the province page, then adds a fresh city page for the province's children.
                    CityChooseDialog.this.selectedProvince = address;
                    CityChooseDialog.this.selectedCity = null;
                    CityChooseDialog.this.selectedDistrict = null;
                    if (cityListView2 != null) {
                        cityListView2.setCheckPosition(-1);
                    }
                    if (cityListView3 != null) {
                        cityListView3.setCheckPosition(-1);
                    }
                    while (viewList.size() > 1) {
                        viewList.remove(viewList.size() - 1);
                    }
                    generateView(2, address.getChild());
                    viewPagerAdapter.notifyDataSetChanged();
                    refreshTitle();
                    pager.setCurrentItem(viewList.size() - 1);
                }
            });
            viewList.add(cityListView1);
        } else if (position == 2) {
            cityListView2 = new CityListView(context, baseAddressList, new CityListView.OnCityClickListener() {
                @Override
                public void onClick(CommonAddress address) {
                    CityChooseDialog.this.selectedCity = address;
                    CityChooseDialog.this.selectedDistrict = null;
                    if (cityListView3 != null) {
                        cityListView3.setCheckPosition(-1);
                    }
                    // At most three pages exist, so removing one drops the old district page.
                    if (viewList.size() > 2) {
                        viewList.remove(viewList.size() - 1);
                    }
                    generateView(3, address.getChild());
                    viewPagerAdapter.notifyDataSetChanged();
                    refreshTitle();
                    pager.setCurrentItem(viewList.size() - 1);
                }
            });
            viewList.add(cityListView2);
        } else {
            cityListView3 = new CityListView(context, baseAddressList, new CityListView.OnCityClickListener() {
                @Override
                public void onClick(CommonAddress address) {
                    // District is the last level, so only the titles change.
                    CityChooseDialog.this.selectedDistrict = address;
                    refreshTitle();
                }
            });
            viewList.add(cityListView3);
        }
    }

    /**
     * Builds one tab title per page by walking the tree from the province list along each level's
     * checked index, or uses the placeholder when a page has no check. For example, checks 3, 0
     * and -1 give the name of baseAddressList[3], the name of its child 0, and the placeholder.
     */
    private void refreshTitle() {
        CityListView[] listViews = new CityListView[]{cityListView1, cityListView2, cityListView3};
        int viewSize = viewList.size();
        String[] titleArr = new String[viewSize];
        for (int i = 0; i < viewList.size(); i++) {
            // Reads the static cache rather than the page's own list, so each level's check must
            // index into the children of the level above.
            if (listViews[i].getCheckPosition() > -1) {
                CommonAddress address = baseAddressList.get(listViews[0].getCheckPosition());
                for (int j = 1; j <= i; j++) {
                    address = address.getChild().get(listViews[j].getCheckPosition());
                }
                titleArr[i] = address.getName();
            } else {
                titleArr[i] = "请选择";
            }
        }
        tabLayout.setViewPager(pager, titleArr);
        // Moves the tab indicator to the first page or the last page; two pages get no explicit
        // call.
        if (viewSize == 1) {
            tabLayout.onPageSelected(0);
        } else if (viewSize == 3) {
            tabLayout.onPageSelected(2);
        }
    }

    @Override
    public void dismiss() {
        remindDialog.dismiss();
        if (getProvince != null) {
            getProvince.dispose();
        }
        super.dismiss();
    }

    @Override
    public void hide() {
        dismiss();
    }

    /**
     * Fetches and caches the province tree. onSubscribe must store the handle so that either
     * dismissal can cancel the request.
     */
    private void getProvince() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        AddressHttp.getProvince(null).subscribe(new ApiObserver<BaseResponse<List<CommonAddress>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                getProvince = d;
            }

            @Override
            public void apiSuc(BaseResponse<List<CommonAddress>> baseResponse) {
                // If the loading dialog is no longer showing, the user closed it, so the list is
                // cached but the sheet isn't shown.
                boolean cancelled = !remindDialog.isShowing();
                remindDialog.dismiss();
                baseAddressList = baseResponse.getData();
                // A null or empty response leaves the cache null, so the next showDialog fetches again.
                if (baseAddressList == null || baseAddressList.size() == 0) {
                    baseAddressList = null;
                    ToastUtils.showShort("获取省市列表失败");
                } else if (!cancelled) {
                    show();
                }
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                // Error handling goes to the shared response handler, and the cache stays null.
                remindDialog.dismiss();
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        });
    }

    /**
     * Receives the three chosen nodes, all non-null, just before the sheet dismisses.
     */
    public interface OnOkCLickListener {
        void onClick(CommonAddress selectedProvince, CommonAddress selectedCity, CommonAddress selectedDistrict);
    }
}
