/*
 * Turns bracketed text tokens such as "[smile]" into inline emoji images as text is entered into a
 * field. The constructor builds a regex over every token in faceScr and a map from each token to
 * the image at the same index in faceImages. filter scans only the newly inserted text and
 * attaches an image span over each match. Tokens that are already in the field are not scanned
 * again.
 */
package com.dradenex.TV.util.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.ArrayMap;

import androidx.core.content.ContextCompat;

import com.dradenex.TV.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情过滤器
 */
public class EmojiInputFilter implements InputFilter {

	/**
	 * Parallel to faceScr: the image at index i is shown for the token at index i, so an entry
	 * added to one array must be added at the same index in the other.
	 */
	private static final int[] faceImages = {
			R.mipmap.emoji1,
			R.mipmap.emoji2,
			R.mipmap.emoji3,
			R.mipmap.emoji4,
			R.mipmap.emoji5,
			R.mipmap.emoji6,
			R.mipmap.emoji7,
			R.mipmap.emoji8,
			R.mipmap.emoji9,
			R.mipmap.emoji10,
			R.mipmap.emoji11,
			R.mipmap.emoji12,
			R.mipmap.emoji13,
			R.mipmap.emoji14,
			R.mipmap.emoji15,
			R.mipmap.emoji16,
			R.mipmap.emoji17,
			R.mipmap.emoji18,
			R.mipmap.emoji19,
			R.mipmap.emoji20,
			R.mipmap.emoji21,
			R.mipmap.emoji22,
			R.mipmap.emoji23,
			R.mipmap.e_del,
			R.mipmap.emoji24,
			R.mipmap.emoji25,
			R.mipmap.emoji26,
			R.mipmap.emoji27,
			R.mipmap.emoji28,
			R.mipmap.emoji29,
			R.mipmap.emoji30,
			R.mipmap.emoji31,
			R.mipmap.emoji32,
			R.mipmap.emoji33,
			R.mipmap.emoji34,
			R.mipmap.emoji35,
			R.mipmap.emoji36,
			R.mipmap.emoji37,
			R.mipmap.emoji38,
			R.mipmap.emoji39,
			R.mipmap.emoji40,
			R.mipmap.emoji41,
			R.mipmap.emoji42,
			R.mipmap.emoji43,
			R.mipmap.emoji44,
			R.mipmap.emoji45,
			R.mipmap.emoji46,
			R.mipmap.e_del,
			R.mipmap.emoji47,
			R.mipmap.emoji48,
			R.mipmap.emoji49,
			R.mipmap.emoji50,
			R.mipmap.emoji51,
			R.mipmap.emoji52,
			R.mipmap.emoji53,
			R.mipmap.emoji54,
			R.mipmap.emoji55,
			R.mipmap.emoji56,
			R.mipmap.emoji57,
			R.mipmap.emoji58,
			R.mipmap.emoji59,
			R.mipmap.emoji60,
			R.mipmap.emoji61,
			R.mipmap.emoji62,
			R.mipmap.emoji63,
			R.mipmap.emoji64,
			R.mipmap.emoji65,
			R.mipmap.emoji66,
			R.mipmap.emoji67,
			R.mipmap.emoji68,
			R.mipmap.emoji69,
			R.mipmap.e_del,
			R.mipmap.emoji70,
			R.mipmap.emoji71,
			R.mipmap.emoji72,
			R.mipmap.emoji73,
			R.mipmap.emoji74,
			R.mipmap.emoji75,
			R.mipmap.emoji76,
			R.mipmap.emoji77,
			R.mipmap.emoji78,
			R.mipmap.emoji79,
			R.mipmap.emoji80,
			R.mipmap.emoji81,
			R.mipmap.emoji82,
			R.mipmap.emoji83,
			R.mipmap.emoji84,
			R.mipmap.emoji85,
			R.mipmap.emoji86,
			R.mipmap.emoji87,
			R.mipmap.emoji88,
			R.mipmap.emoji89,
			R.mipmap.e_del
	};

