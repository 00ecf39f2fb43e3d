/*
 * Shows the audio, video and handout (PDF) items cached on the device for one course, with three
 * tabs choosing which kind is listed. The course arrives as a JSON string extra and is parsed in
 * onCreate. Cards come from DBManager, and handouts are rebuilt from a SharedPreferences map
 * filtered by course id. The shared field curType (0 audio, 1 video, 2 handouts) decides which
 * list the adapter shows and which one item taps and deletions index into. Items are deleted
 * either in bulk through the check mode toggled by the title's right text, or one at a time
 * through a swipe menu; both paths remove the downloaded file and the downloader's task record,
 * then update or drop the card's database row.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CacheCardAdapter;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.LocalPdf;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DownloadUtil;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps view references, the two data lists and the adapter as fields so the anonymous listeners
 * created in onCreate and generateTab can read and swap them later.
 */
public class CacheCardActivity extends BaseActivity {
    private static final String TAG = "CacheCardActivity";

    Course course;
    EmptyView emptyView;
    TitleView titleView;
    CommonTabLayout tabLayout;
    SwipeMenuListView listView;
    /**
     * Replaced with a fresh database query on every switch to the audio or video tab, and handed
     * to the adapter through setCardList.
     */
    List<Card> cardList;
    /**
     * Filled once by initPdfData in onCreate. The same instance is passed to the adapter on the
     * handouts tab, so deletePdf's removals show up there directly.
     */
    List<LocalPdf> pdfList = new ArrayList<>();
    CacheCardAdapter adapter;
    View chooseAllLayout;
    View chooseAll;
    ImageView chooseAllIc;
    View chooseDelete;
    /**
     * Kept so the swipe menu can be reattached after check mode detaches it by setting the creator
     * to null.
     */
    SwipeMenuCreator creator;

    /**
     * Equals the selected tab index: 0 audio, 1 video, 2 handouts. It is boxed, so comparisons
     * such as curType == 2 unbox it.
     */
    Integer curType;

    /**
     * Sends the course as a JSON string, which onCreate turns back into a Course with fastjson. A
     * null course would fail on toString here.
     */
    public static void startInstanceActivity(Context context, JSONObject course){
        Intent intent = new Intent();
        intent.setClass(context, CacheCardActivity.class);
        intent.putExtra("course", course.toString());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_card);
        // Every later step reads course for its id, name and VIP flags, so the extra must hold a
        // parseable course.
        course = JSON.toJavaObject(JSON.parseObject(getIntent().getStringExtra("course")), Course.class);

        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        listView = findViewById(R.id.list_view);
        chooseAllLayout = findViewById(R.id.choose_all_layout);
        chooseAll = findViewById(R.id.choose_all);
        chooseAllIc = findViewById(R.id.choose_all_ic);
        chooseDelete = findViewById(R.id.choose_all_delete);

