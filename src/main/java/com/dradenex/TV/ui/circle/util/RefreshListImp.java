/*
 * Declares one callback that receives the PublicMessage an operation acted on, so the implementer
 * can refresh its list.
 */
package com.dradenex.TV.ui.circle.util;

import com.dradenex.TV.bean.circle.PublicMessage;

public interface RefreshListImp {

    void refreshAfterOperation(PublicMessage msg);

}