	/**
	 * The "[del]" entries sit at the same indexes as e_del in faceImages, so all of them map to
	 * one image.
	 */
	private static final String[] faceScr = {
			"[smile]",
			"[wink]",
			"[amazed]",
			"[grievance]",
			"[sad]",
			"[crying]",
			"[smirk]",
			"[click]",
			"[scorn]",
			"[arrogant]",
			"[angry]",
			"[mad]",
			"[blush]",
			"[infatuated]",
			"[kiss]",
			"[eyes_closed]",
			"[miser]",
			"[ill]",
			"[shut_up]",
			"[tongue_thrust]",
			"[naughty]",
			"[hanhan]",
			"[vomiting]",
			"[del]",
			"[nausea]",
			"[doubt]",
			"[asleep]",
			"[sleepy]",
			"[halo]",
			"[speechless]",
			"[supercilious_look]",
			"[but]",
			"[shock]",
			"[scare]",
			"[fear]",
			"[snag]",
			"[chaos]",
			"[cool]",
			"[hum]",
			"[ah]",
			"[frown]",
			"[raise_eyebrows]",
			"[explore]",
			"[play_handsome]",
			"[scold]",
			"[in_rage]",
			"[perm]",
			"[del]",
			"[tear]",
			"[laugh_cry]",
			"[depressed]",
			"[yawn]",
			"[angel]",
			"[devil]",
			"[perm_01]",
			"[clown]",
			"[shut_up01]",
			"[strabism]",
			"[slap]",
			"[facepalm]",
			"[bier]",
			"[lookon]",
			"[embarrassed]",
			"[likes]",
			"[come_on]",
			"[beckoning]",
			"[heartbroking]",
			"[handshake]",
			"[great]",
			"[weak]",
			"[yeah]",
			"[del]",
			"[high_five]",
			"[clap]",
			"[rock]",
			"[fist]",
			"[right_pointing]",
			"[left_pointing]",
			"[ok]",
			"[pray]",
			"[lip]",
			"[rose]",
			"[flower]",
			"[balloon]",
			"[gift]",
			"[cake]",
			"[cheers]",
			"[mojito]",
			"[beer]",
			"[milky_tea]",
			"[coffee]",
			"[fireworks]",
			"[del]"
	};

	private Context context;
	private final String regex;
	private final Pattern pattern;

	/**
	 * Token-to-image lookup; every token the regex can match is a key here.
	 */
	private ArrayMap<String, Integer> faceBook;

	private int emojiDpSize;

	public EmojiInputFilter(Context context) {
		this.context = context;

		// The regex is built once and shared by filter and addEmojiSpans.
		regex = buildRegex();
		pattern = Pattern.compile(regex);

		faceBook = buildEmojiToRes();

		// Converts the dp size to pixels using the system display density, rounding to the nearest
		// pixel. At density 2.0, 20 * 2.0 + 0.5 = 40.5, which truncates to 40 px; at density 1.5
		// it gives 30 px.
		int emoji = 20;	// 20dp
		emojiDpSize = (int)(emoji * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Narrows the input to the inserted range, so a token split across separate insertions is
		// never matched.
		if(end > start) {
			source = source.subSequence(start, end);
		}

		// 为空时直接返回null，表示原样接受输入代表接受所有字符
		if(TextUtils.isEmpty(source)) {
			// Returning null keeps the input as typed.
			return null;
		}

		// 不包含表情，直接返回null表示接受所有字符输入
		if(pattern.matcher(source).find()) {
			// The returned text replaces the inserted range in place of source.
			return addEmojiSpans(source);
		}

		return null;
	}

	private CharSequence addEmojiSpans(CharSequence source) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(source);

		// 通过正则找到source中的emoji，进行匹配
		final Matcher matcher = pattern.matcher(source);
		// Each match gets its own Drawable and span, because a span object can be attached to only
		// one range.
		while (matcher.find()) {

			// 找到对应当前机器密度参数的emoji图片
			final int resId = faceBook.get(matcher.group());
			Drawable d = ContextCompat.getDrawable(context, resId);
			// Square bounds fix the image at emojiDpSize regardless of the image's own size.
			d.setBounds(0, 0, emojiDpSize, emojiDpSize);
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
			// EXCLUSIVE_EXCLUSIVE keeps text typed directly before or after the token out of the
			// image span.
			spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannable;
	}

	/**
	 * 创建正则式(即：(\[smile\]|\[wink\]|\[amazed\]......).
	 */
	private String buildRegex() {
		// The capacity is only an initial sizing hint, because quoted tokens are much longer than
		// three characters.
		StringBuilder sb = new StringBuilder(faceScr.length * 3);
		sb.append('(');

		for(String face : faceScr) {
			// 用Pattern.quote(face)，避免【、】匹配到错误的东西。
			sb.append(Pattern.quote(face));
			// A '|' follows each alternative, including the last one, which is handled after the
			// loop.
			sb.append('|');
		}

		// 将最后一个|更改为)
		sb.replace(sb.length() - 1, sb.length(), ")");

		return sb.toString();
	}

	/**
	 * 构建emoji文本集 -> 图片集Map
	 */
	private ArrayMap<String, Integer> buildEmojiToRes() {
		// A length mismatch would pair tokens with the wrong images, so the constructor fails
		// instead of building the map.
		if(faceImages.length != faceScr.length) {
			throw new IllegalStateException("Emoji resource ID/text mismatch");
		}

		ArrayMap<String, Integer> emojiToRes = new ArrayMap<String, Integer>(faceScr.length);
		for(int i = 0; i < faceImages.length; i++) {
			// Repeated "[del]" keys overwrite the same entry with the same e_del value, so the map
			// holds fewer entries than the arrays.
			emojiToRes.put(faceScr[i], faceImages[i]);
		}

		return emojiToRes;
	}
}
