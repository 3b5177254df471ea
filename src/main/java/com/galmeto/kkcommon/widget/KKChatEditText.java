/*
 * Chat input that tracks @mentions inserted with addMention, colors them, keeps the cursor out of
 * them and deletes a whole mention on backspace. mentionIds maps each mention text, such as
 * "@Tom", to a user id, and mentionCounts records how many of it the text should hold; the key
 * listener, the selection callback and the setText override all read or reset these maps.
 * getResultString turns each tracked mention into the "[@_id]" form.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天输入框,处理@高亮显示以及删除
 */
public class KKChatEditText extends BaseEditText {

    //@的前缀标示
    public static String mentionPrefix = "[@_";
    public static String mentionSuffix = "]";

    public HashMap<String, Integer> mentionCounts = new HashMap<>();//处理同名的情况
    public HashMap<String, Long> mentionIds = new HashMap<>();

    public KKChatEditText(Context context) {
        super(context);
        initView();
    }

    public KKChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KKChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * 判断挫退键
     **/
    public static boolean handleBackspace(final KKChatEditText editText) {
        return editText.deleteMentionBeforeCursor();
    }


    /**
     * 对特殊字符进行转义
     **/
    public static String escapeRegex(String str) {
        if (str != null) {
            // Backslash comes first so that the backslashes added for later characters are not
            // escaped again; "a.b" becomes "a\.b".
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String key : fbsArr) {
                if (str.contains(key)) {
                    str = str.replace(key, "\\" + key);
                }
            }
        }
        return str;
    }


    /**
     * 添加@并高亮显示
     **/

    public void addMention(String name, Long userId) {
        // A name already tracked is not inserted again, and the text stays unchanged.
        if (mentionIds.get("@" + name) != null) {
            //重名问题
            return;
        }

        String mention = "@" + name;
        putMention(mention, userId);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The span covers the trailing space as well; EXCLUSIVE_EXCLUSIVE keeps text typed at
        // either edge from taking the color.
        spannableString.append(mention + " ");
        //设置对应的span
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D3870B")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Always appended at the end of the text, wherever the cursor is.
        append(spannableString);
    }

    /**
     * 保存@数据
     */
    public final void putMention(String name, Long userId) {
        mentionIds.put(name, userId);
        if (mentionCounts.containsKey(name)) {
            Integer count = mentionCounts.get(name);
            mentionCounts.put(name, ++count);
        } else
            mentionCounts.put(name, 1);
    }

    /**
     * 判断删除
     **/
    public final boolean deleteMentionBeforeCursor() {
        int selection = getSelectionStart();
        String text = getText().toString();
        Iterator<String> iter = mentionCounts.keySet().iterator();
        while (iter.hasNext()) {
            String mention = iter.next();
            int count = mentionCounts.get(mention);
            for (int i = 1; i <= count; i++) {
                //找到该mention，且恰好符合条件，光标在mention后面
                int indexOfNth = Util.indexOfNth(text, mention, i);
                // Matches only when the cursor sits right after a mention; with "hi @Tom " and the
                // cursor at 7, "@Tom" at 3 qualifies, characters 3 to 6 are removed and the cursor
                // is left at 3.
                if (indexOfNth != -1 && selection == indexOfNth + mention.length()) {
                    if (count > 1) {//只刪除一个@
                        mentionCounts.put(mention, --count);
                    } else {
                        mentionIds.remove(mention);
                        iter.remove();
                    }
                    // setText passes through the override below, which clears both maps if the
                    // deletion empties the text.
                    setText(getText().replace(indexOfNth, selection, ""));
                    setSelection(indexOfNth);//光标设置到@的开始位置
                    // Returning true tells the key listener to consume the delete key, so the
                    // default one-character delete does not also run.
                    return true;
                }
            }
        }
        return false;
    }

    public String getResultString() {
        String ret = getText().toString();
        List<String> keys = new ArrayList<>(mentionIds.keySet());
        // Longer mentions go first, so a shorter name that is a prefix does not match inside them.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        Iterator<String> iter = keys.iterator();
        String mention;
        while (iter.hasNext()) {
            mention = iter.next();
            // Each mention is escaped for use as a regex; with "@Tom" mapped to 12, "hi @Tom "
            // becomes "hi [@_12] ".
            ret = ret.replaceAll(escapeRegex(mention), mentionPrefix + String.valueOf(mentionIds.get(mention)) + mentionSuffix);
        }
        return ret;
    }

    /**
     * Returns the live map, so changes made by the caller alter the tracking.
     */
    public HashMap<String, Long> getIdList() {
        return mentionIds;
    }


    /**
     * 对于@的部分，光标不允许进入
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        DebugLogger.verbose("xyz", "kk===" + selStart + "," + selEnd);
        adjustSelection(selStart, selEnd);
    }

    /***
     * 文本重置时候重置@数据
     **/
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // The null check covers calls made by the super constructor, which run before field
        // initializers.
        if (mentionCounts != null && (text == null || text.length() == 0)) {
            mentionCounts.clear();
            mentionIds.clear();
        }
    }

    /**
     * 始终确保光标不允许进入@里面
     **/
    public final void adjustSelection(int selStart, int selEnd) {
        String text = getText().toString();
        if (mentionCounts == null || mentionCounts.size() == 0) return;
        Iterator<String> iter = mentionCounts.keySet().iterator();
        while (iter.hasNext()) {
            String mention = iter.next();
            int count = mentionCounts.get(mention);
            for (int i = 1; i <= count; i++) {
                //找到该mention，且光标落在mention内部
                int indexOfNth = Util.indexOfNth(text, mention, i);
                // Only selStart is checked, and only a position strictly inside a mention moves:
                // "@Tom" at 2 sends 3 or 4 back to 2 and sends 5 forward to 6. The resulting
                // setSelection re-enters onSelectionChanged, but the new position is on an edge,
                // so nothing moves again.
                if (indexOfNth != -1 && selStart > indexOfNth && selStart < indexOfNth + mention.length()) {
                    if (selStart <= indexOfNth + mention.length() / 2)
                        setSelection(indexOfNth);
                    else
                        setSelection(indexOfNth + mention.length());
                    return;
                }
            }
        }
    }

    public final void initView() {
        // Replaces any XML input type with plain text without suggestions.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Any later setOnKeyListener call replaces this one and drops mention deletion.
        setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DEL)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    return handleBackspace(KKChatEditText.this);
                }
                return false;
            }
        });
    }

}
