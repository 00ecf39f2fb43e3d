/*
 * Fetches one kind of record for a user and passes the returned list to the view. loadOilList asks
 * for kind "fight" and loadVisitList for kind "visit", and both take the same request path.
 */
package com.sellatia.classroom.record;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.record.RecordInfo;
import java.util.List;

/**
 * Who cheered a student on, and who visited.
 */
public class RecordPresenter implements RecordContract.Presenter {
    private final RecordContract.View mView;

    public RecordPresenter(RecordContract.View view) {
        mView = view;
    }

    @Override
    public void loadOilList(int userId) {
        load(userId, "fight");
    }

    @Override
    public void loadVisitList(int userId) {
        load(userId, "visit");
    }

    /**
     * Loading is shown before the request, and disCurLoading is passed as the request's final
     * callback to pair with it.
     */
    private void load(int userId, String kind) {
        mView.showCurLoading();
        ClassroomHttp.request(ClassroomHttp.api().records(ClassroomHttp.body("userId", userId, "kind", kind)),
                mView.<List<RecordInfo>>getSelfLifeCycle(null), mView::updateRecordList, mView::disCurLoading);
    }
}
