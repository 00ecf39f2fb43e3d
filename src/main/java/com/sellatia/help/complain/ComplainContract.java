/*
 * The view does the screen work: loading state, camera, choose dialog, grid refresh and the
 * success result. The presenter owns the chosen files, their uploads and the submission, and calls
 * back into the view. ComplainAdapter uses both sides.
 */
package com.sellatia.help.complain;

import android.content.Context;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.util.List;

/**
 * Pairs the complaint / suggestion form with its presenter.
 */
public interface ComplainContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        Context getSelfContext();

        /**
         * Cell width of the image grid.
         */
        int getWidth();

        /**
         * The camera writes its photo into this file; cameraSuc later adds it only if the file
         * exists.
         */
        void openCamera(File file);

        void openChooseDialog();

        /**
         * ComplainPresenter passes true in every call.
         */
        void refreshAdapter(boolean isForce);

        /**
         * Receives the same text and URL strings that were just submitted.
         */
        void sendTextSuc(String text, String imgUrl, String videoUrl);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * The chosen files shown in the grid, images first, the video last.
         */
        List<String> getFileList();

        File getVideoFile();

        String getImgUrls();

        String getVideoUrls();

        void openCamera();

        void cameraSuc(String dir);

        void albumSuc(String dir, String imagePath);

        void albumVideoSub(String dir, String videoPath);

        void deleteItem(String path);

        /**
         * from and reQuestionId are passed unchanged to HelpHttp.addFeedback.
         */
        void sendTextToServer(String content, int from, int reQuestionId, String imgUrls, String videoUrls);
    }
}
