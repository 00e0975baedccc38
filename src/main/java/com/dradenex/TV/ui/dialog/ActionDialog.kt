/*
 * Shows a drop-down popup with three choices, each a clickable row paired with an indicator image.
 * show() stores the listener and, if the popup is not already visible, redraws the indicators and
 * anchors the popup below the given view. Clicking a row records its number, 1 to 3, in type,
 * redraws the indicators, reports that number to the listener and dismisses the popup. type lives
 * on between shows, so reopening the same instance highlights the last choice.
 */
package com.dradenex.TV.ui.dialog

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.dradenex.TV.R

class ActionDialog(context: Activity) : PopupWindow() {

    /**
     * Holds the current choice, 1 to 3, and starts at 1 to match the first image set in init.
     */
    private var type = 1
    private var selectType: OnSelectType? = null
    interface OnSelectType{
        fun onType(type:Int)
    }

    private var iv_type_1:ImageView? = null
    private var iv_type_2:ImageView? = null
    private var iv_type_3:ImageView? = null

    init {
        val inflater = LayoutInflater.from(context)
        Log.e("------className",javaClass.name)
        val menuView = inflater.inflate(R.layout.popu_action,null)
        iv_type_1 = menuView.findViewById(R.id.iv_type_1) as ImageView?
        iv_type_2 = menuView.findViewById(R.id.iv_type_2) as ImageView?
        iv_type_3 = menuView.findViewById(R.id.iv_type_3) as ImageView?
        iv_type_1?.setImageResource(R.mipmap.group_person_select)
        contentView =menuView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true
        // Focus plus outside touchability let the popup take input and also receive touches
        // outside its bounds.
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = android.R.style.Animation_Dialog
        if (menuView == null){
            Log.e("--------","menuView==null")
        }
        menuView.findViewById<View>(R.id.layout_type_1).setOnClickListener {
            type = 1
            updateUI()
            // The listener is set only by show(), so before that first call the callback is
            // skipped.
            selectType?.onType(type)
            dismiss()
        }

        menuView.findViewById<View>(R.id.layout_type_2).setOnClickListener {
            type = 2
            updateUI()
            selectType?.onType(type)
            dismiss()
        }

        menuView.findViewById<View>(R.id.layout_type_3).setOnClickListener {
            type = 3
            updateUI()
            selectType?.onType(type)
            dismiss()
        }

    }

    /**
     * The chosen row gets group_person_select and the other two get preson_selected, and a type
     * outside 1 to 3 changes nothing.
     */
    private fun updateUI(){
        when(type){
            1->{
                iv_type_1?.setImageResource(R.mipmap.group_person_select)
                iv_type_2?.setImageResource(R.mipmap.preson_selected)
                iv_type_3?.setImageResource(R.mipmap.preson_selected)
            }
            2->{
                iv_type_1?.setImageResource(R.mipmap.preson_selected)
                iv_type_2?.setImageResource(R.mipmap.group_person_select)
                iv_type_3?.setImageResource(R.mipmap.preson_selected)
            }
            3->{
                iv_type_1?.setImageResource(R.mipmap.preson_selected)
                iv_type_2?.setImageResource(R.mipmap.preson_selected)
                iv_type_3?.setImageResource(R.mipmap.group_person_select)
            }
        }
    }

    /**
     * The listener is replaced on every call, even when the popup is already showing, and then
     * nothing else happens.
     */
    fun show(anchor: View,selectType:OnSelectType) {
        this.selectType = selectType
        if (!isShowing){
            updateUI()
            showAsDropDown(anchor)
        }
    }
}
