/*
 * Scans the text one UTF-16 char at a time and rejects it at the first surrogate or other-symbol
 * char; an empty text passes.
 */
package cn.alrotor.app.libcommon.utils;

/**
 * 输入检查：数字输入框不收表情等符号。
 */
public class TextCheckUtils {

    /**
     * 含有代理对（表情等补充平面字符）或其他符号类字符时返回 true。
     */
    public static boolean shouldReject(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }
}
