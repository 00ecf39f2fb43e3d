/*
 * Collects the details needed to activate a purchase code: a user name, a study time and either a
 * region or, when mockType is 2, a law background and study status. onCreate picks the layout by
 * mockType, onActivationClick opens a picker for each field, and afterTextChanged enables the
 * submit button only once the required fields are filled. On submit, mockType other than 2 posts
 * the activation directly. mockType 2 first posts the profile through UserRouterService, and
 * info() receives ACTION_ACTIVATION_POST_SET_PROFILE back and then runs the same postActivation. A
 * successful activation stores the name and region, broadcasts Constant.ACTION_ACTIVATION, sets
 * RESULT_OK, opens the success route and finishes.
 */
package com.sellatia.fakao.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sellatia.Constant;
import com.sellatia.address.dialog.CityChooseDialog;
import com.sellatia.address.dialog.CommonAddress;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.dialog.HintDialog;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.SingleChooseDialog;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivationActivity extends BaseActivity implements TextWatcher{
    private EditText userNameEdit;
    private TextView area;
    View areaLayout;
    TextView nameTipTv;
    CityChooseDialog cityChooseDialog;
    String provinceName;
    String cityName;
    String districtName;
    /**
     * Ids of the chosen province, city and district; they stay 0 until the city dialog's OK
     * callback runs, and postActivation sends them as they are.
     */
    int _province;
    int _city;
    int _district;
    String mTitle;
    /**
     * Raw study time taken from MainActivity.time; the picker shows it divided by 60 with an hours
     * label, but this undivided value is what gets posted and saved.
     */
    int _time;
    private TextView time;
    View timeLayout;
    SingleChooseDialog singleChooseDialog;
    TextView editContent;
    View activationLayout;
    private TextView submit;
    TitleView titleView;

    AccountHelper accountHelper;

    String TAG = "ActivationActivity";

    Call<BaseResponse> postActivation;
    Call<BaseResponse> studyTime;

    private ImageView lawIv;
    private TextView lawTv;
    private final String INFO_ISLAW_ACTION = "INFO_ISLAW_ACTION";

    private ImageView statusIv;
    private TextView statusTv;
    private final String INFO_LEARN_STATUS_ACTION = "INFO_LEARN_STATUS_ACTION";

    private ImageView schoolIv;
    private TextView schoolTv;
    private final String INFO_EDUCATION_ACTION = "INFO_EDUCATION_ACTION";

    /**
     * Index-aligned with KEYS: entry i is the action that loadStudyBaseData answers on, and
     * KEYS[i] is the field name that comes back in params "name" and picks which selection field a
     * dialog choice writes.
     */
    private final String[] INFO_ACIONS = new String[]{INFO_ISLAW_ACTION, INFO_LEARN_STATUS_ACTION, INFO_EDUCATION_ACTION};
    private final String[] KEYS = new String[]{"infoIsLaw", "learnStatus", "education"};
    private ImageView timeIv;

    /**
     * Start as empty strings so updateTv shows the placeholder icons and the submit checks treat
     * these fields as unset until a dialog or the stored mock info fills them.
     */
    private String isLawStr = "";
    private String statusStr = "";
    private String schoolStr = "";

    private final String ACTION_ACTIVATION_POST_SET_PROFILE = "ACTION_ACTIVATION_POST_SET_PROFILE";

    /**
     * Chooses between the two layouts and submit paths; 2 selects the law/status form, and any
     * other value (default 1 when the extra is absent) selects the region form.
     */
    int mockType;

    /**
     * The "time" extra must be a JSON array of number strings, because getTimeData parses it and
     * showSelectDialog runs Integer.parseInt on each entry. The result returns to the caller under
     * the request code from UserRouterService.getINFO_VIP_ACTIVATION().
     */
    public static void startInstanceActivity(Activity activity, String title, String taoBaoCode, String time,int mockType){
        Intent intent = new Intent();
        intent.setClass(activity, ActivationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("code", taoBaoCode);
        intent.putExtra("time", time);
        intent.putExtra("mockType", mockType);
        activity.startActivityForResult(intent, UserRouterService.getINFO_VIP_ACTIVATION());
    }

    @Override
    protected void onDestroy() {
        // Cancelling in-flight calls stops their callbacks from touching views after the activity
        // is gone; a cancelled postActivation reaches onFailure, which then returns early.
        if (postActivation != null){
            postActivation.cancel();
        }
        if (studyTime != null){
            studyTime.cancel();
        }

        if (accountHelper != null){
            accountHelper.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mockType = getIntent().getIntExtra("mockType", 1);

        // area, areaLayout and nameTipTv are looked up only on this branch, and the
        // law/status/school views only on the other, so code that touches one set must run only in
        // the matching mockType.
        if (mockType != 2) {
            setContentView(R.layout.activity_activation);
            area = findViewById(R.id.study_area);
            areaLayout = findViewById(R.id.study_area_layout);
            nameTipTv = findViewById(R.id.name_tip_tv);
            nameTipTv.setText("1-12个字符，可由中英文、数字\"_\"、\"-\"组成");
            area.addTextChangedListener(this);
        }else{
            setContentView(R.layout.activity_kaoyan_activation);

            lawTv = findViewById(R.id.study_law);
            statusTv = findViewById(R.id.study_status);
            schoolTv = findViewById(R.id.study_school);

            lawIv = findViewById(R.id.study_law_iv);
            timeIv = findViewById(R.id.study_time_iv);

            statusIv = findViewById(R.id.study_status_iv);
            schoolIv = findViewById(R.id.study_school_iv);

            // Prefills the selections from previously stored profile values, so a returning user
            // may already satisfy the law and status checks.
            isLawStr = UserRouterService.getMockInfoInfoIsLaw();
            statusStr = UserRouterService.getMockInfoLearnStatus();
            schoolStr = UserRouterService.getMockInfoTargetSchool();
            updateTv();
        }

        submit = findViewById(R.id.submit);
        editContent = findViewById(R.id.edit_content);
        activationLayout = findViewById(R.id.activation_layout);
        titleView = findViewById(R.id.title_view);
        time = findViewById(R.id.study_time);
        timeLayout = findViewById(R.id.study_time_layout);

        userNameEdit = findViewById(R.id.user_name);

        mTitle = getIntent().getStringExtra("title");
        titleView.setTitle("填写激活信息");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Submit stays inert until afterTextChanged finds every required field filled.
        submit.setClickable(false);
        editContent.setText(getIntent().getStringExtra("code"));


        // Both the name field and the time label share this activity as watcher, so any edit or a
        // newly chosen time re-evaluates the submit state. In the other layout the area label also
        // registers.
        userNameEdit.addTextChangedListener(this);
        time.addTextChangedListener(this);

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (("@").contentEquals(source)) {
                        return "";
                    }
                }
                return source;
            }
        };

        // The filter runs before the length cap; together they block a lone "@" and limit the name
        // to 10 characters.
        userNameEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 matches the request code passed to loadTargetSchool in onActivationClick, and the
        // returned "school" extra replaces schoolStr.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK){
            schoolStr = data.getStringExtra("school");
            updateTv();
        }
    }

    public void onActivationClick(View view){
        switch (view.getId()){
            case R.id.study_area_layout:

                DeviceUtil.hideSoftKeyboard(this, editContent);
                // The city dialog is built once and reused, so its callback keeps writing to the
                // same fields on every later choice.
                if (cityChooseDialog == null){
                    cityChooseDialog = new CityChooseDialog(this, new CityChooseDialog.OnOkCLickListener() {
                        @Override
                        public void onClick(CommonAddress province, CommonAddress city, CommonAddress district) {
                            _province = province.getId();
                            _city = city.getId();
                            _district = district.getId();
                            String provinceText="";
                            // When the province and city names match ignoring case, the city is
                            // left out: province "P", city "P", district "D" shows "P D" instead
                            // of "P P D". An empty province name always takes the three-part form.
                            if (!TextUtils.isEmpty(province.getName()) && province.getName().equalsIgnoreCase(city.getName())){
                                provinceText =  province.getName()+" "+ district.getName();
                            }else {
                                provinceText = province.getName() + " " + city.getName() + " " + district.getName();
                            }
                            area.setText(provinceText);
                            provinceName = province.getName();
                            cityName = city.getName();
                            districtName = district.getName();
                        }
                    });
                }
                cityChooseDialog.showDialog();
                break;
            case R.id.study_time_layout:
                DeviceUtil.hideSoftKeyboard(this, editContent);
                getTimeData();
                break;

            case R.id.submit:
                // The emoji check runs before either submit path, so no network call is made for
                // such a name.
                if (DeviceUtil.containsEmoji(userNameEdit.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("姓名不能包含表情字符", Toast.LENGTH_SHORT);
                    return;
                }

                // mockType 2 does not post here. postLawAndStatus saves the profile first, and
                // postActivation runs later from info() when ACTION_ACTIVATION_POST_SET_PROFILE is
                // delivered.
                if (mockType != 2) {
                    postActivation();
                } else {
                    postLawAndStatus();
                }

                break;

            case R.id.study_law_layout:
                AppRouterService.loadStudyBaseData(this, INFO_ACIONS[0], KEYS[0]);
                break;

            case R.id.study_status_layout:
                AppRouterService.loadStudyBaseData(this, INFO_ACIONS[1], KEYS[1]);
                break;

            case R.id.study_school_layout:
                UserRouterService.loadTargetSchool(this, "", 99);
                break;
        }
    }

    /**
     * Receives results for the three picker actions and the profile-save action. For a picker
     * action, params carries "name" (one of KEYS) and, under the action string itself, a JSON
     * array whose objects each hold a "content" string. Those strings become the dialog options.
     * Always returns null.
     */
    @CommonActions(actions = {INFO_ISLAW_ACTION, INFO_LEARN_STATUS_ACTION, INFO_EDUCATION_ACTION, ACTION_ACTIVATION_POST_SET_PROFILE})
    public HashMap<String, Object> info(String action, HashMap<String, Object> params){
        if (!ACTION_ACTIVATION_POST_SET_PROFILE.equals(action)){
            String name = (String) params.get("name");
            String content = (String) params.get(action);
            if (TextUtils.isEmpty(content)) {return null;}
            // An empty or missing payload returned just above; a non-empty payload that is not a
            // JSON array makes getAsJsonArray throw.
            JsonArray jsonArray = new JsonParser().parse(content).getAsJsonArray();
            if (jsonArray != null && jsonArray.size() > 0) {
                String[] ct = new String[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    ct[i] = jsonArray.get(i).getAsJsonObject().get("content").getAsString();
                }
                showSelectDialog(name, ct);
            }
        } else {
            postActivation();
        }
        return null;
    }

    /**
     * The option that matches the field's current label, compared ignoring case, is preselected.
     * With no match choosePos stays -1, and if several match the last one wins.
     */
    public void showSelectDialog(String name, String[] ct){
        String content = "";

        if (KEYS[0].equals(name)) {
            content = lawTv.getText().toString();
        } else if (KEYS[1].equals(name)) {
            content = statusTv.getText().toString();
        } else if (KEYS[2].equals(name)) {
            content = schoolTv.getText().toString();
        }


        int choosePos = -1;
        for (int i = 0; i < ct.length; i++) {
            if (content.equalsIgnoreCase(ct[i])){
                choosePos = i;
            }
        }

        final String[] finalCt = ct;
        SingleChooseDialog dialog = new SingleChooseDialog(this, finalCt, new SingleChooseDialog.OnOKClickListener() {
            @Override
            public boolean onClick(int position) {
                // The option is written to the selection field named by name, not to a view;
                // updateTv then copies the fields into the labels.
                if (KEYS[0].equals(name)) {
                    isLawStr = finalCt[position];
                } else if (KEYS[1].equals(name)) {
                    statusStr = finalCt[position];
                } else if (KEYS[2].equals(name)) {
                    schoolStr = finalCt[position];
                }

                updateTv();
                // Passing null is allowed because afterTextChanged never reads its argument.
                afterTextChanged(null);
                return true;
            }
        });
        dialog.setChoosePosition(choosePos);
        dialog.show();
    }

    private void updateTv() {
        if (TextUtils.isEmpty(isLawStr)) {
            lawTv.setText("");
            lawIv.setVisibility(View.VISIBLE);
        } else {
            lawTv.setText(isLawStr);
            lawIv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(statusStr)) {
            statusTv.setText("");
            statusIv.setVisibility(View.VISIBLE);
        } else {
            statusTv.setText(statusStr);
            statusIv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(schoolStr)) {
            schoolTv.setText("");
            schoolIv.setVisibility(View.VISIBLE);
        } else {
            schoolTv.setText(schoolStr);
            schoolIv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds hour labels from MainActivity.time by integer division by 60: "120" gives "2小时" and
     * "90" gives "1小时", so entries under an hour show "0小时". The current label's position is
     * preselected, and with no match the first entry is.
     */
    private void showSelectDialog(){
        final String[] temTime = new String[MainActivity.time.length];
        int choosePos = 0;
        for (int i = 0; i < MainActivity.time.length; i++) {
            int i_time = Integer.parseInt(MainActivity.time[i]) / 60;
            temTime[i] = i_time + "小时";
            if (temTime[i].equals(time.getText().toString())){
                choosePos = i;
            }
        }
        // The dialog and its listener are made only on the first call, so later calls reuse the
        // first temTime labels and only the preselected position is updated.
        if (singleChooseDialog == null){
            singleChooseDialog = new SingleChooseDialog(ActivationActivity.this, temTime, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int position) {
                    _time = Integer.parseInt(MainActivity.time[position]);
                    time.setText(temTime[position]);

                    if (mockType == 2) {
                        // Only the law/status layout has timeIv; the other layout never looks it
                        // up.
                        timeIv.setVisibility(TextUtils.isEmpty(time.getText().toString()) ? View.VISIBLE : View.GONE);
                    }

                    return true;
                }
            });
        }
        singleChooseDialog.setChoosePosition(choosePos);
        singleChooseDialog.show();

    }

    /**
     * Only the law and status choices are required and sent; schoolStr is not part of this
     * request.
     */
    private void postLawAndStatus() {
        if (TextUtils.isEmpty(isLawStr)) {
            ToastUtils.showShort("请选择是否法学专业");
            return;
        }

        if (TextUtils.isEmpty(statusStr)) {
            ToastUtils.showShort("请选择学习状态");
            return;
        }


        HashMap<String, String> extraParams = new HashMap<>(0);
        extraParams.put(KEYS[0], isLawStr);
        extraParams.put(KEYS[1], statusStr);

        // The profile save is expected to deliver ACTION_ACTIVATION_POST_SET_PROFILE back to
        // info(), which then continues with postActivation.
        UserRouterService.postProfile(this, ACTION_ACTIVATION_POST_SET_PROFILE, extraParams);
    }

    private void postActivation() {
        final JSONObject jsonObject = new JSONObject();
        addLoading();
        // Cancelling the previous call keeps one activation request in flight; that call's
        // onFailure sees isCanceled and skips the network-failure toast.
        if (postActivation != null){
            postActivation.cancel();
        }

        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("taobaoOrder", editContent.getText().toString());
        // Region ids and name go into the body as they stand at submit time. In the law/status
        // layout no region is chosen, so the ids stay 0.
        jsonObject.put("learnTime", _time);
        jsonObject.put("province", _province);
        jsonObject.put("city", _city);
        jsonObject.put("district", _district);
        jsonObject.put("username", userNameEdit.getText().toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        postActivation = RestClient.getUserApi().activation(body);
        postActivation.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        int code = result.getCode();
                        // 0 is the only code treated as success; any other code shows the server
                        // message in a failure dialog and leaves the screen open for another try.
                        if (code == 0) {

                            // Reads the name back from the request body, so the stored name is
                            // exactly what was sent even if the field changed during the request.
                            UserRouterService.setUserName(jsonObject.getString("username"));
                            UserRouterService.updateMockInfoProvinceName(provinceName);
                            UserRouterService.updateMockInfoCityName(cityName);
                            UserRouterService.updateMockInfoDistrintName(districtName);

                            LocalBroadcastManager.getInstance(ActivationActivity.this).sendBroadcast(new Intent(Constant.ACTION_ACTIVATION));
                            setResult(Activity.RESULT_OK);

                            UserRouterService.setUserLearnTime(_time);
                            // The response data is passed to the success screen as goodsName, with
                            // an empty goodsId and type 1.
                            ARouter.getInstance().build("/SHOP/ACTIVATION_SUC_ACT_MAP")
                                    .withString("goodsId", "")
                                    .withString("goodsName", result.getData())
                                    .withInt("goodsType", 1)
                                    .navigation();
                            finish();
                        } else {
                            new HintDialog(ActivationActivity.this, result.getMsg(), HintDialog.typeFailed, new HintDialog.OnOkClickListener() {
                                @Override
                                public void onCLick() {

                                }
                            }).show();
                        }
                    } else {
                        MyLog.d(TAG, "postActivation result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("postActivation", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "postActivation onFailure");
                t.printStackTrace();
                // Loading is removed before the cancel check, so the indicator is cleared on every
                // failure path, cancelled or not.
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Re-parses the "time" extra and overwrites the static MainActivity.time, which
     * showSelectDialog reads. An absent, empty or unparsable-to-empty list leaves the array
     * untouched and shows no dialog.
     */
    public void getTimeData(){
        List<String> time_list = JSON.parseArray(getIntent().getStringExtra("time"), String.class);
        if (time_list!= null&&time_list.size()>0){
            MainActivity.time = new String[time_list.size()];
            MainActivity.time = time_list.toArray(MainActivity.time);
            showSelectDialog();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Recomputes the submit state from all fields each time, ignoring which view changed. A
     * disabled button gets the gray background and stops taking clicks, so onActivationClick never
     * sees R.id.submit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean enable = false;
        if (mockType != 2) {
            enable = userNameEdit.getText().length() > 0  && !TextUtils.isEmpty(area.getText().toString()) && !TextUtils.isEmpty(time.getText().toString());
        } else {
            // isLawStr and statusStr do not trigger this watcher. The keyed selection dialog
            // re-evaluates the state after each choice.
            enable = userNameEdit.getText().length() > 0  && !TextUtils.isEmpty(time.getText().toString())
                    && !TextUtils.isEmpty(isLawStr)
                    && !TextUtils.isEmpty(statusStr);
        }

        if (enable){
            submit.setBackgroundResource(R.drawable.shape_round2_text_blue);
            submit.setClickable(true);
        }else {
            submit.setBackgroundResource(R.drawable.shape_round2_grayddd);
            submit.setClickable(false);
        }
    }
}
