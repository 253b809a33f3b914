/*
 * Limits a text field to integers within a range. It builds the text as it would look after the
 * edit and accepts the edit only if that text parses as an int in range. The bounds may be given
 * in either order.
 */
package cn.alrotor.draw.filter;

import android.text.InputFilter;
import android.text.Spanned;

import cn.alrotor.app.libcommon.utils.TextCheckUtils;

public class RangeInputFilter implements InputFilter {

    private int min;
    private int max;

    public RangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // The check runs on the whole source, not only the start..end slice.
        if (TextCheckUtils.shouldReject(source.toString())) return "";

        // A lone minus sign is accepted without parsing, so a negative number can be started; "-"
        // by itself would fail to parse.
        if ("-".equals(source.toString())) {
            return null;
        }

        try {
            // Rebuilds the resulting text: the part of dest before dstart, the inserted slice,
            // then the part of dest after dend. For example, dest "12" with "5" typed at the end
            // gives "125", which range 0..100 rejects. Returning null keeps the edit, while ""
            // replaces the inserted text with nothing.
            int intValue = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
            if (inRange(min, max, intValue)) {
                return null;
            }
        } catch (NumberFormatException e) {

        }
        return "";
    }

    private boolean inRange(int a, int b, int c) {
        // Works with reversed bounds too: min 10 and max 1 accept values from 1 to 10 inclusive.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
