package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 背题服务
 */
public interface IReciteService extends IProvider {
}
