/*
 * Shows the mock exam area on the settings page and changes it. refreshExamArea builds the area
 * text from the names UserRouterService stores. updateMockProvince posts a new area to the
 * profile, writes the three names locally and redraws at once. dealCityChoose parses the city
 * chooser's result into that call, and loginoutSuc logs out and then opens the login page.
 */
package com.sellatia.setting.set;

import android.text.TextUtils;

import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The settings page: the exam area (province, city, district of the mock exam) and logging out.
 */
public class SetPresenter implements SetContract.Presenter {
    /**
     * Action passed to postProfile with every area change.
     */
    private static final String SET_POST_PROFILE_ACTION = "SET_POST_PROFILE_ACTION";

    private final SetContract.View mView;

    public SetPresenter(SetContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        // Shows the stored area as soon as the page starts.
        refreshExamArea();
    }

    @Override
    public void destroy() {
    }

    private void refreshExamArea() {
        String area = "";
        // Without a province, the city and district are ignored and the area stays empty.
        if (!TextUtils.isEmpty(getProvinceName())) {
            area = getProvinceName();
            // A city equal to its province, ignoring case, is not repeated: province "Beijing",
            // city "beijing" and district "Chaoyang" give "Beijing Chaoyang".
            if (!TextUtils.isEmpty(getCityName()) && !getCityName().equalsIgnoreCase(getProvinceName())) {
                area += " " + getCityName();
            }
            if (!TextUtils.isEmpty(getDistrictName())) {
                area += " " + getDistrictName();
            }
        }
        mView.updateExamAreaTv(area);
        // An empty area switches the hint to the prompt to choose an exam area.
        mView.updateExamAreaHintTv(TextUtils.isEmpty(area) ? "请选择考区" : "考区");
    }

    @Override
    public String getProvinceName() {
        return UserRouterService.getMockInfoProvinceName();
    }

    @Override
    public String getCityName() {
        return UserRouterService.getMockInfoCityName();
    }

    @Override
    public String getDistrictName() {
        return UserRouterService.getMockInfoDistrictName();
    }

    @Override
    public void updateMockProvince(int provinceId, int cityId, int districtId,
                                   String provinceName, String cityName, String districtName) {
        HashMap<String, String> map = new HashMap<>(6);
        map.put("provinceId", String.valueOf(provinceId));
        map.put("cityId", String.valueOf(cityId));
        map.put("districtId", String.valueOf(districtId));
        map.put("provinceName", provinceName);
        map.put("cityName", cityName);
        map.put("districtName", districtName);
        // The view's context must be a BaseActivity, or the cast throws ClassCastException. The
        // names below are written and redrawn right after this call, without checking any result
        // of it.
        UserRouterService.postProfile((BaseActivity) mView.getActContext(), SET_POST_PROFILE_ACTION, map);
        // Only the names are stored locally; the ids travel only in the map above.
        UserRouterService.updateMockInfoProvinceName(provinceName);
        UserRouterService.updateMockInfoCityName(cityName);
        UserRouterService.updateMockInfoDistrintName(districtName);
        refreshExamArea();
    }

    @Override
    public String getTargetSchool() {
        return UserRouterService.getMockInfoTargetSchool();
    }

    @Override
    public void loginoutSuc() {
        // Logout runs before the login page opens.
        AppRouterService.logout(mView.getActContext());
        UserRouterService.goLoginPage(mView.getActContext());
    }

    /**
     * The city chooser hands each level as the JSON of the chosen place (id, name).
     */
    @Override
    public void dealCityChoose(HashMap<String, Object> maps) {
        try {
            JSONObject province = new JSONObject((String) maps.get("CITY_CHOOSE_DIALOG_KEY_PROVINCE"));
            JSONObject city = new JSONObject((String) maps.get("CITY_CHOOSE_DIALOG_KEY_CITY"));
            // A missing key gives a null string, which makes parsing throw, and a missing name
            // makes getString throw. Both end in the catch and leave the area unchanged. A missing
            // id is read as 0 by optInt and sent as 0.
            JSONObject district = new JSONObject((String) maps.get("CITY_CHOOSE_DIALOG_KEY_DISTRINT"));
            updateMockProvince(province.optInt("id"), city.optInt("id"), district.optInt("id"),
                    province.getString("name"), city.getString("name"), district.getString("name"));
        } catch (Exception e) {
            // an incomplete choice changes nothing
        }
    }
}
