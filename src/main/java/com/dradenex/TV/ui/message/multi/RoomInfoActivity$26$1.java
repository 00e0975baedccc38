package com.dradenex.TV.ui.message.multi;

import com.dradenex.TV.db.dao.OnCompleteListener2;
import com.dradenex.TV.util.AsyncUtils;

/**
 * Save listener for the room record: completion only posts an empty task to the UI thread, and
 * progress is ignored.
 */
class RoomInfoActivity$26$1 implements OnCompleteListener2 {
    final RoomInfoActivity$26 parent;
    final AsyncUtils.AsyncContext asyncContext;

    RoomInfoActivity$26$1(RoomInfoActivity$26 parent, AsyncUtils.AsyncContext asyncContext) {
        this.parent = parent;
        this.asyncContext = asyncContext;
    }

    @Override
    public void onCompleted() {
        this.asyncContext.uiThread(it -> {});
    }

    @Override
    public void onLoading(int count, int current) {
    }
}
