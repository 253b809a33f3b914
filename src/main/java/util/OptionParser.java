/*
 * Splits entered list text into trimmed, non-empty options.
 */
package util;

import java.util.ArrayList;
import java.util.List;

/**
 * 把输入的名单文字拆成选项：按英文逗号、中文逗号和换行分隔，去掉首尾空白和空项
 */
public class OptionParser {

    public static List<String> parse(String text) {
        List<String> options = new ArrayList<>();
        if (text == null) {
            return options;
        }
        // Commas of both widths, CR and LF all separate items, so "a, b，\r\n\nc" gives [a, b, c].
        // Parts left empty by repeated separators are dropped.
        for (String part : text.split("[,，\\r\\n]")) {
            String option = part.trim();
            if (!option.isEmpty()) {
                options.add(option);
            }
        }
        return options;
    }
}
