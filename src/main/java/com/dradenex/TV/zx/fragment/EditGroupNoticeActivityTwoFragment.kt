/*
 * Empty subclass of GroupNoticeActivityTwoFragment, constructed with an empty string.
 */
package com.dradenex.TV.zx.fragment

import android.annotation.SuppressLint

@SuppressLint("ValidFragment")
class EditGroupNoticeActivityTwoFragment: GroupNoticeActivityTwoFragment("") {
}
