/*
 * Answers ISearchService with SearchActivity's own type constants, so other modules get them
 * through the router.
 */
package com.sellatia.search.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.ISearchService;
import com.sellatia.search.search.SearchActivity;

/**
 * ISearchService: the "type" values callers open the search page with.
 */
public class SearchServiceImpl implements ISearchService {

    /**
     * There is nothing to set up, since both answers come from constants.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public int getTypeNormal() {
        return SearchActivity.TYPE_NORMAL;
    }

    @Override
    public int getTypeForResult() {
        return SearchActivity.TYPE_SEARCH_FOR_RESULT;
    }
}
