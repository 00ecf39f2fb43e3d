/*
 * Editor screen for a subjective topic's note: it reads the topic from the "data" JSON and
 * prefills any note. On save it sends one JSON request, choosing add or update by whether the
 * topic already had a note. Only a successful answer with code 0 returns the trimmed note as the
 * result and closes the screen. The waiting dialog covers the request, and a pending call is
 * cancelled when the screen is destroyed.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes or edits the note of a subjective topic; the saved note goes back to the caller under "note".
 */
public class AddSubjectiveNoteActivity extends BaseActivity {
    /**
     * Request code that startInstanceActivity passes, for the caller to match the returned note.
     */
    public static final int codeAddSubjectiveNote = 1051;

    Subjective subjective;
    EditText editContent;
    TextView count;
    Call<BaseResponse> call;

    /** data: the Subjective as JSON. */
    public static void startInstanceActivity(Activity activity, String data) {
        Intent intent = new Intent(activity, AddSubjectiveNoteActivity.class);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, codeAddSubjectiveNote);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note_no_dn);
        subjective = JSON.parseObject(getIntent().getStringExtra("data"), Subjective.class);
        editContent = findViewById(R.id.edit_content_note);
        count = findViewById(R.id.count);
        // The shared note layout's expand control and remaining-count line are hidden here.
        findViewById(R.id.expand_note).setVisibility(View.GONE);
        findViewById(R.id.times_left).setVisibility(View.GONE);
        if (subjective != null && subjective.getNote() != null) {
            editContent.setText(subjective.getNote());
            // Places the cursor after the prefilled text.
            editContent.setSelection(editContent.getText().length());
        }
        findViewById(R.id.cancel_note).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.save_note).setOnClickListener(v -> save());
    }

    private void save() {
        // Trimmed, so a note of only spaces is refused and the text saved is the one returned to
        // the caller.
        final String note = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            MyApplication.getMyApplication().toast("请输入笔记内容", Toast.LENGTH_SHORT);
            return;
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("tcid", subjective.getId());
        object.put("note", note);
        object.put("type", EditNoteActivity.TYPE_SUB);
        object.put("status", 2);
        // The fields are sent as one JSON body of UTF-8 text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        // a topic that has a note already gets it updated, else a new one
        call = TextUtils.isEmpty(subjective.getNote()) ? RestClient.getNewStudyApi().addNote(body) : RestClient.getNewStudyApi().updateNote(body);
        remindDialog.show();
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                BaseResponse result = response.body();
                // An HTTP error or an empty body goes to dealHttpResponse with this screen's tag
                // and the status code, and the screen stays open.
                if (!response.isSuccessful() || result == null) {
                    ResponseDeal.dealHttpResponse("addSubjectiveNote", response.code());
                    return;
                }
                // A non-zero code is a refusal from the server and is handed to dealResponse,
                // leaving the screen open.
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("note", note));
                finish();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                // A call cancelled in onDestroy also ends here, and the isCanceled check keeps it
                // from showing the network toast.
                if (!call.isCanceled()) MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A request still in flight is cancelled when the screen goes away.
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