        titleView.setTitle(course.getName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.rightText1.setText("管理");
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setTextColor(ContextCompat.getColor(CacheCardActivity.this,R.color.text_dark));
        // Toggles manage mode. Entering it shows the choose-all bar, turns on checkboxes and
        // removes the swipe menu so rows can't be swiped open while checking. Leaving it restores
        // the text, hides the bar and reattaches the creator.
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.isShowCheckList()) {
                    titleView.rightText1.setText("管理");
                    titleView.rightText1.setTextColor(ContextCompat.getColor(CacheCardActivity.this,R.color.text_dark));
                    chooseAllLayout.setVisibility(View.GONE);
                    adapter.setShowCheckList(false);

                    listView.setMenuCreator(creator);
                } else {
                    titleView.rightText1.setText("完成");
                    titleView.rightText1.setTextColor(ContextCompat.getColor(CacheCardActivity.this,R.color.text_blue));
                    chooseAllLayout.setVisibility(View.VISIBLE);
                    adapter.setShowCheckList(true);
                    // Syncs the choose-all icon with whatever checks the adapter already holds.
                    checkIsAllChecked();

                    listView.setMenuCreator(null);
                }
            }
        });

        generateTab();

        //点击播放音频、视频或打开讲义
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In check mode a tap only toggles that row's check and refreshes the choose-all
                // icon; nothing is opened.
                if (adapter.isShowCheckList()) {
                    adapter.checkPosition(position);
                    checkIsAllChecked();
                } else {
                    // Blocks opening an item when the course has isVip 2 and the user lacks the
                    // matching flag. isSubjective 1 is checked against the subjective VIP flag,
                    // and isSubjective 2 against the general VIP flag. For example, isVip 2,
                    // isSubjective 2 and userGetIsVip 0 shows a toast and returns.
                    if ((course.getIsVip() == 2 && course.getIsSubjective() == 1
                            && UserRouterService.getIsSubjectiveVip() != 1)
                            || (course.getIsVip() == 2 && course.getIsSubjective() == 2
                            && UserRouterService.userGetIsVip() != 1)) {
                        // The message depends on the app type. For other app types the wording
                        // depends on whether the handouts tab is open.
                        if (Config.getCurrentAppType() == Config.typeFashuo) {
                            MyApplication.getMyApplication().toast("此课程的VIP已结束，请前往个人中心-我的课程中学习", Toast.LENGTH_SHORT);
                        } else {
                            MyApplication.getMyApplication()
                                    .toast(curType == 2 ? "该讲义只能VIP用户打开" : "该课程只能VIP用户学习", Toast.LENGTH_SHORT);
                        }
                        return;
                    }
                    // Handouts index into pdfList and audio or video into cardList. This matches
                    // the list the adapter was last given for the current tab.
                    if (curType == 2) {
                        File file = new File(pdfList.get(position).getPath());
                        // A stored path whose file is gone is reported as corrupted instead of
                        // opening the reader.
                        if (file.exists()) {
                            FileReaderActivity.startInstanceActivity(CacheCardActivity.this
                                    , pdfList.get(position).getPath());
                        } else {
                            MyApplication.getMyApplication().toast("文件损坏，请重新下载", Toast.LENGTH_SHORT);
                        }
                    } else {
                        // The same card opens in CardStudyActivity with mode 2 from the audio tab
                        // and mode 3 from the video tab.
                        if (curType == 0) {
                            CardStudyActivity.startInstanceActivity(CacheCardActivity.this, course, cardList.get(position)
                                    , 2, null);
                        } else {
                            CardStudyActivity.startInstanceActivity(CacheCardActivity.this, course, cardList.get(position)
                                    , 3, null);
                        }
                    }
                }
            }
        });
        chooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choose-all acts as a toggle: if every row is already checked, it clears all
                // checks.
                if (adapter.isCheckAll()) {
                    adapter.clearCheck();
                } else {
                    adapter.checkAll();
                }
                adapter.notifyDataSetChanged();
                checkIsAllChecked();
            }
        });
        chooseDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs at least one checked row. Otherwise only a toast is shown.
                if (!adapter.hasCheck()) {
                    MyApplication.getMyApplication().toast("请选择要删除的内容", Toast.LENGTH_SHORT);
                    return;
                }
                String content = null;
                if (curType == 0) {
                    content = "是否删除所选音频";
                } else if (curType == 1) {
                    content = "是否删除所选视频";
                } else if (curType == 2) {
                    content = "是否删除所选讲义";
                }
                new NormalDialog.Builder(CacheCardActivity.this)
                        .setContent(content)
                        .setCancelText("暂不删除")
                        .setOkText("确认删除")
                        .setOkColor(getResources().getColor(R.color.red3e))
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (curType == 2) {
                                    // The adapter's check list is keyed by pdf id here and by card
                                    // id for cards, defaulting to false. Matches are gathered
                                    // first because deletePdf removes from pdfList, and removing
                                    // during the for-each over that list would throw
                                    // ConcurrentModificationException.
                                    List<LocalPdf> toDelete = new ArrayList<>();
                                    for (LocalPdf localPdf : pdfList) {
                                        if (adapter.getCheckList().get(localPdf.getPdfId(), false)) {
                                            toDelete.add(localPdf);
                                        }
                                    }
                                    for (LocalPdf pdf : toDelete) {
                                        deletePdf(pdf);
                                    }
                                } else {
                                    // Cards are collected first and removed from cardList with
                                    // removeAll after the loop, for the same reason.
                                    List<Card> cards = new ArrayList<>();
                                    for (Card card : cardList) {
                                        if (adapter.getCheckList().get(card.getId(), false)) {
                                            cards.add(card);
                                        }
                                    }
                                    for (Card card : cards) {
                                        if (curType == 0) {
                                            if (!TextUtils.isEmpty(card.getAudioUrl())) {
                                                // Rebuilds the download target path: the course's
                                                // root dir, then the MD5 of the URL, then the
                                                // extension from the last '.'. For example, a URL
                                                // ending "lesson.mp3" maps to root + md5(url) +
                                                // ".mp3".
                                                String fullpath = DownloadUtil.getRootDir(course.getId())
                                                        + MD5Util.encrypt(card.getAudioUrl())
                                                        + card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
                                                // The task id is derived from URL and path, so
                                                // clearing it removes the downloader's record and
                                                // temp data for exactly this file before the file
                                                // itself is deleted.
                                                int taskId = FileDownloadUtils.generateId(card.getAudioUrl(), fullpath);
                                                FileDownloader.getImpl().clear(taskId, fullpath);
                                                File file = new File(fullpath);
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            }
                                            // The local audio path is cleared even when the card
                                            // has no remote audio URL, so the card no longer
                                            // counts as having cached audio.
                                            card.setLocalAudioUrl(null);
                                        }
                                        if (curType == 1) {
                                            if (!TextUtils.isEmpty(card.getVideoUrl())) {
                                                String fullpath = DownloadUtil.getRootDir(course.getId())
                                                        + MD5Util.encrypt(card.getVideoUrl())
                                                        + card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
                                                int taskId = FileDownloadUtils.generateId(card.getVideoUrl(), fullpath);
                                                FileDownloader.getImpl().clear(taskId, fullpath);
                                                File file = new File(fullpath);
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            }
                                            card.setLocalVideoUrl(null);
                                        }
                                        // The row is kept while the other media is still cached.
                                        // Deleting audio from a card that still has local video
                                        // saves the card with audio null; only when both local
                                        // paths are empty is the row deleted.
                                        if (TextUtils.isEmpty(card.getLocalAudioUrl())
                                                && TextUtils.isEmpty(card.getLocalVideoUrl())) {
                                            DBManager.getInstance().deleteCardById(getContext(), card.getId());
                                        } else {
                                            DBManager.getInstance().saveCard(getContext(), card, course.getId());
                                        }
                                    }
                                    cardList.removeAll(cards);
                                }
                                // Checks are cleared after deleting so removed ids don't stay
                                // marked, then the list and choose-all icon are refreshed.
                                adapter.clearCheck();
                                adapter.notifyDataSetChanged();
                                checkIsAllChecked();
                            }
                        }).build().show();
            }
        });

        // Starts on the audio tab. Passing true selects the audio cards, matching the curType == 0
        // flag used on tab switches.
        curType = 0;
        cardList = DBManager.getInstance().queryCardListByCourseId(getContext(),course.getId(),true);
        adapter = new CacheCardAdapter(CacheCardActivity.this,cardList);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        emptyView.setEmpty();

        // step 1. create a MenuCreator
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item icon and width
                deleteItem.setIcon(R.drawable.delete_red);
                deleteItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.left_sliding_item));
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        listView.setMenuCreator(creator);
// step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item added by creator.
                switch (index) {
                    case 0:
                        // 删除
                        String content = null;
                        if (curType == 0) {
                            content = "是否删除所选音频";
                        } else if (curType == 1) {
                            content = "是否删除所选视频";
                        } else if (curType == 2) {
                            content = "是否删除所选讲义";
                        }
                        new NormalDialog.Builder(CacheCardActivity.this)
                                .setContent(content)
                                .setCancelText("暂不删除")
                                .setOkText("确认删除")
                                .setOkColor(getResources().getColor(R.color.red3e))
                                .setOkClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (curType == 2) {
                                            // Single deletion uses the swiped row's position in
                                            // the list for the current tab.
                                            deletePdf(pdfList.get(position));
                                        } else {
                                            Card card = cardList.get(position);
                                            if (curType == 0) {
                                                if (!TextUtils.isEmpty(card.getAudioUrl())) {
                                                    String fullpath = DownloadUtil.getRootDir(course.getId())
                                                            + MD5Util.encrypt(card.getAudioUrl())
                                                            + card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
                                                    int taskId = FileDownloadUtils.generateId(card.getAudioUrl(), fullpath);
                                                    FileDownloader.getImpl().clear(taskId, fullpath);
                                                    File file = new File(fullpath);
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                }
                                                card.setLocalAudioUrl(null);
                                            }
                                            if (curType == 1) {
                                                if (!TextUtils.isEmpty(card.getVideoUrl())) {
                                                    String fullpath = DownloadUtil.getRootDir(course.getId())
                                                            + MD5Util.encrypt(card.getVideoUrl())
                                                            + card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
                                                    int taskId = FileDownloadUtils.generateId(card.getVideoUrl(), fullpath);
                                                    FileDownloader.getImpl().clear(taskId, fullpath);
                                                    File file = new File(fullpath);
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                }
                                                card.setLocalVideoUrl(null);
                                            }
                                            if (TextUtils.isEmpty(card.getLocalAudioUrl())
                                                    && TextUtils.isEmpty(card.getLocalVideoUrl())) {
                                                // Reads the id before cardList.remove below, so it
                                                // still refers to the same card as the card
                                                // variable.
                                                DBManager.getInstance().deleteCardById(getContext(), cardList.get(position).getId());
                                            } else {
                                                DBManager.getInstance().saveCard(getContext(), card, course.getId());
                                            }
                                            // The card is removed from the list only after its
                                            // files and database row are handled. setSelection
                                            // keeps the list near the removed row.
                                            cardList.remove(position);
                                            listView.setSelection(position);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }).build().show();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        // Rows open their menu only when swiped left.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // Runs after the adapter exists because initPdfData ends with notifyDataSetChanged.
        initPdfData();
    }

    /**
     * Each preference key is split on '-' into course id, pdf id and optional name, and its value
     * is the file path. For example, "12-34-Law" gives course 12, pdf 34, name "Law". A name
     * containing '-' keeps only its first segment, so "12-34-a-b" gives name "a". Only entries for
     * this activity's course are kept.
     */
    private void initPdfData() {
        pdfList.clear();
        Map<String, String> allPdfPath = SharedPreferencesUtil.getAllPdfPath(CacheCardActivity.this);
        Iterator<String> iterator =allPdfPath.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String[] levels = key.split("-");
            LocalPdf pdf = new LocalPdf();
            pdf.setKey(key);
            if (levels.length >= 3) {
                pdf.setName(levels[2]);
            }
            pdf.setPath(allPdfPath.get(key));
            pdf.setPdfId(Integer.parseInt(levels[1]));
            pdf.setCourseId(Integer.parseInt(levels[0]));
            if (pdf.getCourseId() == course.getId()) {
                pdfList.add(pdf);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes the file if present, drops its preference entry and removes it from pdfList. The
     * caller must refresh the adapter afterwards.
     */
    private void deletePdf(LocalPdf pdf) {
        File file = new File(pdf.getPath());
        if (file.exists()) {
            file.delete();
        }
        SharedPreferencesUtil.deletePdfPath(CacheCardActivity.this, pdf.getKey());
        pdfList.remove(pdf);
    }

    /**
     * Shows the checked icon only when the adapter reports every row checked; otherwise it shows
     * the empty circle.
     */
    private void checkIsAllChecked() {
        if (adapter.isCheckAll()) {
            chooseAllIc.setImageResource(R.drawable.check_ic_p_big);
        } else {
            chooseAllIc.setImageResource(R.drawable.cache_circle);
        }
    }

    private void generateTab() {
        // Title order fixes the tab indices that curType takes: 0 audio, 1 video, 2 handouts.
        final String[] mTitles = {"音频","视频","讲义"};
        tabLayout.getCurrentTab();
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0;i<3;i++){
            final int finalI = i;
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTitles[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Returning 0 for both icons gives text-only tabs.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Any tab change leaves manage mode and restores the swipe menu, so checks never
                // carry over between kinds.
                titleView.rightText1.setText("管理");
                titleView.rightText1.setTextColor(ContextCompat.getColor(CacheCardActivity.this,R.color.text_dark));
                chooseAllLayout.setVisibility(View.GONE);
                adapter.setShowCheckList(false);

                listView.setMenuCreator(creator);
                if (adapter != null) {
                    curType = tabLayout.getCurrentTab();
                    if (curType < 2) {
                        // Audio and video are re-queried from the database on each switch, with
                        // true for audio and false for video.
                        cardList = DBManager.getInstance().queryCardListByCourseId(getContext(),course.getId(),curType == 0);
                        adapter.setCardList(cardList, curType);
                    } else {
                        // Handouts are not reloaded. The adapter gets the pdfList built in
                        // onCreate, minus any deletions made since.
                        adapter.setLocalPdfList(pdfList, curType);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

}
