/*
 * Contract for the class file screen: the presenter asks for a class's file tree and hands the
 * list to updateFileTree. In FilePresenter the request sits between the loading calls.
 */
package com.sellatia.classroom.file;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.file.FileInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;
import java.util.List;

public interface FileContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        /**
         * Returns a download state for one entry. The shown FilePresenter never calls it.
         */
        int checkFileState(FileInfo fileInfo);

        void updateFileTree(List<FileInfo> fileInfo);
    }

    interface Presenter extends BasePresenter {
        /**
         * Fetches the tree for classId on behalf of the logged-in user.
         */
        void loadFileTree(int classId);
    }
}
