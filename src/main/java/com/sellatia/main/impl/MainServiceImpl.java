package com.sellatia.main.impl;

import android.content.Context;

import com.sellatia.base.BaseFragment;
import com.sellatia.main.studydata.StudyDataFragment;
import com.sellatia.routercore.moduleinter.IMainService;

/**
 * The main module's service (/MAIN/MAIN_SERVICE_MAP).
 */
public class MainServiceImpl implements IMainService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The study data page (objective and subjective tabs).
     */
    @Override
    public BaseFragment createStudyFragment() {
        return new StudyDataFragment();
    }
}
