/*
 * Opens the file reader by its route with a "filePath" string, as the downloads screen does, and
 * checks both cases. An existing file is rendered inside content_view and "发送" starts a chooser; a
 * path with no file shows the empty view, and "发送" only shows a toast. open() clears earlier
 * starts first, so the intent it takes is the one the route produced.
 */
package com.sellatia.fakao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.R;
import com.sellatia.user.AppTestSupport;
import com.sellatia.widget.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/**
 * The file reader (/APP/FILE_READER_ACT_MAP with "filePath", as the downloads open a file): the file is shown under
 * its name and "发送" offers it to other apps; a file gone since shows the empty page and can't be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FileReaderActivityTest {

    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(1);
    }

    /**
     * Drains the application's recorded starts, navigates the route, and waits for the start
     * because ARouter may record it later. It then checks that the intent targets
     * FileReaderActivity and builds the screen from it.
     */
    private static FileReaderActivity open(String path) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes one recorded start; the loop ends when none are left.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before this test
        }
        ARouter.getInstance().build("/APP/FILE_READER_ACT_MAP").withString("filePath", path).navigation();
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FileReaderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FileReaderActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFileAndSendsIt() throws Exception {
        // The file is written under the app's files directory, with a name containing a space and
        // non-ASCII characters.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "第一讲 讲义.txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("物权法定原则");
        }
        FileReaderActivity act = open(file.getAbsolutePath());
        TitleView title = act.findViewById(R.id.title_view);
        FrameLayout content = act.findViewById(R.id.content_view);
        assertEquals(View.GONE, act.findViewById(R.id.empty_view).getVisibility());
        // One child: the view that renders the file.
        assertEquals(1, content.getChildCount());
        assertTrue(AppTestSupport.findText(content, "物权法定原则") != null);

        // rightText1 is the "发送" button, which offers the file through the system chooser.
        title.rightText1.performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void aMissingFileShowsTheEmptyPage() throws Exception {
        // Never created, so the path points at nothing.
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "已删除.pdf");
        FileReaderActivity act = open(gone.getAbsolutePath());
        assertEquals(View.VISIBLE, act.findViewById(R.id.empty_view).getVisibility());

        ((TitleView) act.findViewById(R.id.title_view)).rightText1.performClick();
        assertEquals("文件不存在哦~", AppTestSupport.toast());
        // Sending a missing file starts nothing.
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }
}
