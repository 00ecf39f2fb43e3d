package com.sellatia.fakao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void theManifestsApplicationInflatesALayoutByItsGeneratedIds() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        View root = LayoutInflater.from(app).inflate(R.layout.activity_edit_note, null);
        TextView save = root.findViewById(R.id.save_note);
        assertNotNull(save);
        assertEquals("保存", save.getText().toString());
        assertEquals(com.sellatia.user.R.id.save_note, R.id.save_note);
    }
}
