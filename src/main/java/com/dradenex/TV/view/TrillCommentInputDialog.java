/*
 * A bottom-anchored comment dialog with a text field, a send icon and an emoji panel that takes
 * the soft keyboard's place. onCreate inflates the layout and calls initView, which binds the host
 * activity's window, wires the listeners and stretches the dialog window to full width at the
 * bottom. The emoji button and the text field switch between two states. In one, the panel is
 * shown and the activity's soft-input mode is adjust-nothing; in the other, a delayed task hides
 * the panel and restores adjust-resize. Sending checks for empty text and for sensitive words
 * before it dismisses the dialog and hands the text to OnSendCommentListener.
 */
package com.dradenex.TV.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.dradenex.TV.R;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.InputManager;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.input.KeyboardPanelUtil;

public class TrillCommentInputDialog extends Dialog {

    private Context context;
    private ImageButton emotion_btn;
    private FrameLayout vBottomPanel;
    private ViewStub mChatFaceViewStub;
    private ChatFaceView mChatFaceView;
    private ImageView mImageView;
    private EditText mEditText;
    private String mReplyStr;
    private OnSendCommentListener mOnSendCommentListener;

    /**
     * str becomes the field's hint only when it is non-empty; the listener may be null, in which
     * case tapping the send icon never dismisses the dialog.
     */
    public TrillCommentInputDialog(Context context, String str, OnSendCommentListener onSendCommentListener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        mReplyStr = str;
        mOnSendCommentListener = onSendCommentListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_dialog_for_trill_comment_input);
        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * Works on the host activity's window, not the dialog's own: it sets adjust-resize, registers
     * the keyboard listener and builds hideBottomTask, which hides the panel and then restores
     * adjust-resize; postHideBottomView and removeHideBottomTalk do nothing until this has run.
     */
    private void bindWindow(Window window) {
        this.window = window;
        KeyboardPanelUtil.updateSoftInputMethod(window, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardPanelUtil.setKeyboardListener(window);
        hideBottomTask = () -> {
            hideBottomView();
            KeyboardPanelUtil.updateSoftInputMethod(window, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        };
    }

    public void initView(){
        //初始化
        mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The context must be an Activity or this cast fails; mInputManager is assigned first
        // because showKeyboard and closeKeyboard use it from the listeners below.
        bindWindow(((Activity) context).getWindow());

        emotion_btn = findViewById(R.id.emotion_btn);
        vBottomPanel = findViewById(R.id.vBottomPanel);
        mChatFaceViewStub = findViewById(R.id.chat_face_view_stub);
        mImageView = findViewById(R.id.send_iv);
        mEditText = findViewById(R.id.comment_et);
        if (!TextUtils.isEmpty(mReplyStr)){
            mEditText.setHint(mReplyStr);
        }
        emotion_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel opens when it is hidden or when it is up without the emoji view
                // showing; only when the emoji view is already visible does a tap switch back to
                // the keyboard.
                if (!isBottomViewShowing() || !isFaceShown()) {
                    // callShowBottomView cancels any pending hide and switches to adjust-nothing
                    // before the keyboard is closed, so the keyboard leaving does not resize the
                    // layout under the panel.
                    callShowBottomView();
                    changeChatFaceView(true);
                    closeKeyboard();
                } else {
                    showKeyboard();
                    // The hide runs 100 ms later through vBottomPanel.postDelayed, and another tap
                    // on the emoji button within that time cancels it in callShowBottomView.
                    postHideBottomView();
                }
            }
        });

        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBottomViewShowing()) {
                    postHideBottomView();
                }
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Spaces are stripped before matching, so a word split by spaces is still caught;
                // on a match a toast is shown and the dialog stays open with its text intact.
                if (!TextUtils.isEmpty(content) && SensitiveWordsUtils.contains(content.replace(" ",""))) {
                    ToastUtil.showToast(context, "评论中包含敏感词，请重新输入");
                    return;
                }
                if (mOnSendCommentListener != null) {
                    // The dialog is dismissed before the callback runs; with a null listener
                    // nothing happens at all.
                    dismiss();
                    mOnSendCommentListener.sendComment(content);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send icon takes its active image whenever the field holds any text and goes
                // back to the normal image when it is empty.
                String content = mEditText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    mImageView.setImageResource(R.mipmap.ic_tiktok_send_ing);
                } else {
                    mImageView.setImageResource(R.mipmap.ic_tiktok_send_nor);
                }
            }
        });

        // This is the dialog's own window, separate from the activity window kept in the window
        // field; it is made to span the full width and sit at the bottom.
        Window window = getWindow();
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
    }

    private boolean isBottomViewShowing() {
        return vBottomPanel.getVisibility() == View.VISIBLE;
    }

    private boolean isFaceShown() {
        // INVISIBLE still counts as shown; only GONE, or a face view that was never inflated,
        // reads as hidden.
        return mChatFaceView != null && mChatFaceView.getVisibility() != View.GONE;
    }

    private void showKeyboard() {
        mEditText.requestFocus();
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void postHideBottomView() {
        if (hideBottomTask == null) {
            return;
        }
        vBottomPanel.postDelayed(hideBottomTask, 100);
    }

    private Runnable hideBottomTask;

    private Window window;

    private void callShowBottomView() {
        removeHideBottomTalk();
        KeyboardPanelUtil.updateSoftInputMethod(window, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        showBottomView();
    }

    private void removeHideBottomTalk() {
        if (hideBottomTask == null) {
            return;
        }
        vBottomPanel.removeCallbacks(hideBottomTask);
    }

    private void hideBottomView() {
        vBottomPanel.setVisibility(View.GONE);
        changeChatFaceView(false);
    }

    //显示底部面板，高度至少为键盘高度或230dp
    private void showBottomView() {
        vBottomPanel.setVisibility(View.VISIBLE);
        int softHeight = KeyboardPanelUtil.getKeyboardHeight(context);
        // The panel is at least 230 dp tall: if that converts to 690 px and KeyboardPanelUtil
        // reports 500 px, the panel gets 690 px, while a report of 900 px is used as is; layout
        // params are replaced only when the current height differs.
        int defaultHeight = DisplayUtil.dip2px(context, 230.0F);
        if (softHeight < defaultHeight) {
            softHeight = defaultHeight;
        }
        if (vBottomPanel.getHeight() != softHeight) {
            ViewGroup.LayoutParams params = vBottomPanel.getLayoutParams();
            params.height = softHeight;
            vBottomPanel.setLayoutParams(params);
        }
    }

    //显示表情和表情包布局
    private void changeChatFaceView(boolean show) {
        // Returns early when the view already matches show, which also means the hide branch below
        // only runs once mChatFaceView has been inflated.
        if (isFaceShown() == show) {
            return;
        }
        if (show) {
            if (mChatFaceView == null) {
                // A ViewStub inflates only once, so the resulting view is kept in mChatFaceView,
                // and the listener is attached on that first show only.
                mChatFaceView = (ChatFaceView) mChatFaceViewStub.inflate();
                mChatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
                    @Override
                    public void onNormalFaceClick(SpannableString s) {
                        int index = mEditText.getSelectionStart();

                        // The special "[del]" item deletes through InputManager.backSpaceChatEdit;
                        // any other face is inserted at the cursor when the field has focus, or
                        // else appended to the end of the text.
                        if ("[del]".equals(s.toString())) {
                            InputManager.backSpaceChatEdit(mEditText);
                        } else {
                            if (mEditText.hasFocus()) {
                                mEditText.getText().insert(index, s);
                            } else {
                                mEditText.getText().insert(mEditText.getText().toString().length(), s);
                            }
                        }
                    }

                    @Override
                    public void onGifFaceClick(String id) {
                    }

                    @Override
                    public void onCollecionClick(String id) {

                    }
                });
            }
            mChatFaceView.setVisibility(View.VISIBLE);
            // The emoji button is tinted while the face view is visible, and the tint is cleared
            // when it hides.
            ViewCompat.setBackgroundTintList(
                    emotion_btn, ColorStateList.valueOf(context.getResources().getColor(R.color.dan_gu_lv))
            );
        } else {
            mChatFaceView.setVisibility(View.GONE);
            ViewCompat.setBackgroundTintList(emotion_btn, null);
        }
    }

    private InputMethodManager mInputManager;
    private void closeKeyboard() {
        mInputManager.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);    //隐藏键盘
    }

    /**
     * Receives the raw field text, spaces included, after the dialog has already been dismissed.
     */
    public interface OnSendCommentListener {
        void sendComment(String s);
    }
}
