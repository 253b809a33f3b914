/*
 * Turns a roster into a JSON string with a new Gson instance, for sharing as text.
 */
package share;

import cn.alrotor.draw.entity.Roster;

import com.google.gson.Gson;

/**
 * 名单的分享内容：名单转成 JSON
 */
public class RosterShareUtils {

    public static String toShareText(Roster roster) {
        return new Gson().toJson(roster);
    }
}
