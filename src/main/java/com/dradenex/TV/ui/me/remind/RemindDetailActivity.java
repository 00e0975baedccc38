/*
 * Displays one reminder passed in the "remind" extra: its title with a colour marker, its text
 * bodies joined, the current time, its first remind time with a wait or repeat label, and any
 * further times in a list. The edit button opens NewRemainActivity with request code 3333 and the
 * reminder. When that returns RESULT_OK with data, the updated reminder replaces mRemind, the
 * views are redrawn and the activity closes. finish then returns the updated reminder to the
 * caller, but only after such an edit.
 */
package com.dradenex.TV.ui.me.remind;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Remind;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.dradenex.TV.zx.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class RemindDetailActivity extends BaseActivity {

    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_remind_content)
    TextView tvRemindContent;
    @BindView(R.id.rv_times)
    RecyclerView rvTimes;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;
    @BindView(R.id.tv_wait)
    TextView tvWait;
    @BindView(R.id.tv_title_right)
    SkinTextView tvTitleRight;
    @BindView(R.id.bottom_remind_menu)
    ConstraintLayout bottomRemindMenu;

    /**
     * Type of the first remind time; it picks the label, the list layout and the formatting for
     * every time shown.
     */
    private int mRemindType;
    private Remind mRemind;
    /**
     * Set only after a successful edit; finish reads it to decide whether to return a result.
     */
    private boolean isChangeStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // If the extra is missing mRemind stays null and the no-argument initView returns early,
        // leaving the layout's defaults.
        if (getIntent() != null) {
            mRemind = (Remind) getIntent().getSerializableExtra("remind");
        }

        StatusBarUtil.darkMode(this);
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        setWhiteTitleBar("");
        tvTitleRight.setText(getResources().getString(R.string.edit));
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        tvTitleRight.setTextColor(getResources().getColor(R.color.grey_66));
        // The current time is written once on open and not refreshed.
        tvCurrentTime.setText(TimeUtils.s_long_2_str(System.currentTimeMillis()));

        initView();
    }

    private void initView() {
        if (mRemind == null) return;
        tvTitle.setText(mRemind.getTitle());

        List<Remind.MemorandumTextsBean> texts = mRemind.getMemorandumTexts();
        StringBuilder content = new StringBuilder();
        // Bodies are appended with no separator, so "Buy" and "milk" show as "Buymilk"; no texts
        // gives an empty string.
        if (texts != null && texts.size() > 0) {
            for (Remind.MemorandumTextsBean text : texts) {
                content.append(text.getBody());
            }
        }
        tvRemindContent.setText(content.toString());
        // Lets text longer than the view scroll inside it.
        tvRemindContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Colour 1, 2 and 3 pick the red, green and blue markers; setCompoundDrawables needs
        // explicit bounds, hence the 16dp square, and any other value removes the marker.
        if (mRemind.getColour() == 1) {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_sign_remind_red);
            drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
            tvTitle.setCompoundDrawables(drawable, null, null, null);
        } else if (mRemind.getColour() == 2) {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_sign_remind_green);
            drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
            tvTitle.setCompoundDrawables(drawable, null, null, null);
        } else if (mRemind.getColour() == 3) {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_sign_remind_blue);
            drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
            tvTitle.setCompoundDrawables(drawable, null, null, null);
        } else {
            tvTitle.setCompoundDrawables(null, null, null, null);
        }

        // The menu is shown only when getRemind() is 1, and is hidden again below when there are
        // no remind times.
        bottomRemindMenu.setVisibility(mRemind.getRemind() == 1 ? View.VISIBLE : View.GONE);
        if (mRemind.getRemindTimes() != null && mRemind.getRemindTimes().size() > 0) {
            if (mRemind.getRemindTimes() == null && mRemind.getRemindTimes().isEmpty()) return;
            // Only the first entry's type is read; it governs every entry in the list.
            mRemindType = mRemind.getRemindTimes().get(0).getType();
            // Type 1 shows the wait label; any other type shows the repetition label.
            if (mRemindType == 1) {
                tvWait.setText(getResources().getString(R.string.wait_remind));
            } else {
                tvWait.setText(getResources().getString(R.string.repetition_remind));
            }
            tvRemindTime.setText(TimeUtils.getFormatRemindTime(true, mRemind.getRemindTimes().get(0).getRemindTime(), mRemindType));

            // The first time is shown above; the rest go into the list
            if (mRemind.getRemindTimes().size() > 1) {
                List<Remind.RemindTimes> remindTimes = new ArrayList<>();
                for (int i = 0; i < mRemind.getRemindTimes().size(); i++) {
                    if (i > 0) {
                        remindTimes.add(mRemind.getRemindTimes().get(i));
                    }
                }
                rvTimes.setVisibility(View.VISIBLE);
                // Type 2 lays times out in a four-column grid; other types wrap them across rows.
                if (mRemindType == 2) {
                    rvTimes.setLayoutManager(new GridLayoutManager(this, 4));
                } else {
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
                    layoutManager.setFlexWrap(FlexWrap.WRAP);
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    rvTimes.setLayoutManager(layoutManager);
                }

                BaseQuickAdapter<Remind.RemindTimes, BaseViewHolder> remindAdapter = new BaseQuickAdapter<Remind.RemindTimes, BaseViewHolder>(R.layout.item_remind_detail, remindTimes) {
                    @Override
                    protected void convert(BaseViewHolder holder, Remind.RemindTimes remindTimes) {
                        // The header call passes true and list items pass false, each with the
                        // shared mRemindType.
                        holder.setText(R.id.tv_remind_time, TimeUtils.getFormatRemindTime(false, remindTimes.getRemindTime(), mRemindType));
                    }
                };
                rvTimes.setAdapter(remindAdapter);
            }
        } else {
            bottomRemindMenu.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.tv_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                Intent intent = new Intent(this, NewRemainActivity.class);
                intent.putExtra("remind", mRemind);
                // Request code 3333 is the one onActivityResult handles.
                startActivityForResult(intent, 3333);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, because the updated reminder travels in its "remind"
        // extra.
        if (requestCode == 3333 && resultCode == RESULT_OK && data != null) {
            mRemind = (Remind) data.getSerializableExtra("remind");
            isChangeStatus = true;
            initView();
            // Closing right after the update hands the new reminder back through finish.
            finish();
        }
    }

    @Override
    public void finish() {
        // Without an edit no result is set, so the caller receives the default cancelled result.
        if (isChangeStatus) {
            Intent intent = new Intent();
            intent.putExtra("remind", mRemind);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
