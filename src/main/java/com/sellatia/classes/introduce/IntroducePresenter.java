/*
 * Loads the offered classes for the current user and splits them into two lists kept for the life
 * of the presenter. It then answers the view's questions about them: which index each list should
 * open on and whether any class in it is signing up now. Status comes from the device clock on
 * every call, so those answers can change between calls without a reload. It also reserves a
 * class, opens a goods page and asks the user module to join a group.
 */
package com.sellatia.classes.introduce;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.classes.http.ClassesHttpService;
import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleinter.IUserService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The inner classes on offer, split into objective (type 1) and subjective (type 2) lists; each
 * list opens on the class now signing up, else on the next one to come.
 */
public class IntroducePresenter implements IntroduceContract.Presenter {
    /**
     * The lists are final and handed out as they are, so the view sees each reload in place; they
     * are cleared and refilled only on a successful load.
     */
    private final IntroduceContract.View mView;
    private final ArrayList<IntroduceEntity> mObjectList = new ArrayList<>();
    private final ArrayList<IntroduceEntity> mSubjectList = new ArrayList<>();

    public IntroducePresenter(IntroduceContract.View view) {
        mView = view;
    }

    /**
     * Looked up from ApiManager on each call rather than kept in a field.
     */
    private ClassesHttpService api() {
        return ApiManager.getInstance().getService(ClassesHttpService.class);
    }

    @Override
    public void loadIntroduce() {
        mView.showCurLoading();
        Map<String, Object> body = new HashMap<>();
        body.put("ruserId", UserRouterService.getUserId());
        // The network call runs on the io scheduler and the callbacks on the main thread; the
        // view's lifecycle transformer ends the stream when the view's lifecycle says so.
        api().listIntroduce(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.<List<IntroduceEntity>>getSelfLifeCycle(null))
                .subscribe(new ApiObserver<BaseResponse<List<IntroduceEntity>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<IntroduceEntity>> response) {
                        mView.disCurLoading();
                        // Clearing first makes a reload replace the lists rather than append to
                        // them; a null data field leaves both lists empty.
                        mObjectList.clear();
                        mSubjectList.clear();
                        if (response.getData() != null) {
                            // Only type 2 goes to the subjective list; type 1 and any other type
                            // land in the objective list. Example: types [1, 2, 3] give objective
                            // [1, 3] and subjective [2].
                            for (IntroduceEntity entity : response.getData()) {
                                (entity.type == 2 ? mSubjectList : mObjectList).add(entity);
                            }
                        }
                        // Reported empty only when both lists are empty.
                        mView.setEmtpy(mObjectList.isEmpty() && mSubjectList.isEmpty());
                        mView.updateIntroduce();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                        // Unlike success, failure leaves both lists as they were, so an earlier
                        // load's classes stay readable even though the view is told it is empty.
                        mView.setEmtpy(true);
                    }
                });
    }

    @Override
    public ArrayList<IntroduceEntity> getObjectList() {
        return mObjectList;
    }

    @Override
    public ArrayList<IntroduceEntity> getSubjectList() {
        return mSubjectList;
    }

    @Override
    public int getObjectIngIndex() {
        return ingIndex(mObjectList);
    }

    @Override
    public int getSubjectIngIndex() {
        return ingIndex(mSubjectList);
    }

    @Override
    public boolean isObjectSigning() {
        return signing(mObjectList);
    }

    @Override
    public boolean isSubjectSigning() {
        return signing(mSubjectList);
    }

    /**
     * The class signing up now, else the first still to come, else the first.
     */
    private static int ingIndex(List<IntroduceEntity> list) {
        // Two passes, so a class open now wins over an earlier class still to come. Example:
        // statuses [2, 0, 1] give 2, [2, 0, 0] give 1 and [2, 2] give 0; an empty list also gives
        // 0.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus() == 1) return i;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus() == 0) return i;
        }
        return 0;
    }

    private static boolean signing(List<IntroduceEntity> list) {
        for (IntroduceEntity entity : list) {
            if (entity.getStatus() == 1) return true;
        }
        return false;
    }

    @Override
    public void openGoodsDetail(int goodsId) {
        // Navigates by path string, with goodsId as an int extra; the presenter gets no result
        // back.
        ARouter.getInstance().build("/SHOP/GOODS_DETAIL_ACT_MAP").withInt("goodsId", goodsId).navigation();
    }

    @Override
    public void subPlan(int id) {
        mView.showCurLoading();
        Map<String, Object> body = new HashMap<>();
        // Sends the user id with the class id; on success only subSuc is called, so each class's
        // hasOrder keeps its old value until loadIntroduce runs again.
        body.put("ruserId", UserRouterService.getUserId());
        body.put("id", id);
        api().subPlan(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.<Object>getSelfLifeCycle(null))
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.subSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // No retry; the shared handler deals with the failed response, and the
                        // loading indicator is closed on both outcomes.
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void joinGroup() {
        // The router returns the user module's provider, or null if none is registered, in which
        // case nothing happens.
        IUserService service = (IUserService) ARouter.getInstance().build("/USER/USER_SERVICE_MAP").navigation();
        if (service != null) service.joinGroup(mView.getSelf());
    }
}
