/*
 * A search title bar that inflates its layout into itself, reads a title and the add button's
 * visibility from XML attributes, and forwards icon clicks and search-text edits to one listener.
 * Every callback first checks the listener for null, so events before setSearchTitleListener is
 * called are dropped. The right icon hands the listener the search EditText rather than the
 * clicked view, so it can read the query.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenex.TV.R;

public class SearchTitleView extends FrameLayout implements View.OnClickListener{

    /**
     * Only one listener is held; setting another replaces the previous one.
     */
    private OnSearchTitleListener listener;
    private EditText etGroupKey;
    public SearchTitleView(@NonNull Context context) {
        super(context);
        initView(context,null);
    }

    public SearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public SearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     *  初始化View
     */
    private void initView(Context context, @Nullable AttributeSet attrs) {
        // Each constructor routes here, so the attributes are read the same way whichever one the
        // layout inflater uses.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchTitleView);
        // 索引 1：标题文字；索引 0：右侧添加按钮是否可见
        String tileTile = typedArray.getString(1);
        // Default true keeps the add button visible when the attribute is not set.
        boolean viewRightImage = typedArray.getBoolean(0, true);

        // With attachToRoot true the inflated layout becomes a child of this FrameLayout and the
        // returned view is this, so the lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.include_search_title, this, true);
        ImageView imageViewLeft = view.findViewById(R.id.iv_title_left);
        ImageView imageViewRight = view.findViewById(R.id.iv_title_right);
        ImageView ivTitleRightAdd = view.findViewById(R.id.iv_title_right_add);
        TextView textViewContent = view.findViewById(R.id.tv_title_content);
        // Kept in a field because onClick and getEtView need it after setup.
        etGroupKey = view.findViewById(R.id.et_group_key);

        ivTitleRightAdd.setVisibility(viewRightImage ? VISIBLE : GONE);

        imageViewLeft.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);
        ivTitleRightAdd.setOnClickListener(this);
        textViewContent.setText(tileTile);
        // 搜索文本框绑定文字监听器
        etGroupKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic setText calls, so the listener
                // sees each change.
                if (listener != null)listener.afterTextChanged(s);
            }
        });
        // Recycled only after the last read; reading typedArray after this is not allowed.
        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's resource id; clicks from any other view fall to default
        // and are ignored.
        switch (v.getId()) {
            case R.id.iv_title_left:
                if (listener != null)
                    listener.onTitleLeftClick(v);
                break;
            case R.id.iv_title_right:
                if (listener != null)
                    listener.onTitleRightClick(etGroupKey);
                break;
            case R.id.iv_title_right_add:
                if(listener != null){
                    listener.onTitleRightAddClick(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 控制搜索框显示或者隐藏
     */
    public void setSearchEditView(int visibility) {
        // Expects View.VISIBLE, INVISIBLE or GONE; GONE also frees the box's space in the layout.
        etGroupKey.setVisibility(visibility);
    }
    /**
     * 返回搜索框
     * */
    public  EditText getEtView(){
        return etGroupKey;
    }
    /**
     * Title按钮点击及搜索框内容变化监听器
     */
    public interface OnSearchTitleListener {
        void onTitleLeftClick(View view);

        void onTitleRightClick(EditText editText);

        void onTitleRightAddClick(View view);
        void afterTextChanged(Editable s);
    }

    /**
     * 设置标题栏监听器
     */
    public void setSearchTitleListener(OnSearchTitleListener listener) {
        // Passing null clears the listener, turning every callback into a no-op.
        this.listener = listener;
    }


}
