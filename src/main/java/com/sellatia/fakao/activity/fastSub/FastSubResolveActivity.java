/*
 * Shows the analysis of one case question received as a Subjective: a pager with one tab per
 * sub-question, a star toggle in the title bar, and an inline note editor. Every click goes
 * through onClick, which dispatches to collectionTopic, addNote, deleteNote, showNoteLayout or the
 * full-screen editor. Each network callback changes the shared subjective on success and then
 * redraws the star icon and note marker through refreshCollectionNote. The full-screen editor's
 * answer comes back in onActivityResult and is replayed as a cancel or save click. finish hands
 * the current subjective back with RESULT_OK so the caller can copy the changes.
 */
package com.sellatia.fakao.activity.fastSub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.fastSub.FastSubResolveFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FastSubResolveActivity extends BaseActivity implements View.OnClickListener {
    Subjective subjective;
    TitleView titleView;
    TextView source;
    TextView content;
    CommonTabLayout tabLayout;
    ViewPager pager;
    View noteLayout;
    View noteSpot;
    View cancelNote;
    View expandNote;
    View deleteNote;
    TextView saveNote;
    EditText editContentNote;
    View noteBtn;

    List<Fragment> fragmentList;
    ViewPagerAdapter adapter;
    /**
     * Pending star request, kept so onDestroy can cancel it.
     */
    Call<BaseResponse> collectionCall;
    /**
     * Shared by addNote and deleteNote, so it holds whichever note request was issued last;
     * addNote cancels it before replacing it.
     */
    Call<BaseResponse> addNote;

    /**
     * Starts under request code 1033, the code FastSubResultActivity checks before copying back
     * the subjective that finish returns.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective) {
        Intent intent = new Intent(activity, FastSubResolveActivity.class);
        intent.putExtra("fastSubjective", subjective);
        activity.startActivityForResult(intent, 1033);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_sub_resolve);
        // If the extra is missing, onCreate toasts, finishes and returns before initView, so
        // initView and refreshCollectionNote only ever run with a non-null subjective.
        subjective = (Subjective) getIntent().getSerializableExtra("fastSubjective");
        titleView = findViewById(R.id.title_view);
        source = findViewById(R.id.source);
        content = findViewById(R.id.content);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        noteLayout = findViewById(R.id.note_layout);
        noteSpot = findViewById(R.id.note_spot);
        cancelNote = findViewById(R.id.cancel_note);
        expandNote = findViewById(R.id.expand_note);
        deleteNote = findViewById(R.id.delete_note);
        saveNote = findViewById(R.id.save_note);
        editContentNote = findViewById(R.id.edit_content_note);
        noteBtn = findViewById(R.id.note_btn);
        // The back and star clicks also reach onClick, because initView and refreshCollectionNote
        // pass this activity to the title view as their listener.
        noteBtn.setOnClickListener(this);
        cancelNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        deleteNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);

        fragmentList = new ArrayList<>();
        if(subjective == null) {
            MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_LONG);
            finish();
            return;
        }
        initView();
        refreshCollectionNote();
    }

    @Override
    protected void onDestroy() {
        // A cancelled call reaches onFailure with isCanceled true and returns early, so no toast
        // or dialog dismissal runs after destruction.
        if(collectionCall != null)
            collectionCall.cancel();
        if(addNote != null)
            addNote.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1032 is handled; it carries the extras isCancel, type, content and
        // isCommit.
        if(requestCode == 1032) {
            if(resultCode == Activity.RESULT_OK) {
                boolean isCancel = data.getBooleanExtra("isCancel",false);
                int type = data.getIntExtra("type",0);
                // A cancel is replayed as a click on the cancel view, which hides the inline
                // editor through showNoteLayout(false).
                if(isCancel) {
                    cancelNote.callOnClick();
                    return;
                }
                String content = data.getStringExtra("content");
                boolean isCommit = data.getBooleanExtra("isCommit",false);
                // Only typeNote results are applied. The returned text replaces the inline field
                // and the cursor moves to its end. When isCommit is set, the save click is
                // replayed, so the empty check and the request run exactly as for a manual save.
                if(type == EditNoteActivity.typeNote) {
                    editContentNote.setText(content);
                    editContentNote.setSelection(editContentNote.getText().toString().length());
                    if(isCommit) {
                        saveNote.callOnClick();
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        // Runs on every finish, including the early exit in onCreate, where the extra is null; the
        // caller checks for that.
        Intent intent = new Intent();
        intent.putExtra("subjective", subjective);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back_ and right1_ cases carry the title bar's back and star clicks.
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right1_:
                collectionTopic();
                break;
            case R.id.note_btn:
                showNoteLayout(true);
                break;
            case R.id.delete_note:
                deleteNote();
                break;
            // The input is trimmed for the empty check, but addNote sends the untrimmed text.
            case R.id.save_note:{
                //判断输入内容是否为空
                if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                    return;
                }
                //隐藏键盘
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
                addNote();
                break;
            }
            case R.id.cancel_note:
                showNoteLayout(false);
                break;//隐藏备注输入框
            case R.id.expand_note:{
                // Opens the full-screen editor with the current draft, including unsaved edits,
                // rather than the stored note.
                EditNoteActivity.startInstanceActivity(this, editContentNote.getText().toString(), false);
                break;// 打开全屏编辑备注
            }
        }
    }

    /**
     * Returns the same instance this activity mutates, so callers see note and star changes made
     * here.
     */
    public Subjective getSubjective() {
        return subjective;
    }

    /**
     * 初始化试图
     */
    private void initView() {
        titleView.setTitle("题目解析");
        titleView.setBackListener(this);
        source.setText(subjective.getCaseResource());
        content.setText(subjective.getContent());
        editContentNote.setText(subjective.getNote());

        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
        // Builds one fragment and one tab per sub-question, both keyed by the same index i, so tab
        // i and page i always refer to the same question.
        for(int i = 0; i < subjective.getQuestions().size(); i++) {
            //配置Fragment
            fragmentList.add(FastSubResolveFragment.getInstance(i));
            //配置Tab
            int finalI = i;
            tabEntityList.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    // For example, i = 0 gives a title built from DeviceUtil.numToChinese(1).
                    return "题目" + DeviceUtil.numToChinese(finalI + 1);
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        // With no questions, setTabData is skipped, so the tab layout gets no data.
        if(tabEntityList.size() > 0) {//如果Tab个数大于0，加载tab
            tabLayout.setTabData(tabEntityList);
            // Tab selection moves the pager, and the page listener below moves the tab back,
            // keeping both in step whichever one the user touches.
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    pager.setCurrentItem(position);
                }
                @Override
                public void onTabReselect(int position) {
                }
            });
        }
        //加载ViewPager
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter shares fragmentList, which must already be filled at this point.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        tabLayout.setCurrentTab(0);
    }

    private void refreshCollectionNote() {
        // Collection status 1 means starred; any other value is drawn as unstarred. The icon is
        // re-registered with this listener on every refresh.
        if(subjective.getCollectionStatus() == 1) {
            titleView.setRight1(R.drawable.collection_orange, this);
        } else {
            titleView.setRight1(R.drawable.collection_n, this);
        }
        // The small marker beside the note button appears only when a saved note exists, not when
        // only a draft is typed.
        noteSpot.setVisibility(TextUtils.isEmpty(subjective.getNote())? View.GONE : View.VISIBLE);
    }

    /**
     * 收藏
     */
    public void collectionTopic() {
        // Shows the inherited progress dialog only if it is not already showing; every callback
        // path except cancellation dismisses it.
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("topicId", subjective.getId());
        // The body sends the user id, the question id and type 2.
        json.put("type", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());

        // The endpoint follows the current status: a starred question is unstarred, and any other
        // question is starred.
        if(subjective.getCollectionStatus() == 1) {
            collectionCall = RestClient.getNewStudyApi().deleteCollection(body);
        } else {
            collectionCall = RestClient.getNewStudyApi().addCollection(body);
        }

        collectionCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero business code is handed to ResponseDeal, and the local state
                        // is left unchanged.
                        if (baseResponse.getCode() != 0) {
                            //解析code
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // The status flips only after the server accepts the change, so a failed
                        // call leaves the icon as it was.
                        if(subjective.getCollectionStatus() == 1) {
                            subjective.setCollectionStatus(0);
                            MyApplication.getMyApplication().toast("取消星标成功", Toast.LENGTH_SHORT);
                        } else {
                            subjective.setCollectionStatus(1);
                            // The one-time hint stays until its OK handler saves the flag, so it
                            // is shown on each successful star until OK is tapped.
                            if(SharedPreferencesUtil.isFirstCollection(FastSubResolveActivity.this)) {
                                new NormalDialog.Builder(FastSubResolveActivity.this).setContent("你可以在练习记录中使用筛选功能筛选出 有星标小案例").setTitle("已打上星标").setOkText("我知道了").setOkColor(getResources().getColor(R.color.text_blue)).setOkClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SharedPreferencesUtil.saveIsFirstCollection(FastSubResolveActivity.this);
                                    }
                                }).build().show();
                            }
                            MyApplication.getMyApplication().toast("星标成功", Toast.LENGTH_SHORT);
                        }
                        // Redraws the icon from the newly flipped status.
                        refreshCollectionNote();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("deleteCollection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls come from onDestroy or from addNote replacing a pending call.
                // They return before touching the dialog, because another call or the teardown
                // owns it.
                if(call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public void addNote() {
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // Cancelling the previous note request first means that only the latest save can update
        // the subjective.
        if(addNote != null) {
            addNote.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", editContentNote.getText().toString());
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        // The body carries the user id, the question id, the note text, the subjective type and
        // status 2.
        jsonObject.put("status", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        // When the subjective has no saved note, the request goes to updateNote; when it already
        // has one, it goes to addNote.
        if(TextUtils.isEmpty(subjective.getNote())) {//修改
            addNote = RestClient.getNewStudyApi().updateNote(body);
        } else {//保存
            addNote = RestClient.getNewStudyApi().addNote(body);
        }
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            //解析code
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        //修改备注内容
                        subjective.setNote(jsonObject.getString("note"));
                        // Clearing the field first lets the next showNoteLayout(true) refill it
                        // from the newly saved note.
                        editContentNote.setText("");
                        // Hiding the editor also runs refreshCollectionNote, which now shows the
                        // note marker.
                        showNoteLayout(false);
                        MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);
                        if(SharedPreferencesUtil.isFirstNote(FastSubResolveActivity.this)) {
                            new NormalDialog.Builder(FastSubResolveActivity.this).setContent("你可以在练习记录中使用筛选功能筛选出 有笔记的小案例").setTitle("笔记已保存").setOkText("我知道了").setOkColor(getResources().getColor(R.color.text_blue)).setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SharedPreferencesUtil.saveIsFirstNote(FastSubResolveActivity.this);
                                }
                            }).build().show();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Sends an empty note with isDelete 2 through updateNote, replacing the shared addNote field
     * without cancelling a pending save.
     */
    public void deleteNote() {
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", "");
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("isDelete", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addNote = RestClient.getNewStudyApi().updateNote(body);
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            //解析code
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // With the local note emptied, the marker hides when showNoteLayout(false)
                        // refreshes it below.
                        subjective.setNote("");
                        editContentNote.setText("");
                        showNoteLayout(false);
                        MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 显示编辑备注
     * @param toShow
     */
    private void showNoteLayout(boolean toShow) {
        // Swaps the inline editor and the note button, so only one of them is ever visible.
        if(toShow) {
            // The stored note is loaded only into an empty field, so an unsaved draft survives
            // closing and reopening the editor.
            if(TextUtils.isEmpty(editContentNote.getText().toString())) {
                editContentNote.setText(subjective.getNote());//原本的笔记数据
            }
            noteLayout.setVisibility(View.VISIBLE);
            noteBtn.setVisibility(View.GONE);
        } else {
            noteLayout.setVisibility(View.GONE);
            noteBtn.setVisibility(View.VISIBLE);
        }
        // Each show or hide also refreshes the star icon and the note marker from the subjective.
        refreshCollectionNote();
    }
}
