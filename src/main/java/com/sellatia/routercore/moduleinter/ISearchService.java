/*
 * Provider contract through which other modules read two int search types.
 */
package com.sellatia.routercore.moduleinter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ISearchService extends IProvider {
    int getTypeNormal();

    int getTypeForResult();
}
