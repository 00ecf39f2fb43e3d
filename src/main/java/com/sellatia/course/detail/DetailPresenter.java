/*
 * Asks the server for a course's detail, its PDF list, one PDF's link and the user's right to a
 * course package, and passes each answer to the view. Every request subscribes through the shared
 * observer factory. That factory adds the subscription to one composite, shows and hides the
 * loading view on request, and drops answers once the view is gone. destroy clears the composite
 * and forgets the view, so it must be the last call.
 */
package com.sellatia.course.detail;

import com.sellatia.bean.CoursePdf;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DetailPresenter implements DetailContract.Presenter {

    private DetailContract.View mView;
    /**
     * Holds every subscription made through observer so destroy can dispose them all at once;
     * clear, unlike dispose, leaves the composite usable for later adds.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public DetailPresenter(DetailContract.View view) {
        mView = view;
    }

    /**
     * Hands a successful answer's data to onData, and null (after the usual error notice) to onData when
     * passNull is set; nothing reaches a destroyed view.
     */
    private <T> Observer<BaseResponse<T>> observer(boolean loading, boolean passNull, Consumer<T> onData) {
        // The loading view appears when the observer is built, before the request runs; onNext and
        // onError hide it again, onComplete does not.
        if (loading && mView != null) {
            mView.showCurLoading();
        }
        return new Observer<BaseResponse<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding each subscription here is what lets destroy cancel requests still in
                // flight.
                disposables.add(d);
            }

            @Override
            public void onNext(BaseResponse<T> response) {
                // After destroy mView is null, so a late answer is dropped without touching the
                // loading view or onData.
                if (mView == null) {
                    return;
                }
                if (loading) {
                    mView.disCurLoading();
                }
                // A null response counts as a failure and is handed to ResponseCodeDeal like any
                // unsuccessful one.
                if (response != null && response.isSuc()) {
                    onData.accept(response.getData());
                } else {
                    ResponseCodeDeal.dealHttpResponse(response);
                    if (passNull) {
                        onData.accept(null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                if (loading) {
                    mView.disCurLoading();
                }
                // An error here shows no notice; only callers that asked for passNull hear of it,
                // as a null.
                if (passNull) {
                    onData.accept(null);
                }
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Receives a successful answer's data, or null on failure when passNull is set.
     */
    interface Consumer<T> {
        void accept(T t);
    }

    @Override
    public void checkCourseAuth(int coursePkgId, Integer planId) {
        // A failure passes null, which becomes 0, so the view always gets an int; e.g. an error
        // answer yields courseAuthResult(0).
        CourseHttp.checkCourseAuth(coursePkgId, planId, UserRouterService.getUserId())
                .subscribe(this.<Integer>observer(false, true, auth -> mView.courseAuthResult(auth == null ? 0 : auth)));
    }

    @Override
    public void getCourseDetailById(int courseId, int coursePkgId) {
        // passNull is off, so on failure the view only sees the loading view close and never gets
        // getCourseDetail.
        CourseHttp.getCourseDetail(courseId, coursePkgId, UserRouterService.getUserId())
                .subscribe(this.<CourseCard>observer(true, false, course -> mView.getCourseDetail(course)));
    }

    @Override
    public void getCoursePdfList(int courseId) {
        CourseHttp.getCoursePdfList(courseId, UserRouterService.getUserId())
                .subscribe(this.<List<CoursePdf>>observer(false, true, list -> mView.getCoursePdfList(list)));
    }

    @Override
    public void getCoursePdfUrl(CoursePdf coursePdf, int position) {
        // position is captured by the lambda so the view can match the link to the row that asked;
        // on failure it gets (null, position).
        CourseHttp.getCoursePdfUrl(coursePdf.getId(), UserRouterService.getUserId())
                .subscribe(this.<CoursePdf>observer(true, true, pdf -> mView.getCoursePdfUrl(pdf, position)));
    }

    @Override
    public void destroy() {
        // Disposing first stops pending requests; nulling the view then makes any answer already
        // queued return early.
        disposables.clear();
        mView = null;
    }
}
