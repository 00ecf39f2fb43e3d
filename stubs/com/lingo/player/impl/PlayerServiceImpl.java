// Stand-in for the com.lingo.player library: the provider that ARouter's PLAYER group registers as
// /PLAYER/PLAYER_SERVICE_MAP. No code in the app looks it up through a player service interface, so it
// is a plain IProvider that prepares the shared player when ARouter creates it.
package com.lingo.player.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lingo.player.widget.MyVideoManager;

public class PlayerServiceImpl implements IProvider {

    @Override
    public void init(Context context) {
        MyVideoManager.getInstance(context);
    }
}
