package com.dradenex.TV.presenter;

/**
 * A profile screen that shows the user's goods (mall): the goods reply as JSON, or the failure.
 */
public interface IPView {
    void loadGoodsSuccess(String json);

    void loadFailed(String errno, Object errmsg);
}
