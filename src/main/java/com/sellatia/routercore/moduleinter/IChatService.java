/*
 * Empty ARouter provider contract with no methods of its own.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IChatService extends IProvider {
}
