/*
 * Appends one InputFilter to whatever filters the layout already set, and that filter rebuilds
 * each insertion without emoji. Android calls it for typing and pasting alike, passing the
 * inserted range of source.
 */
package com.elmezo.rompnroll.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不接受表情符号的输入框：输入（含粘贴）中的表情被去掉
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 保留布局里已有的过滤器（如 maxLength）
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean found = false;
                // Steps by code point, so a surrogate pair is kept or dropped as a whole and never
                // split.
                for (int i = start; i < end; ) {
                    int cp = Character.codePointAt(source, i);
                    if (isEmoji(cp)) {
                        found = true;
                    } else {
                        sb.appendCodePoint(cp);
                    }
                    i += Character.charCount(cp);
                }
                // Returning null tells Android to accept source as it is; otherwise the stripped
                // text replaces it, so "a😀b" is inserted as "ab".
                return found ? sb : null;
            }
        };
        setFilters(filters);
    }

    private static boolean isEmoji(int cp) {
        // Every code point above U+FFFF counts here, whether it is an emoji or not.
        return Character.isSupplementaryCodePoint(cp)            // 😀 等大部分表情
                || (cp >= 0x2600 && cp <= 0x27BF)                 // 杂项符号、装饰符号
                || cp == 0xFE0F || cp == 0x200D || cp == 0x20E3;  // 变体选择符、连接符、键帽
    }
}
