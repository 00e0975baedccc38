/*
 * Declares an empty activity that inherits everything from BaseActivity.
 */
package com.dradenex.TV.zx.activity

import com.dradenex.TV.ui.base.BaseActivity

public class TestKotlinActivity : BaseActivity(){

}
