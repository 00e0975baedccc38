/*
 * A clickable text span that draws a user's nickname in a link colour without underline and opens
 * that user's basic info screen on tap. setClickableSpan appends a nickname to a builder and links
 * only that appended range.
 */
package com.dradenex.TV.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.other.BasicInfoActivity;

public class UserClickableSpan extends ClickableSpan {

    /**
     * -1 means no custom colour; updateDrawState then uses the link_nick_name_color resource.
     */
    int color = -1;
    private Context context;
    private String userId;
    private String nickName;

    public UserClickableSpan(int color, Context context, String userId, String nickName) {
        if (color != -1) {
            this.color = color;
        }
        this.context = context;
        this.userId = userId;
        this.nickName = nickName;
    }

    public UserClickableSpan(Context context, String userId, String nickName) {
        this(-1, context, userId, nickName);
    }


    @Override
    public void onClick(View widget) {
        BasicInfoActivity.start(context, userId);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (color == -1) {
            ds.setColor(context.getResources().getColor(R.color.link_nick_name_color));
        } else {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }

    public static void setClickableSpan(Context context, SpannableStringBuilder builder, String nickName, String userId) {
        builder.append(nickName);
        int len = builder.length();
        int span = nickName.length();
        // The span covers the last nickName.length() characters: "Hi " plus "Ann" spans 3 to 6.
        // Exclusive bounds keep text inserted later at either edge out of the link. This helper
        // always uses the default colour.
        builder.setSpan(new UserClickableSpan(context, userId, nickName), len - span, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
