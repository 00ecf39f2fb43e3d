/*
 * Implements the chat module service by storing the context passed to init; nothing here reads it
 * afterwards.
 */
package com.sellatia.chat.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IChatService;

public class ChatServiceImpl implements IChatService {
    private Context mContext;
    @Override
    public void init(Context context) {
        mContext = context;
    }
}
