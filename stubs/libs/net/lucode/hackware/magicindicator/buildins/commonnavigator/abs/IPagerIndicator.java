// Stand-in for MagicIndicator 1.x API: marks the selected tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /** selectedTitle is laid out in the same coordinates as the indicator. */
    void onPageSelected(View selectedTitle);
}
