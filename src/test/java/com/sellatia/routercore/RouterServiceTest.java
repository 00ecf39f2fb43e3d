package com.sellatia.routercore;

import static org.junit.Assert.assertTrue;

import com.sellatia.main.studydata.StudyDataFragment;
import com.sellatia.routercore.moduleservice.MainRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterServiceTest {

    @Test
    public void aModuleServiceIsReachedThroughItsRoute() {
        // MainRouterService finds /MAIN/MAIN_SERVICE_MAP through ARouter, whose tables the application joined at start
        assertTrue(MainRouterService.createStudyFragment() instanceof StudyDataFragment);
    }
}
