/*
 * Inflates a title bar into this LinearLayout, sets its centre text from the XML attribute and
 * makes the left icon finish the hosting Activity; the setters later change the icons or the
 * title.
 */
package com.dradenex.TV.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dradenex.TV.R

class TitleLayout : LinearLayout{

    //没有指定布局与主题
    constructor(context: Context): this(context, null)
    //指定了布局，但没有指定主题
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    //均指定
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // Must run first: the lookups below find child views only after inflation.
        LayoutInflater.from(context).inflate(R.layout.title_layout, this)
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout, defStyleAttr, 0)
        // Index 0 is the first TitleLayout attribute; if it is unset, the title is null and shows
        // empty.
        val titleText : String? = styledAttrs.getString(0)
        styledAttrs.recycle()
        findViewById<TextView>(R.id.tv_title_center).text = titleText
        val btnBack : ImageView = findViewById(R.id.iv_title_left)
        // Does nothing if the context is not an Activity.
        btnBack.setOnClickListener{if (context is Activity) context.finish()}
    }

    fun setLeftIco(iconRes: Int) {
        this.findViewById<ImageView>(R.id.iv_title_left).setImageResource(iconRes)
    }

    fun setRightIco(iconRes: Int) {
        this.findViewById<SkinImageView>(R.id.iv_title_right).setImageResource(iconRes)
    }

    fun setTitle(title: String) {
        val view = findViewById<TextView>(R.id.tv_title_center)
        view.text = title
    }

}
