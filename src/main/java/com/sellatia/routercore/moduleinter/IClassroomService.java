/*
 * An empty ARouter provider contract that declares nothing beyond IProvider.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IClassroomService extends IProvider {
}
