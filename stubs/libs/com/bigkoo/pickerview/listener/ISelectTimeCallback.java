// Stand-in for Android-PickerView 4.x API: told that the selected time changed.
package com.bigkoo.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
