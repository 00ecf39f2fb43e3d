/*
 * Lists subjective topic summaries. The first page arrives as JSON in the "data" extra, and later
 * pages load when the last row scrolls into view. The "type" extra picks both the endpoint used
 * for paging and what a tap opens. A tap fetches the full topic by id, then opens the resolve
 * screen for the collection, the note screen for notes, or the answering screen for practice and
 * cards. isLoading and isOver gate paging, and pageNum counts the pages loaded. A result from the
 * answering screen marks matching rows done. Two static maps hold second-level chapter tabs that
 * other screens share.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.SubCategorySecendBean;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The subjective topics of a chapter (practice), of the collection or the notes, or of a special
 * card, the next page loaded at the list's end. A tap loads the whole topic and opens it: answering
 * for practice and cards, its resolve for the collection, its note for the notes.
 */
public class SubjectiveListActivity extends BaseActivity {
    /**
     * List types. typeCard is also passed on, so the answering screen runs as card practice.
     */
    public static final int typePractice = 1;
    public static final int typeCollection = 2;
    public static final int typeNote = 3;
    public static final int typeCard = 4;

    /** Second-level tabs of a chapter, by chapter id (filled by the practice home). */
    public static Map<Integer, ArrayList<SubCategorySecendBean>> mSecTabBeanMap = new HashMap<>();
    /** The tab chosen for a chapter, by chapter id. */
    static Map<Integer, Integer> mSecTabSelected = new HashMap<>();

    TitleView titleView;
    RecyclerView listView;
    final List<Subjective> subjectiveList = new ArrayList<>();
    Category category;
    Course course;
    Card card;
    int type, pageSize, pageNum = 1;
    boolean isLoading, isOver;
    Call<BaseResponse> getSubjective, getPage;

    /** The tab to load for chapter id: the one chosen before, else the first; 0 when it has none. */
    public static int getUpdateSecTabStr(int id) {
        // Example: for chapter 5 with no chosen tab and cached tabs with ids 12 and 13, the result
        // is 12. With no tabs cached, the result is 0.
        Integer selected = mSecTabSelected.get(id);
        if (selected != null) return selected;
        ArrayList<SubCategorySecendBean> tabs = mSecTabBeanMap.get(id);
        return tabs == null || tabs.isEmpty() ? 0 : tabs.get(0).getId();
    }

    /** The law / non-law question mode changed: the cached tabs belong to the old mode. */
    public static void changeModeIsLaw() {
        // Both maps are cleared, so getUpdateSecTabStr cannot return a tab chosen in the old mode
        // either.
        mSecTabBeanMap.clear();
        mSecTabSelected.clear();
    }

