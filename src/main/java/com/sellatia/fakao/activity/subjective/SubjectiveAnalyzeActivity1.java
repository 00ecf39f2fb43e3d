/*
 * Presents solving help for one subjective item, together with an editable note for it. The item
 * comes from TempData or the launching Intent. Only questions whose getHasQuestionMark() is 1 get
 * a SubAnalyzeFragment1 page and a tab. The note panel switches between a read-only preview and an
 * edit mode through changeNoteEditType and showNoteLayout, and saving or deleting goes through
 * network calls whose success updates the item's note and the title-bar icon. On finish the editor
 * text is returned to the caller in a shared result Intent; results from the expanded editor come
 * back through onActivityResult.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.subjective.SubAnalyzeFragment1;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectiveAnalyzeActivity1 extends BaseActivity implements View.OnClickListener{
    Subjective subjective;

    TitleView titleView;
    CoordinatorLayout coordinator;
    ViewPager pager;
    AppBarLayout appbar;
    SlidingTabLayout tabLayout;

    View noteLayout; //笔记视图
    //笔记
    EditText editContentNote;
    /**
     * Shown only in edit mode; it leaves editing and hides the panel.
     */
    View cancelNote;
    /**
     * Its label and action alternate between save and edit depending on whether the editor is
     * focusable.
     */
    TextView saveNote;
    View expandNote;
    /**
     * Visible only while the item has a stored non-empty note.
     */
    View deleteNote;

    TextView subNumTv;//题号

    /**
     * Holds the latest save or delete request. addNote cancels one still running before issuing a
     * new call, and onFailure ignores cancelled calls.
     */
    Call<BaseResponse> addNote;

    /**
     * Result Intent created at the end of onCreate. onClick adds isCommit to it, finish adds the
     * note text and type, and it is returned with RESULT_OK.
     */
    Intent intent;

    /**
     * Started for result with request code 1032, so the caller receives the note text set in
     * finish.
     */
    public static void startInstanceActivity(Activity context, Subjective subjective) {
        Intent intent = new Intent(context, SubjectiveAnalyzeActivity1.class);
        intent.putExtra("subjective", subjective);
        context.startActivityForResult(intent, 1032);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_analyze_1);

        // TempData takes precedence and is cleared once consumed; the Intent extra is used only
        // when TempData is empty.
        subjective = TempData.getSubjective();
        if (subjective == null) subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        else TempData.setSubjective(null);

        titleView=findViewById(R.id.title_view);
        // Runs after subjective is resolved, because the icon depends on whether the item already
        // has a note.
        refreshNoteIcon();
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title's note label opens the panel directly in edit mode with the
                // keyboard shown.
                changeNoteEditType(true);
                showNoteLayout(true);
            }
        });
        noteLayout = findViewById(R.id.note_layout);
        editContentNote = findViewById(R.id.edit_content_note);
        // Prefills the editor with the stored note; an empty or null note leaves the editor as
        // inflated.
        if(!TextUtils.isEmpty(subjective.getNote())){
            editContentNote.setText(subjective.getNote());
        }
        cancelNote = findViewById(R.id.cancel_note);
        saveNote = findViewById(R.id.save_note);
        expandNote = findViewById(R.id.expand_note);
        deleteNote = findViewById(R.id.delete_note);
        cancelNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        deleteNote.setOnClickListener(this);

        subNumTv = findViewById(R.id.sub_num_tv);
        subNumTv.setText(String.format("题号：%s", subjective.getTopicNumber()));
        coordinator = findViewById(R.id.coordinator);
        pager = findViewById(R.id.pager);
        appbar = findViewById(R.id.appbar);
        tabLayout = findViewById(R.id.tab_layout);

        titleView.setTitle("教我做题");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_white_d80));
        titleView.setBackListener(R.drawable.dn_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The status bar is made fully transparent further down, so this top padding of status-bar
        // height keeps the title below it.
        titleView.setPadding(0,DeviceUtil.getStatusHeight(this),0,0);


        List<Fragment> fragments = new ArrayList<>();
        List<Integer> anaCheck=new ArrayList<>();

        // Only questions with getHasQuestionMark() == 1 become pages. anaCheck records their
        // original positions so the tab titles keep the original numbering.
        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            Subjective.QuestionsBean questionsBean = subjective.getQuestions().get(i);
            if (questionsBean.getHasQuestionMark() == 1){
                fragments.add(SubAnalyzeFragment1.getInstance(questionsBean.getQuestionContent(),subjective.getContent(), questionsBean.getQuestionId()));
                anaCheck.add(i);
            }

        }

        // Titles use the original index. If only questions 0 and 2 qualify, the tabs show the
        // Chinese numerals for one and three, not one and two.
        String[] tabTitle = new String[anaCheck.size()];
        for (int i = 0; i < anaCheck.size(); i++) {
            tabTitle[i] = "第" + DeviceUtil.numToChinese(anaCheck.get(i) + 1) + "问";
        }
        //修改状态栏颜色
        setStatusBarFullTransparent(true);
        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        // The offscreen limit equals the page count, so all pages stay alive while switching tabs.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(viewPagerAdapter);

        // The tab strip is bound only when at least one question qualified; otherwise no tabs are
        // set.
        if (fragments.size() > 0) {
            tabLayout.setViewPager(pager, tabTitle);
            tabLayout.setCurrentTab(0);
        }


        // Runs after binding, so getTabCount reflects the pages and every tab title gets the same
        // resizing as the title and topic number.
        TopicPropertiesUtil.resizeText(getContext(),titleView.title,subNumTv);
        for(int i=0;i<tabLayout.getTabCount();i++) {
            TopicPropertiesUtil.resizeText(getContext(),tabLayout.getTitleView(i));
        }

        // onClick and finish both write into this Intent, so it has to exist before any click or
        // exit occurs.
        intent=new Intent();
    }


    /**
     * Colours every match of keyword, compiled as a regular expression, in text with the given
     * colour using exclusive span flags.
     */
    private SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(keyword);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four note-panel buttons registered in onCreate.
        switch (v.getId()) {
            case R.id.cancel_note://笔记页面取消按钮
                changeNoteEditType(false);
                showNoteLayout(false);
                break;
            case R.id.save_note://笔记页面保存按钮
                // A focusable editor means edit mode, where this button saves; in preview mode it
                // only switches to edit mode. Blank or whitespace-only input is rejected with a
                // toast before any request is made.
                if (editContentNote.isFocusable()) {
                    if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                        MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                        return;
                    }
                    DeviceUtil.hideSoftKeyboard(this, editContentNote);
                    addNote();
                    // Set right after the request is queued, regardless of how that request ends.
                    intent.putExtra("isCommit",false);
                } else {
                    changeNoteEditType(true);
                }
                break;
            case R.id.expand_note://笔记页面展开按钮
                // Opens the full-screen editor with the current text.
                EditNoteActivity.startInstanceActivity(this, editContentNote.getText().toString(), true);
                break;
            case R.id.delete_note:
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
                // Hides the keyboard, then asks for confirmation; only the dialog's OK action
                // calls deleteNote.
                new NormalDialog.Builder(this)
                        .setCancelText("暂不清除")
                        .setCancelColor(getResources().getColor(R.color.text_dark))
                        .setOkText("确认清除")
                        .setOkColor(getResources().getColor(R.color.text_blue))
                        .setContentSize(15)
                        .setContent("是否清除此题的笔记并将题目从笔记列表移除？")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteNote();
                            }
                        })
                        .build().show();
                break;
        }
    }

    @Override
    public void finish() {
        // Every exit passes through here. The editor's current text and the typeNote type are sent
        // back with RESULT_OK before the activity closes.
        DeviceUtil.hideSoftKeyboard(this, editContentNote);
        intent.putExtra("content",editContentNote.getText().toString());
        intent.putExtra("type",EditNoteActivity.typeNote);
        setResult(RESULT_OK,intent);
        super.finish();
    }

    //笔记视图
    private void showNoteLayout(boolean show) {
        // Shows or hides the panel together with the soft keyboard, putting the cursor at the end
        // when shown. In both cases an empty editor is refilled from the stored note, and the
        // delete button is visible only when a stored note exists.
        if (show) {
            DeviceUtil.showSoftKeyboard(this);
            noteLayout.setVisibility(View.VISIBLE);
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
        } else {
            noteLayout.setVisibility(View.GONE);
            DeviceUtil.hideSoftKeyboard(this, editContentNote);
        }
        if (TextUtils.isEmpty(editContentNote.getText().toString())) {
            editContentNote.setText(subjective.getNote());
        }
        if (!TextUtils.isEmpty(subjective.getNote())) {
            deleteNote.setVisibility(View.VISIBLE);
        }else{
            deleteNote.setVisibility(View.GONE);
        }
    }

    private void changeNoteEditType(boolean focusAble) {
        // Switches the editor between edit and preview mode. The text is reset to the stored note
        // first, so unsaved edits are discarded in either direction.
        editContentNote.setFocusable(focusAble);
        editContentNote.setFocusableInTouchMode(focusAble);
        editContentNote.setText(subjective.getNote());
        if (focusAble) {
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
            DeviceUtil.showSoftKeyboard(this);
        } else {
            // Trimming waits for a post because line count and layout exist only after the new
            // text is laid out. Text longer than five lines is cut at the end of line index 4,
            // minus two more characters, and then gets "..."; if that line ends at 120, characters
            // 0 to 117 are kept.
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    if (editContentNote.getLineCount() > 5) {
                        int index = editContentNote.getLayout().getLineEnd(4);
                        CharSequence charSequence = editContentNote.getText().subSequence(0, index - 2);
                        String str = charSequence + "...";
                        editContentNote.setText(str);
                    }
                }
            });
            DeviceUtil.hideSoftKeyboard(this, editContentNote);
        }
        // Cancel is offered only while editing, and the save button's label switches to match its
        // action.
        cancelNote.setVisibility(focusAble ? View.VISIBLE : View.GONE);
        saveNote.setText(focusAble ? "保存" : "编辑");
        deleteNote.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
    }

    //添加笔记
    public void addNote() {
        // Sends the editor text as this item's note, with type TYPE_SUB and status 2, and shows
        // the loading dialog until a callback dismisses it. When the stored note is empty the
        // request goes to updateNote; otherwise it goes to addNote.
        if (!remindDialog.isShowing()) remindDialog.show();
        if (addNote != null) addNote.cancel();

        // Kept final so onResponse can read back exactly the text that was sent.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", editContentNote.getText().toString());
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("status", 2);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        if (TextUtils.isEmpty(subjective.getNote())) {
            addNote = RestClient.getNewStudyApi().updateNote(requestBody);
        } else {
            addNote = RestClient.getNewStudyApi().addNote(requestBody);
        }

        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            // On code 0 the sent text becomes the stored note. Clearing the editor
                            // lets showNoteLayout refill it, and changeNoteEditType(false) then
                            // leaves it in preview mode with the new note.
                            subjective.setNote(jsonObject.getString("note"));
                            editContentNote.setText("");
                            showNoteLayout(false);
                            changeNoteEditType(false);
                            refreshNoteIcon();
                            MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);
                            // A one-time hint dialog appears while isFirstNote holds. The flag is
                            // saved only in its OK click handler.
                            if (SharedPreferencesUtil.isFirstNote(SubjectiveAnalyzeActivity1.this)) {//记笔记弹窗
                                new NormalDialog.Builder(SubjectiveAnalyzeActivity1.this)
                                        .setContent("添加成功，请在个人中心-笔记 中查看")
                                        .setOkText("我知道了")
                                        .setOkColor(getResources().getColor(R.color.text_blue))
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedPreferencesUtil.saveIsFirstNote(SubjectiveAnalyzeActivity1.this);
                                            }
                                        })
                                        .build()
                                        .show();
                            }
                        } else {
                            // Any non-zero business code goes to ResponseDeal; an HTTP error goes
                            // to dealHttpResponse with its status code.
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls return early and leave the loading dialog to the request that
                // replaced them.
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public void deleteNote() {
        // Sends an empty note with isDelete 2 through updateNote and stores the call in the
        // addNote field. On code 0 the stored note is cleared, the panel is closed, the icon is
        // removed and a toast confirms the deletion.
        if (!remindDialog.isShowing()) remindDialog.show();

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", "");
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("isDelete", 2);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addNote = RestClient.getNewStudyApi().updateNote(requestBody);

        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            subjective.setNote("");
                            editContentNote.setText("");
                            showNoteLayout(false);
                            refreshNoteIcon();
                            MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    // Uses the same "addNote" tag that addNote passes for HTTP errors.
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 刷新笔记图标
     */
    private void refreshNoteIcon() {
        // Label, colour, visibility and size are reset on each call. The note drawable shows on
        // the left only when a non-empty note is stored, and its bounds are set explicitly because
        // setCompoundDrawables needs them.
        titleView.rightText1.setText("记笔记");
        titleView.rightText1.setTextColor(ContextCompat.getColor(this,R.color.dn_white_d80));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setTextSize(14);
        if (subjective == null || TextUtils.isEmpty(subjective.getNote())) {
            titleView.rightText1.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this,R.drawable.dn_note_white_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.rightText1.setCompoundDrawablePadding(DeviceUtil.dp2px(this, 5));
            titleView.rightText1.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1032 with RESULT_OK. isCancel triggers the cancel button.
        // Otherwise a typeNote result replaces the editor text and moves the cursor to the end,
        // and isCommit clicks the save button, which saves only when the editor is already in edit
        // mode.
        if(requestCode == 1032&&resultCode==RESULT_OK){
            boolean isCancel = data.getBooleanExtra("isCancel",false);
            int type = data.getIntExtra("type",0);
            if(isCancel)
                cancelNote.callOnClick();
            else {
                String mInput = data.getStringExtra("content");
                boolean isCommit = data.getBooleanExtra("isCommit",false);
                if(type == EditNoteActivity.typeNote){
                    editContentNote.setText(mInput);
                    editContentNote.setSelection(editContentNote.getText().toString().length());
                    if(isCommit)
                        saveNote.callOnClick();
                }
            }
        }
    }

}
