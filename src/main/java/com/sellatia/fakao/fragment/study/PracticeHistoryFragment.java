/*
 * Lists the user's practice records of one type, 50 in one request. Each row is the record's name
 * over its score and formatted creation time. The parent list class runs the call and builds the
 * rows.
 */
package com.sellatia.fakao.fragment.study;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.fragment.RecordListFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.utils.DateUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The user's practice records of one kind (papers, practice, after-class), newest first: name,
 * score and when.
 */
public class PracticeHistoryFragment extends RecordListFragment {

    public static PracticeHistoryFragment getFragment(int type) {
        return ofType(new PracticeHistoryFragment(), type);
    }

    @Override
    protected Call<BaseResponse> call(JSONObject param) {
        // Only 50 records come back; older ones are not paged in.
        param.put("pageRow", 50);
        // The type goes to the API as its own argument, not inside the JSON body.
        return RestClient.getNewStudyApi().memoryPaperRecord(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString()), getArguments().getInt("type"));
    }

    @Override
    protected String emptyText() {
        return "暂无做题记录";
    }

    @Override
    protected String rowText(JSONObject record) {
        // The name is used first, with title as the fallback.
        String name = record.getString("name") != null ? record.getString("name") : record.getString("title");
        // getLongValue gives 0 when createTime is missing, and that 0 is formatted as a time like
        // any other.
        String time = DateUtil.getDateString(record.getLongValue("createTime"), "yyyy.MM.dd HH:mm");
        // Two lines: the name, then the score and time separated by spaces.
        return name + "\n得分 " + record.getString("score") + "   " + time;
    }
}
