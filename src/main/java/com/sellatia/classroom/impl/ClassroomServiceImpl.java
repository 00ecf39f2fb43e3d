/*
 * Implements the classroom module's router service by storing the Context passed to init in a
 * field.
 */
package com.sellatia.classroom.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IClassroomService;

public class ClassroomServiceImpl implements IClassroomService {
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
