/*
 * EditText that, on every text change, removes everything except ASCII letters and characters in
 * the CJK range U+4E00 to U+9FA5, then moves the cursor to the end if anything was removed. The
 * filtering runs in onTextChanged through the static stringFilter, which can also be called on its
 * own.
 */
package com.elmezo.rompnroll.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class HanziAndEngEditText extends EditText {

    private String inputAfterText;
    private boolean resetText;
    private int cursorPos;
    private Context mContext;

    public HanziAndEngEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public HanziAndEngEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public HanziAndEngEditText(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    private void initEditText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters the whole current text rather than only the inserted span, so pasted
                // text is cleaned too.
                String editable = getText().toString();
                String str = stringFilter(editable);
                // The text is replaced only when filtering changed it. The setText call re-enters
                // this watcher, and that nested pass sees text that is already filtered and stops
                // here, which ends the recursion.
                if (!editable.equals(str)) {
                    setText(str);
                    // The cursor always goes to the end, so a filtered edit made in the middle of
                    // the text loses its cursor position.
                    setSelection(str.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * 过滤输入字符串，只允许输入英文大小字和汉字
     *
     * @throws PatternSyntaxException
     */
    static public String stringFilter(String str) throws PatternSyntaxException {
        // 只允许输入英文大小字和汉字
        String regEx = "[^a-zA-Z\u4E00-\u9FA5]";
        // Example: "ab1 中c!" becomes "ab中c", because the digit, the space and the punctuation all
        // match the negated class.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
