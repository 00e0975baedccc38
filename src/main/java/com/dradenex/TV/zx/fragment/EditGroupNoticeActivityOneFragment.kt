/*
 * Empty subclass that inherits all behaviour from GroupNoticeActivityOneFragment unchanged.
 */
package com.dradenex.TV.zx.fragment

import android.annotation.SuppressLint

@SuppressLint("ValidFragment")
class EditGroupNoticeActivityOneFragment : GroupNoticeActivityOneFragment(){
}
