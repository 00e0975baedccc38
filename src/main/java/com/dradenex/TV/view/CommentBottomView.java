/*
 * A comment input bar for an Android screen, built as a LinearLayout that inflates its own layout
 * with a text field, an emoji button and a comment-count label. Typed text is capped at mMaxLength
 * characters: a text watcher undoes any insert that overflows the cap. The keyboard's send action
 * trims the text, checks it for sensitive words and then either hands it to the
 * CommentBottomListener or recolors the matches in place. The emoji button swaps the soft keyboard
 * for a bottom panel that is sized to the keyboard and holds a face picker, which is only inflated
 * when first needed. While the panel is up, the window's soft-input mode is ADJUST_NOTHING, and a
 * delayed task hides the panel and restores ADJUST_RESIZE.
 */
package com.dradenex.TV.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dradenex.TV.R;
import com.dradenex.TV.db.InternationalizationHelper;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.InputManager;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.SmileyParser;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.filter.EmojiInputFilter;
import com.dradenex.TV.util.input.KeyboardPanelUtil;

import java.util.List;

public class CommentBottomView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private Window window;
    private ViewStub mChatFaceViewStub;
    private ChatFaceView mChatFaceView;
    private EditText etComment;
    private ImageView ivExpression;
    private TextView tvCommentCount;
    private CommentBottomListener mBottomListener;
    private View vBottomPanel;
    private View viewNo;
    /**
     * Built in bindWindow, so it is null only if binding never ran; postHideBottomView and
     * removeHideBottomTalk check for that.
     */
    private Runnable hideBottomTask;
    private InputMethodManager mInputManager;//软键盘管理类
    /**
     * Flipped by inputText; it starts true so the first call only clears it.
     */
    private boolean inputState = true;
    /**
     * Character cap checked by the text watcher; setMaxEms overwrites it along with the field's
     * width.
     */
    private int mMaxLength = 76;

    public CommentBottomView(Context context) {
        super(context);
        init(context);
    }

    public CommentBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CommentBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Views are looked up and listeners attached before the context check, so a non-Activity
     * context fails only after inflation, with the exception thrown at the end.
     */
    private void init(Context context) {
        mContext = context;
        mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);//软键盘管理类
        LayoutInflater.from(mContext).inflate(R.layout.comment_bottom, this);
        viewNo=findViewById(R.id.view_no);
        etComment = findViewById(R.id.et_comment);
        ivExpression = findViewById(R.id.img_expression_icon);
        tvCommentCount = findViewById(R.id.tv_comment_list);
        mChatFaceViewStub = findViewById(R.id.chat_face_view_stub);
        vBottomPanel = findViewById(R.id.vBottomPanel);

        ivExpression.setOnClickListener(this);
        tvCommentCount.setOnClickListener(this);
        etComment.setOnClickListener(this);
        etComment.setFilters(new InputFilter[]{new EmojiInputFilter(context)});
        // Returns false so the touch still reaches the EditText's normal handling after focus is
        // requested.
        etComment.setOnTouchListener((view, motionEvent) -> {
            etComment.requestFocus();
            return false;
        });
        etComment.addTextChangedListener(new TextWatcher() {
            private Toast toast;
            // A value of -1 means no overflowing insert is waiting to be undone.
            private int overflowStart = -1;
            private int overflowEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int with, int count) {
                // The just-inserted range [start, start + count) is recorded here and deleted in
                // afterTextChanged, which undoes the edit that pushed the text past mMaxLength.
                // The delete fires the callbacks again with the shorter text, which then passes.
                if (charSequence.length() > mMaxLength) {
                    // Example with the default cap of 76: 75 characters plus a 3-character paste
                    // at position 75 gives 78, so the range [75, 78) is recorded and the whole
                    // paste is removed, not just the 2 extra characters.
                    overflowStart = start;
                    overflowEnd = start + count;
                }
                inputText();
            }

            @SuppressLint("ShowToast")
            private void toastTextLimit() {
                // The toast is created once and reused, so repeated overflows show the same toast
                // again instead of stacking new ones.
                if (toast == null) {
                    toast = Toast.makeText(mContext, mContext.getString(R.string.tip_message_length_limit), Toast.LENGTH_LONG);
                }
                toast.show();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (overflowStart >= 0) {
                    int deleteStart = overflowStart;
                    int deleteEnd = overflowEnd;
                    // Cleared before delete() because the delete re-enters this watcher; left set,
                    // the nested afterTextChanged would delete the same range a second time.
                    overflowStart = -1;
                    toastTextLimit();
                    editable.delete(deleteStart, deleteEnd);
                }
            }
        });
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled. Returning false leaves the event unconsumed for
                // any other action.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND://点击发送键选中
                        sendMsg();
                        // reset runs even when sendMsg returned early for empty text, sensitive
                        // words or a missing listener.
                        reset();
                        break;
                }
                return false;
            }
        });
        if (context instanceof Activity) {
            bindWindow(((Activity) context).getWindow());
            return;
        }
        throw new IllegalStateException("CommentBottomView必须传入window, 如果不能通过activity获取，就要修改相关逻辑");
    }

    /**
     * Sends nothing when no listener is set or the trimmed text is empty.
     */
    private void sendMsg() {
        if (mBottomListener == null) {
            return;
        }
        String message = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (message.contains("[") && message.contains("]")) {
            List<String> emojiNames = SmileyParser.getInstance(mContext).findEmojiName(message);
            for (int i = 0; i < emojiNames.size(); i++) {
                InternationalizationHelper.getEmojiString(emojiNames.get(i));
            }
        }
        // Spaces are removed first, so a word split by spaces still matches. On a match the text
        // stays in the field with the matches recolored, rather than being cleared.
        if(SensitiveWordsUtils.contains(message.replace(" ", ""))){
            ToastUtil.showToast(mContext,"您输入的内容中包含敏感词，请重新输入");
            changeTextColor(message,etComment);
            return;
        }
        mBottomListener.sendText(message);
        // The field is cleared only after the listener has taken the message.
        etComment.setText("");

    }

    public void changeTextColor(String message, EditText editText) {
       // The result's toString() has list brackets and commas. These are stripped, so several
       // matches join into one string. The match from the spaceless text is replaced in the
       // original by the match found there and colored #FD7070 with a span.
       String sensitiveWord= SensitiveWordsUtils.getSensitiveWord(message.replace(" ", "")).toString().replace(",", "").replace("[", "").replace("]", "");
       String originalWord= SensitiveWordsUtils.getSensitiveWord(message).toString().replace(",", "").replace("[", "").replace("]", "");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int from = 0;
        int index;
        // The isEmpty check is needed because indexOf with an empty string matches at every
        // position, which would loop forever. Example: in "ab xy" with the match "xy", "ab " is
        // copied plain, the match is colored, and from moves to 5.
        while (!sensitiveWord.isEmpty() && (index = message.indexOf(sensitiveWord, from)) >= 0) {
            builder.append(message, from, index);
            int spanStart = builder.length();
            builder.append(originalWord);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FD7070")), spanStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + sensitiveWord.length();
        }
        builder.append(message, from, message.length());
        editText.setText(builder);
    }

    public void setCommentCount(int hot) {
        // Concatenating with "" turns the int into its decimal string.
        tvCommentCount.setText("" + hot);
    }

    /**
     * This sets two separate things: the watcher's character limit, and the field's width in ems.
     */
    public void setMaxEms(int maxEms) {
        mMaxLength = maxEms;
        etComment.setMaxEms(maxEms);
    }

    public void setEditHit(String hit) {
        etComment.setHint(hit);
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The field can only take focus while the window has focus.
        etComment.setFocusable(hasWindowFocus);
        etComment.setFocusableInTouchMode(hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setEditTextEnable(boolean isEnable,String tip) {
        etComment.setEnabled(isEnable);
        ivExpression.setEnabled(isEnable);
        // When disabled, the view_no overlay covers the bar. Tapping it shows the tip instead of
        // starting input.
        viewNo.setVisibility(isEnable?GONE:VISIBLE);
        if (viewNo.getVisibility()==VISIBLE){
            viewNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(mContext,tip);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_comment:
                // Tapping the field while the panel is open schedules the panel to hide so the
                // keyboard can take its place.
                if (isBottomViewShowing()) {
                    postHideBottomView();
                }
                this.inputText();
                break;
            case R.id.img_expression_icon:
                // Toggles between the two input modes. With faces on screen it returns to the
                // keyboard. Otherwise it opens the panel with faces and hides the keyboard.
                if (isBottomViewShowing() && isFaceShown()) {
                    showKeyboard();
                    postHideBottomView();
                } else {
                    callShowBottomView();
                    changeChatFaceView(true);
                    closeKeyboard();
                }
                break;
            case R.id.tv_comment_list:
                if (mBottomListener != null) {
                    mBottomListener.clickCommentList();
                }
                break;
        }
    }

    /**
     * The first call only clears the flag. Each later call made while the flag is false starts a
     * one-second timer. The timer's 30-second interval is longer than its duration, so only
     * onFinish does any work: it sets the flag and calls this method again, which clears the flag.
     */
    private void inputText() {
        if (inputState) {
            inputState = false;
        } else {
            new CountDownTimer(1000, 30000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    inputState = true;
                    inputText();
                }
            }.start();
        }
    }

    /**
     * The panel hides after the posted delay, but the keyboard closes at once.
     */
    public void reset() {
        postHideBottomView();
        closeKeyboard();
    }

    public boolean isFaceShown() {
        // INVISIBLE counts as shown; only GONE, or a view not yet inflated, counts as hidden.
        return mChatFaceView != null && mChatFaceView.getVisibility() != View.GONE;
    }

    private void changeChatFaceView(boolean needShow) {
        // Returning when the state already matches also means hiding before the first inflation
        // does nothing, instead of touching a null view.
        if (isFaceShown() == needShow) {
            return;
        }
        if (needShow) {
            if (mChatFaceView == null) {
                // A ViewStub can inflate only once, so the result is cached in mChatFaceView and
                // reused on later shows.
                mChatFaceView = (ChatFaceView) mChatFaceViewStub.inflate();
                mChatFaceView.setFaceGroupVisible(View.GONE);
                mChatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
                    @Override
                    public void onNormalFaceClick(SpannableString emotionChar) {
                        int index = CommentBottomView.this.etComment.getSelectionStart();
                        // The "[del]" entry acts as a backspace rather than inserting text.
                        if (("[del]").equals(emotionChar.toString())) {
                            InputManager.backSpaceChatEdit(etComment);
                        } else if (CommentBottomView.this.etComment.hasFocus()) {
                            CommentBottomView.this.etComment.getText().insert(index, emotionChar);
                        } else {
                            // Without focus the selection index is not used, and the face is
                            // appended at the end of the text.
                            etComment.getText().insert(etComment.getText().toString().length(), emotionChar);
                        }
                    }

                    @Override
                    public void onGifFaceClick(String gifUrl) {

                    }

                    @Override
                    public void onCollecionClick(String url) {

                    }

                });
            }
            mChatFaceView.setVisibility(View.VISIBLE);
        } else {
            mChatFaceView.setVisibility(View.GONE);
        }
    }

    private void closeKeyboard() {
        mInputManager.hideSoftInputFromWindow(etComment.getApplicationWindowToken(), 0); //强制隐藏键盘
    }

    public void showKeyboard() {
        etComment.requestFocus();
        mInputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    private Window getBoundWindow() {
        return window;
    }

    private void bindWindow(Window win) {
        this.window = win;
        // ADJUST_RESIZE is the resting mode, so the layout shrinks when the keyboard opens.
        KeyboardPanelUtil.updateSoftInputMethod(win, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardPanelUtil.setKeyboardListener(win);
        // Hides the panel and restores ADJUST_RESIZE, undoing the ADJUST_NOTHING set by
        // callShowBottomView.
        this.hideBottomTask = () -> {
            hideBottomView();
            KeyboardPanelUtil.updateSoftInputMethod(win, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        };
    }

    private void postHideBottomView() {
        if (this.hideBottomTask == null) {
            return;
        }
        // Posted on the panel's handler with a 100 ms delay. removeHideBottomTalk cancels it if
        // the panel is reopened first.
        vBottomPanel.postDelayed(this.hideBottomTask, 100);
    }

    private void removeHideBottomTalk() {
        if (this.hideBottomTask == null) {
            return;
        }
        vBottomPanel.removeCallbacks(this.hideBottomTask);
    }

    private void hideBottomView() {
        vBottomPanel.setVisibility(View.GONE);
        changeChatFaceView(false);
    }

    private void showBottomView() {
        vBottomPanel.setVisibility(View.VISIBLE);
        // The panel height is the larger of the reported keyboard height and 230 dp. Example: with
        // no recorded keyboard height on a 3x density screen, this gives 690 px.
        int keyboardHeight = KeyboardPanelUtil.getKeyboardHeight(getContext());
        int minKeyboardHeight = DisplayUtil.dip2px(getContext(), 230);
        if (keyboardHeight < minKeyboardHeight) {
            keyboardHeight = minKeyboardHeight;
        }
        // Layout params are only reassigned when the height actually changes, which avoids an
        // extra layout pass.
        if (vBottomPanel.getHeight() != keyboardHeight) {
            ViewGroup.LayoutParams params = vBottomPanel.getLayoutParams();
            params.height = keyboardHeight;
            vBottomPanel.setLayoutParams(params);
        }
    }

    private boolean isBottomViewShowing() {
        return vBottomPanel.getVisibility() == View.VISIBLE;
    }

    private void callShowBottomView() {
        // Cancels any pending hide first, so a hide posted just before this call cannot close the
        // panel being opened.
        removeHideBottomTalk();
        // ADJUST_NOTHING keeps the window from resizing when the keyboard closes while the panel
        // fills its space.
        KeyboardPanelUtil.updateSoftInputMethod(getBoundWindow(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        showBottomView();
    }

    /**
     * Implemented by the host. sendText gets the trimmed text that passed the sensitive-word
     * check, and clickCommentList is called when the count label is tapped.
     */
    public interface CommentBottomListener {
        void sendText(String text);

        void clickCommentList();
    }

    public void setBottomListener(CommentBottomListener listener) {
        mBottomListener = listener;
    }
}
