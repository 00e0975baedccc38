/*
 * Bottom-anchored, full-width dialog offering video, audio and cancel choices. Every tap on a row
 * closes the dialog and then reports which row was chosen through the listener passed to the
 * constructor.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;

public class GroupVideoChatToolDialog extends Dialog implements View.OnClickListener {

  private Context VContext;
  private OnVideoChatToolDialogClickListener clickListener;

  public GroupVideoChatToolDialog(@NonNull Context context, OnVideoChatToolDialogClickListener listener) {
    super(context, R.style.BottomDialog);
    this.VContext = context;
    this.clickListener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_chat_tool);// 设置布局文件
    setCanceledOnTouchOutside(true);// 设置点击外部可取消
    initView();
  }

  private void initView() {
    ViewGroup llRoot = findViewById(R.id.llRoot);
    // Only direct LinearLayout children of llRoot become clickable rows; children of other types
    // get no listener.
    for (int i = 0; i < llRoot.getChildCount(); i++) {
      View child = llRoot.getChildAt(i);
      if (child instanceof LinearLayout) {
        child.setOnClickListener(this);
      }
    }

    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // The window's width is set to the screen width so the bottom sheet spans the display.
    params.width = ScreenUtil.getScreenWidth(getContext());
    window.setAttributes(params);
    //设置底部显示，背景动画
    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
  }

  @Override
  public void onClick(View v) {
    // Dismisses before dispatching, so the dialog closes even for an id not matched below.
    dismiss();
    switch (v.getId()) {
      case R.id.llVideo:
        clickListener.videoClick();
        break;
      case R.id.llAudio:
        clickListener.voiceClick();
        break;
      case R.id.llCancel:
        clickListener.cancleClick();
        break;
    }
  }

  public interface OnVideoChatToolDialogClickListener {
    void videoClick();
    void voiceClick();
    void cancleClick();
  }
}
