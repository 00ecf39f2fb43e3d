/*
 * Requests one class's folder and file tree for the logged-in user and passes the list to the
 * view, opening loading before the request and closing it when the request ends.
 */
package com.sellatia.classroom.file;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.file.FileInfo;
import com.sellatia.routercore.moduleservice.UserRouterService;
import java.util.List;

/**
 * Loads the folders and files of a class.
 */
public class FilePresenter implements FileContract.Presenter {
    private final FileContract.View mView;

    public FilePresenter(FileContract.View view) {
        mView = view;
    }

    @Override
    public void loadFileTree(int classId) {
        mView.showCurLoading();
        // disCurLoading is the done callback, so it runs before updateFileTree on success and
        // before the error handling on failure.
        ClassroomHttp.request(ClassroomHttp.api().fileTree(ClassroomHttp.body("classId", classId, "ruserId", UserRouterService.getUserId())),
                mView.<List<FileInfo>>getSelfLifeCycle(null), mView::updateFileTree, mView::disCurLoading);
    }
}
