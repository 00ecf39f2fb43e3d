/*
 * An ARouter provider whose single method builds a study screen as a BaseFragment.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseFragment;

public interface IMainService extends IProvider {
	BaseFragment createStudyFragment();
}