    /**
     * Shared by the start methods. Each adds its own extras, and which of them are present decides
     * how getPage asks for the next page.
     */
    private static Intent intent(Context context, String data, String category, int pageSize, int type) {
        Intent intent = new Intent(context, SubjectiveListActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("category", category);
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("type", type);
        return intent;
    }

    public static void startInstanceActivity(Activity activity, String data, String category, int pageSize, String mtype, int type) {
        activity.startActivity(intent(activity, data, category, pageSize, type).putExtra("mtype", mtype));
    }

    public static void startInstanceActivity(Activity activity, String data, String extraData, String category, int pageSize, String mtype, int type) {
        activity.startActivity(intent(activity, data, category, pageSize, type).putExtra("mtype", mtype).putExtra("extraData", extraData));
    }

    /**
     * When requestStr is given, getPage reuses it as the request body and pages through the
     * package endpoint.
     */
    public static void startInstanceActivity(Activity activity, String data, String category, int pageSize, int type, String packageId, String requestStr) {
        activity.startActivity(intent(activity, data, category, pageSize, type).putExtra("packageId", packageId).putExtra("requestStr", requestStr));
    }

    /**
     * Card lists pass pageSize 0, so isOver starts true and no further page is ever requested.
     */
    public static void startInstanceActivity(Activity activity, String data, String category, Course course, Card card, List<Card> cardList) {
        activity.startActivity(intent(activity, data, category, 0, typeCard).putExtra("course", course)
                .putExtra("card", card).putExtra("cardList", (Serializable) cardList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_list);
        type = getIntent().getIntExtra("type", typePractice);
        // A missing pageSize means pages of 20.
        pageSize = getIntent().getIntExtra("pageSize", 20);
        category = JSON.parseObject(getIntent().getStringExtra("category"), Category.class);
        course = (Course) getIntent().getSerializableExtra("course");
        card = (Card) getIntent().getSerializableExtra("card");
        List<Subjective> list = JSON.parseArray(getIntent().getStringExtra("data"), Subjective.class);
        if (list != null) subjectiveList.addAll(list);
        titleView = findViewById(R.id.title_view);
        // Without a named category, the title falls back to one chosen by type.
        titleView.setTitle(category != null && !TextUtils.isEmpty(category.getName()) ? category.getName()
                : type == typeCollection ? "收藏" : type == typeNote ? "笔记" : "主观题");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = findViewById(R.id.list_view);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
        listView.setAdapter(new Adapter());
        // the opener handed the first page of pageSize rows: a full page may have a next one
        isOver = pageSize <= 0 || subjectiveList.size() < pageSize;
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires as soon as the last row is visible. isLoading blocks a second request
                // while one is in flight, and isOver blocks requests after a short page.
                if (manager.findLastVisibleItemPosition() >= subjectiveList.size() - 1 && !isLoading && !isOver) {
                    getPage();
                }
            }
        });
    }

    /** The next page, asked for as the opener asked for the first (its request, else its chapter and mtype). */
    void getPage() {
        isLoading = true;
        String requestStr = getIntent().getStringExtra("requestStr");
        // A given request is reused apart from the user, page size and page number. Without one,
        // the chapter id and mtype form the query.
        JSONObject json = TextUtils.isEmpty(requestStr) ? new JSONObject() : JSON.parseObject(requestStr);
        json.put("ruserId", UserRouterService.getUserId());
        if (TextUtils.isEmpty(requestStr)) {
            json.put("subject", category == null ? 0 : category.getId());
            json.put("mtype", getIntent().getStringExtra("mtype"));
        }
        json.put("pageRow", pageSize);
        // pageNum counts pages already shown, so the first call asks for page 2. It advances only
        // on success, so a failed page is asked for again on the next scroll.
        json.put("pageNum", pageNum + 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        // A stored request always goes to the package endpoint, whatever the type. Otherwise
        // collection and note each have their own endpoint, and practice and card share
        // getSubjectiveByCategory.
        getPage = !TextUtils.isEmpty(requestStr) ? RestClient.getShopApi().getSubjectListByPackageId(body)
                : type == typeCollection ? RestClient.getNewStudyApi().getSubCollCategoryTopic(body)
                : type == typeNote ? RestClient.getNewStudyApi().getSubNoteCategoryTopic(body)
                : RestClient.getNewStudyApi().getSubjectiveByCategory(body);
        getPage.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                if (!response.isSuccessful() || response.body() == null) {
                    ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                    return;
                }
                if (response.body().getCode() != 0) {
                    ResponseDeal.dealResponse(response.body());
                    return;
                }
                JSONObject data = TextUtils.isEmpty(response.body().getData()) ? null : JSON.parseObject(response.body().getData());
                List<Subjective> list = data == null ? null : JSON.parseArray(data.getString("list"), Subjective.class);
                pageNum++;
                // Example: pageSize 20 with 7 rows returned ends paging, and a missing list ends
                // it too. An error response leaves isOver unchanged, so scrolling retries.
                isOver = list == null || list.size() < pageSize;
                if (list != null) subjectiveList.addAll(list);
                listView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                if (!call.isCanceled()) MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /** Loads the whole topic (the list holds summaries) and opens it for this list's type. */
    void getSubjective(final Subjective item) {
        // Cancelling the earlier call means only the latest tap opens a screen.
        if (getSubjective != null) getSubjective.cancel();
        remindDialog.show();
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("topicId", item.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        getSubjective = RestClient.getStudyApiInterface().getSubjectListById(body);
        getSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (!response.isSuccessful() || response.body() == null) {
                    ResponseDeal.dealHttpResponse("getSubjectListById", response.code());
                    return;
                }
                BaseResponse result = response.body();
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                JSONArray array = TextUtils.isEmpty(result.getData()) ? null : JSON.parseArray(result.getData());
                if (array == null || array.isEmpty()) {
                    MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
                    return;
                }
                // Only the first element is used. The summary's style is copied onto it, so the
                // opened screen gets the style shown in the list.
                Subjective subjective = JSON.parseObject(array.getJSONObject(0).toString(), Subjective.class);
                subjective.setStyle(item.getStyle());
                open(subjective);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call belongs to a newer tap or a destroyed screen, so the dialog is
                // left to the newer call.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    void open(Subjective subjective) {
        if (type == typeCollection) {
            SubjectiveResolveActivity.startInstanceActivity(this, subjective, SubjectiveResolveActivity.typeCollection);
        } else if (type == typeNote) {
            SubjectiveNoteActivity.startInstanceActivity(this, JSON.toJSONString(subjective));
        } else {
            SubjectiveTestActivity.startInstanceActivity(this, subjective, category,
                    type == typeCard ? SubjectiveTestActivity.typeCardPractice : SubjectiveTestActivity.typePractice);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every row with the returned id is marked done, and the whole list rebinds so those rows
        // show the answered label.
        if (requestCode == SubjectiveTestActivity.codeAnswer && resultCode == RESULT_OK && data != null) {
            int id = data.getIntExtra("subjectiveId", 0);
            for (Subjective subjective : subjectiveList) {
                if (subjective.getId() == id) subjective.setIsDone(1);
            }
            listView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (getSubjective != null) getSubjective.cancel();
        if (getPage != null) getPage.cancel();
        super.onDestroy();
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps each row.
            // The row's views are looked up again on every bind.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_subjective, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Subjective subjective = subjectiveList.get(position);
            TextView content = holder.itemView.findViewById(R.id.content);
            TextView typeName = holder.itemView.findViewById(R.id.type_name);
            TextView lawLabel = holder.itemView.findViewById(R.id.law_label);
            // A null content becomes an empty string before Html.fromHtml.
            content.setText(Html.fromHtml(subjective.getContent() == null ? "" : subjective.getContent()));
            typeName.setText(subjective.getIsDone() == 1 ? subjective.getTypeName() + " · 已作答" : subjective.getTypeName());
            lawLabel.setText(subjective.getIsLawString());
            lawLabel.setVisibility(TextUtils.isEmpty(subjective.getIsLawString()) ? View.GONE : View.VISIBLE);
            // This list does not use the check mark from the row layout, so it stays hidden.
            holder.itemView.findViewById(R.id.check).setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSubjective(subjective);
                }
            });
        }

        @Override
        public int getItemCount() {
            return subjectiveList.size();
        }
    }
}
