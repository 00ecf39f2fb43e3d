/*
 * Holds only a private method that resolves the IClassroomService registered with ARouter at
 * /CLASSROOM/CLASSROOM_SERVICE_MAP.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.IClassroomService;

public class ClassroomRouterService {
    private static IClassroomService getService(){
        return (IClassroomService) ARouter.getInstance().build("/CLASSROOM/CLASSROOM_SERVICE_MAP").navigation();
    }
}
