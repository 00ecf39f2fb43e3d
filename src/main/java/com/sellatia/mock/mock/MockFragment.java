/*
 * Shows a paged list of mock exams for one list type, loading pages through the presenter taken
 * from the hosting MockActivity. onCreateView wires the list, empty view, scroll and click
 * listeners, then requests the first page. The presenter's answer comes back through addMockList,
 * which drops responses for other list types, appends items and either advances pageNum or sets
 * isOver. Scrolling near the end requests the next page unless a request is pending or the list is
 * finished. A tap either shows a membership dialog or opens the paper-choice dialog, and the
 * adapter prefixes each title with badge spans.
 */
package com.sellatia.mock.mock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.mock.http.list.ListResp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.RoundBackgroundColorSpan;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class MockFragment extends BaseFragment {

    private MockContract.Presenter mPresenter;
    private MockContract.View mParentView;

    /**
     * Read from the "type" argument (default 1); responses carrying any other type are ignored in
     * addMockList, and only type 1 drives the parent's banner.
     */
    int listType;
    ListView listView;
    Adapter adapter;
    List<MokaoBean> mokaoBeanList;
    EmptyView emptyView;
    /**
     * Page size sent to the presenter with every request.
     */
    int pageRow = 10;
    /**
     * Next page to request; it starts at 1 and advances only after a full page arrives.
     */
    int pageNum = 1;
    /**
     * True from the moment a request is sent until its response is handled, so the scroll listener
     * cannot send duplicates.
     */
    boolean isLoading;
    /**
     * Set once a page returns fewer than 10 items; after that no further pages are requested.
     */
    boolean isOver;

    /**
     * Only the type travels in the arguments bundle; the presenter and parent view are read from
     * the hosting MockActivity in onCreateView.
     */
    public static MockFragment getFragment(int type, MockContract.Presenter mPresenter, MockContract.View mParentView) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockFragment", "method:getFragment");
        MockFragment fragment = new MockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockFragment", "method:onCreateView");

        // Both casts assume the host activity is a MockActivity; any other host throws
        // ClassCastException here.
        mPresenter = ((MockActivity) getActivity()).getMockPresenter();
        mParentView = ((MockActivity) getActivity()).getMockView();

        View view = inflater.inflate(R.layout.fragment_mock, container, false);
        listType = getArguments().getInt("type", 1);
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty);

        // The list shows emptyView whenever the adapter count is zero, so the same view serves as
        // the loading and the no-data indicator.
        listView.setEmptyView(emptyView);
        mokaoBeanList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when the scroll state changes, not on every scroll frame; with 25
                // rows the check passes once the last visible position reaches 23.
                if (view.getLastVisiblePosition() >= view.getCount() - 2 && !isLoading && !isOver) {
                    // Paging starts only if at least one full page is already loaded, so a short
                    // first list never triggers another request.
                    if (mokaoBeanList.size() >= pageRow)
                        getMockList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto mokaoBeanList because the list has no header rows.
                MokaoBean mokaoBean = mokaoBeanList.get(position);

                //1.判断会员权限
                boolean showDialogBi0 = false;
                if (!UserRouterService.userIsOneVip() && mokaoBean.getIsFree()!=1) {
                    showDialogBi0 = true;
                }

                //2.判断当前考试是否在有效批次内
                boolean showDialogBi1 = false;
                if (AppRouterService.getCurAppType() == 2 && mokaoBean.getInActiveBatch() != 1) {
                    showDialogBi1 = true;
                }

                // The dialog needs both conditions: a non-member opening a non-free exam, and, in
                // app type 2, an exam outside the active batch; if only one holds, the tap falls
                // through to the paper dialog.
                if (showDialogBi0 && showDialogBi1) {
                    new NormalDialog.Builder(getActivity())
                            .setContent("当前考试为内部班VIP专用。是否前往了解？")
                            .setOkText("前往了解")
                            .setCancelText("退出")
                            .setOkColor(getResources().getColor(R.color.text_blue))
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/APP/SHOP_LIST_ACT_MAP")
                                            .withInt("id", 1).navigation();
                                }
                            })
                            .build().show();
                    return;
                }

                // The whole exam is serialised to JSON and handed to the paper-choice dialog;
                // nothing happens when papers is null.
                if (mokaoBean.getPapers() != null) {
                    AppRouterService.showMockPaperChooseDialog(mParentView.getSelfAct(), "MOCK_PAPER_CHOOSE_DIALOG_ACTION", true, GsonUtils.toJson(mokaoBean));
                }
            }
        });

        // First page request as soon as the view exists; later pages come from the scroll
        // listener.
        getMockList();

        return view;
    }

    /**
     * Switches the empty view to loading, marks a request as pending and asks the presenter for
     * page pageNum of size pageRow; the result arrives asynchronously in addMockList.
     */
    public void getMockList() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockFragment", "method:getMockList");
        emptyView.setLoading();
        isLoading = true;
        mPresenter.getMockList(listType, pageNum, pageRow);
    }

    public void addMockList(int type, boolean isRefresh, ListResp listResp) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockFragment", "method:addMockList");
        if (type != listType) return;
        // The empty view is reset before the response is checked, so a null response leaves the
        // no-data message showing.
        emptyView.setEmpty(R.mipmap.no_mokao, "暂无模考");
        isLoading = false;
        if (listResp != null) {
            // pageNum is still 1 here for the first response because it is only incremented
            // further down; an empty or missing custom field clears the banner with an empty list.
            if (type == 1 && pageNum == 1 && getActivity() != null) {
                if (listResp.getCustomField() != null && listResp.getCustomField().size() > 0) {
                    mParentView.refreshBanner(listResp.getCustomField());
                } else {
                    mParentView.refreshBanner(new ArrayList<>(0));
                }
            }
            if (listResp.getList() != null) {
                mokaoBeanList.addAll(listResp.getList());
                adapter.notifyDataSetChanged();
                // For example, a page of 10 items moves pageNum from 1 to 2, while a page of 7
                // sets isOver and ends paging.
                if (listResp.getList().size() < 10) {
                    isOver = true;
                } else {
                    pageNum++;
                }
            }
        }
    }


    /**
     * Reads mokaoBeanList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mokaoBeanList.size();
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
            Holder holder;
            // Rows are inflated once and then recycled, with their Holder kept in the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mock, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            MokaoBean mokaoBean = mokaoBeanList.get(position);
            holder.time.setText(String.format("%s分钟", mokaoBean.getTotalTime()));
            holder.topicNum.setText(String.format("总%s题", mokaoBean.getTotalNumber()));
            holder.score.setText(String.format("总%s分", mokaoBean.getTotalScore()));

            // setText replaces any text left in a recycled row; free exams get a "免" badge at 73%
            // size, all others a bold-italic "vip" badge at 80%.
            if (mokaoBean.getIsFree() == 1) {
                SpannableString spannableString = new SpannableString("免");
                spannableString.setSpan(new RelativeSizeSpan(0.73f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RoundBackgroundColorSpan(getActivity(), R.color.white, R.color.text_blue),
                        0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString("vip");
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RoundBackgroundColorSpan(getActivity(), R.color.browna5, R.color.brown7d, R.color.white, 6),
                        0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(spannableString);
            }

            // Type 5 exams get an extra "真" badge appended after the first badge, separated by a
            // space.
            if (mokaoBean.getType() == 5) {
                SpannableString spannableStringZhen = new SpannableString("真");
                spannableStringZhen.setSpan(new RelativeSizeSpan(0.73f), 0, spannableStringZhen.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringZhen.setSpan(new RoundBackgroundColorSpan(getActivity(), R.color.white, R.color.orange2e),
                        0, spannableStringZhen.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (holder.name.getText().length() > 0) {
                    holder.name.append(" ");
                }
                holder.name.append(spannableStringZhen);
            }

            // A badge has always been set by this point, so the exam content always follows a
            // space.
            if (holder.name.getText().length()>0){
                holder.name.append(" ");
            }
            holder.name.append(mokaoBean.getContent());

            return convertView;
        }
    }

    /**
     * Caches the four text views of a row so recycled rows skip findViewById.
     */
    class Holder {
        TextView name;
        TextView time;
        TextView topicNum;
        TextView score;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            topicNum = view.findViewById(R.id.topic_num);
            score = view.findViewById(R.id.score);
        }
    }


    /**
     * Draws its text in white on a rounded rectangle of bgColor, with a 2 dp border of padding
     * around it.
     */
    public static class RoundBackgroundColorSpan1 extends ReplacementSpan {
        private int bgColor;
        private int textColor;

        int border;

        public RoundBackgroundColorSpan1(Context context, int bgColor) {
            super();
            this.bgColor = bgColor;
            this.textColor = Color.WHITE;
            this.border = ConvertUtils.dp2px(2);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Reserves the text width plus one border on each side, matching the rectangle drawn
            // in draw.
            return (int) paint.measureText(text, start, end) + 2 * border;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The paint is shared with the rest of the line, so its colour is saved here and
            // restored after drawing.
            int color1 = paint.getColor();
            paint.setColor(bgColor);

            // The rectangle is inset by the border at top and bottom, and its corner radius is
            // twice the border.
            RectF rect = new RectF(x, top + border, x + (int) paint.measureText(text, start, end) + 2 * border, bottom - border);
            canvas.drawRoundRect(rect, 2 * border, 2 * border, paint);

            paint.setColor(textColor);
            // The text starts one border in from the left and sits one border above the line's
            // baseline.
            canvas.drawText(text, start, end, x + border, y - border, paint);
            paint.setColor(color1);
        }
    }


}
