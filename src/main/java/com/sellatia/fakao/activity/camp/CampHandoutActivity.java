/*
 * Lists the handouts of a course and turns a chosen one into a download link. onCreate reads a
 * Goods from the intent and calls getHandout. getHandout posts the user id and the course id as
 * JSON and appends the returned entries to coursePdfList, which Adapter renders. Tapping an item's
 * check view calls downloadPdf, which posts the handout id and offers to copy the returned URL or
 * open it in a browser. Each request is kept in a field, so a repeat call or onDestroy can cancel
 * the one in flight, and remindDialog stays up while a request runs.
 */
package com.sellatia.fakao.activity.camp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.CoursePdf;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampHandoutActivity extends BaseActivity {
    Goods camp;

    ListView listView;

    List<CoursePdf> coursePdfList;

    Adapter adapter;

    TitleView titleView;

    EmptyView emptyView;

    /**
     * Each field holds the latest call of its kind, so a newer request or onDestroy can cancel it.
     */
    Call<BaseResponse> getHandout;
    Call<BaseResponse> downloadPdf;

    public static void startInstanceActivity(Context context, Goods camp) {
        Intent intent = new Intent(context, CampHandoutActivity.class);
        intent.putExtra("camp", camp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_handout);
        camp = (Goods) getIntent().getSerializableExtra("camp");
        titleView = findViewById(R.id.title_view);
        emptyView = findViewById(R.id.empty_view);
        listView = findViewById(R.id.list_view);

        titleView.setTitle("下载讲义");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The list shows emptyView whenever the adapter reports no rows.
        listView.setEmptyView(emptyView);
        coursePdfList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        getHandout();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops callbacks from touching views after destroy, since onFailure sees
        // isCanceled() and returns early.
        if (getHandout != null) {
            getHandout.cancel();
        }
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        super.onDestroy();
    }

    /**
     * Fetches the handout list. It shows the progress dialog, cancels any earlier fetch and posts
     * the user id and course id. Entries are appended to coursePdfList without clearing it first,
     * so a second successful call adds rows after the existing ones.
     */
    public void getHandout() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getHandout != null) {
            getHandout.cancel();
        }
        // The loading state lasts until a response arrives. Every outcome except a cancelled call
        // then switches emptyView to empty, and it is visible only while the list has no rows.
        emptyView.setLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("courseId",camp.getCourseId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getHandout = RestClient.getShopApi().getCampHandout(requestBody);

        getHandout.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 0 means success. Missing data or a missing "list" array leaves the
                        // list as it was, so the empty view stays.
                        if (baseResponse.getCode() == 0) {
                            if (!TextUtils.isEmpty(baseResponse.getData())) {
                                JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null) {
                                    // The array is turned back into text and parsed again so that
                                    // fastjson maps each element to a CoursePdf.
                                    coursePdfList.addAll(JSON.parseArray(jsonArray.toString(), CoursePdf.class));
                                }
                            }
                        } else {
                            // A non-zero code is passed to ResponseDeal, and the adapter is still
                            // notified before returning.
                            ResponseDeal.dealResponse(baseResponse);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else {
                    // HTTP errors are reported with the request name as a tag, then fall through
                    // to the shared notify below.
                    ResponseDeal.dealHttpResponse("getHandout", response.code());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before dismissing the dialog, because a cancel comes
                // only from a newer request that now owns the dialog, or from onDestroy.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Asks the server to turn one handout into a PDF. On code 0, the response data string is used
     * directly as the download URL.
     */
    public void downloadPdf(CoursePdf coursePdf) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("id",coursePdf.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        downloadPdf = RestClient.getShopApi().handoutToPdf(requestBody);

        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            String url = baseResponse.getData();
                            // The yes action copies the URL and the no action opens it. The yes
                            // button is recoloured on the dialog that showHint returns.
                            DialogUtil.showHint(CampHandoutActivity.this, "已生成讲义下载链接", "你可以选择直接在手机浏览器中打开， 或者复制到pc浏览器打开", "复制链接",
                                    "直接打开", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            ClipboardManager cm = (ClipboardManager) getContext()
                                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                                            // getSystemService can return null for the clipboard;
                                            // the user is then told that copying is not supported.
                                            if (cm != null) {
                                                ClipData mClipData = ClipData.newPlainText("newPlainTextLabel",
                                                        url);
                                                cm.setPrimaryClip(mClipData);
                                                MyApplication.getMyApplication().toast("复制成功", Toast.LENGTH_SHORT);
                                            } else {
                                                MyApplication.getMyApplication()
                                                        .toast("复制失败，系统不支持复制", Toast.LENGTH_SHORT);
                                            }
                                        }
                                    }, new BaseHintDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            // startActivity throws when no installed app can
                                            // handle the VIEW intent for the URL. The exception
                                            // message is then toasted instead of crashing.
                                            try {
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                Uri uri = Uri.parse(url);
                                                intent.setData(uri);
                                                getContext().startActivity(intent);
                                            } catch (Exception e) {
                                                MyApplication.getMyApplication().toast(e.getMessage(), Toast.LENGTH_SHORT);
                                                e.printStackTrace();
                                            }
                                        }
                                    }).yes.setTextColor(getResources().getColor(R.color.text_blue));
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return coursePdfList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, not the CoursePdf, and getView reads the entry from
            // coursePdfList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled. A new view stores its Holder as the tag, and a reused view gets
            // it back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(CampHandoutActivity.this).inflate(R.layout.item_check_handout, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The divider is hidden only on the last row. With 3 entries, positions 0 and 1 show
            // it and position 2 does not.
            holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            final CoursePdf coursePdf = coursePdfList.get(position);
            holder.name.setText(coursePdf.getName());
            // The listener is replaced on every bind, so a recycled row downloads the entry now at
            // its position, not the one it showed before.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadPdf(coursePdf);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's name, action and divider views so that getView does not repeat findViewById
     * on reuse.
     */
    class Holder {
        TextView name;
        TextView check;
        View line;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            check = view.findViewById(R.id.check);
            line = view.findViewById(R.id.line);
        }
    }
}
