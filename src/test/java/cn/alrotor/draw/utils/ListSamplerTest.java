/*
 * Checks ListSampler's three draws against plain lists and the native random-number range they
 * rest on: a unique draw takes its picks out of the list it is given, the copy variant leaves its
 * list untouched, and a repeatable draw may pick one element many times.
 */
package cn.alrotor.draw.utils;

import static org.junit.Assert.*;

import cn.alrotor.jni.RandomGeneratorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

/** Under Robolectric: its sandbox loads random-lib, which a JVM loads in one class loader only. */
@RunWith(RobolectricTestRunner.class)
public class ListSamplerTest {

    @Test
    public void uniqueTakesTheDrawnNamesOutOfTheList() {
        List<String> names = new ArrayList<>(List.of("a", "b", "c", "d"));
        List<String> drawn = ListSampler.drawRandomUnique(names, 3);
        assertEquals(3, new HashSet<>(drawn).size());
        // Four names minus three unique picks leaves exactly one name, and that name was not
        // picked.
        assertEquals(1, names.size());
        assertFalse(drawn.contains(names.get(0)));
        // Asking for 2 from a one-name list gives back just that name, so an oversized count
        // returns the whole list rather than failing.
        assertEquals(names, ListSampler.drawRandomUnique(new ArrayList<>(names), 2));
    }

    @Test
    public void copyLeavesTheListWholeAndRepeatableRepeats() {
        List<String> names = List.of("a", "b"); // unmodifiable: a removal would throw
        assertEquals(Set.copyOf(names), new HashSet<>(ListSampler.drawRandomUniqueCopy(names, 2)));
        assertEquals(List.of("a", "a", "a"), ListSampler.drawRandomRepeatable(List.of("a"), 3));
        // An empty list yields an empty result for any count, not an error.
        assertTrue(ListSampler.drawRandomRepeatable(List.of(), 3).isEmpty());
    }

    @Test
    public void nativeRandomLiesFromStartToEndBothIncluded() {
        Set<Integer> seen = new HashSet<>();
        // With 300 draws over three values, the chance of missing one is about 3·(2/3)^300, so the
        // range check is practically never flaky.
        for (int i = 0; i < 300; i++) {
            seen.add(RandomGeneratorUtils.getInstance().generateRandomNumberMaxInRange(3, 5));
        }
        assertEquals(Set.of(3, 4, 5), seen);
    }
}
