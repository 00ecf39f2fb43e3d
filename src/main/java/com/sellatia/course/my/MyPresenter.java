/*
 * Holds the my-courses view until destroy forgets it; it makes no requests of its own.
 */
package com.sellatia.course.my;

public class MyPresenter implements MyContract.Presenter {

    private MyContract.View mView;

    public MyPresenter(MyContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
