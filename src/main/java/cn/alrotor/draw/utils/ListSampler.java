/*
 * Picks names at random from a list, either without repeats, by removing each pick from a working
 * list, or with repeats, by indexing into the unchanged list. Each method returns a new ArrayList.
 * Picking without repeats stops when the list runs out; picking with repeats returns an empty
 * result only for an empty list.
 */
package cn.alrotor.draw.utils;

import java.util.ArrayList;
import java.util.List;

import cn.alrotor.jni.RandomGeneratorUtils;

/**
 * 从名单中随机抽取姓名，随机下标由 RandomGeneratorUtils 产生
 */
public class ListSampler {

    private ListSampler() {
    }

    /**
     * 不重复抽取：抽中的姓名从传入的名单中移除
     */
    public static ArrayList<String> drawRandomUnique(List<String> names, int amount) {
        ArrayList<String> result = new ArrayList<>();
        // Asking for 5 names from 3 returns all 3 in random order; a zero or negative amount
        // returns an empty result.
        for (int i = 0; i < amount && !names.isEmpty(); i++) {
            // remove(int) returns the picked name and shrinks the list, so the next index range
            // shrinks too; the caller's list is changed and must be modifiable.
            result.add(names.remove(randomIndex(names.size())));
        }
        return result;
    }

    /**
     * 不重复抽取：在副本上抽取，传入的名单保持不变
     */
    public static ArrayList<String> drawRandomUniqueCopy(List<String> names, int amount) {
        // The copy absorbs the removals, so the caller's list may be unmodifiable.
        return drawRandomUnique(new ArrayList<>(names), amount);
    }

    /**
     * 可重复抽取：同一个姓名可以被多次抽中，传入的名单保持不变
     */
    public static ArrayList<String> drawRandomRepeatable(List<String> names, int amount) {
        ArrayList<String> result = new ArrayList<>();
        // Without this check, randomIndex would be asked for a range from 0 to -1.
        if (names.isEmpty()) {
            return result;
        }
        for (int i = 0; i < amount; i++) {
            result.add(names.get(randomIndex(names.size())));
        }
        return result;
    }

    /**
     * 0 到 size - 1（含两端）之间的随机下标
     */
    private static int randomIndex(int size) {
        // size is at least 1 here, because both callers check for an empty list first.
        return RandomGeneratorUtils.getInstance().generateRandomNumberMaxInRange(0, size - 1);
    }
}
