/*
 * Checks how SortHelper groups names by first letter and sorts them. Chinese names map to an
 * upper-case initial (张三 gives Z, 阿明 gives A), Latin names to their upper-cased first letter, and
 * digits, empty text or null to "#". toSortedModelList orders the wrapped models by letter with
 * "#" last, and rewrites the count map it is given so that the map holds exactly this list's count
 * per letter.
 */
package com.dradenex.TV.util;

import static org.junit.Assert.assertEquals;

import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.util.sortlist.SortHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortHelperTest {

    @Test
    public void groupsByFirstLetter() {
        assertEquals("Z", SortHelper.getFirstLetter("张三"));
        assertEquals("L", SortHelper.getFirstLetter("李四"));
        assertEquals("W", SortHelper.getFirstLetter("王五"));
        assertEquals("C", SortHelper.getFirstLetter("陈"));
        assertEquals("A", SortHelper.getFirstLetter("阿明"));
        assertEquals("B", SortHelper.getFirstLetter("bob"));
        assertEquals("#", SortHelper.getFirstLetter("123"));
        assertEquals("#", SortHelper.getFirstLetter(""));
        assertEquals("#", SortHelper.getFirstLetter(null));

        List<String> names = Arrays.asList("张三", "9号", "Bob", "阿明", "Anna", "李四", "bill");
        Map<String, Integer> exist = new HashMap<>();
        exist.put("Q", 7); // stale entries are dropped
        // The last argument picks the text each item is grouped and sorted by; the items here are
        // already strings.
        List<BaseSortModel<String>> sorted = SortHelper.toSortedModelList(names, exist, s -> s);
        List<String> order = new ArrayList<>();
        for (BaseSortModel<String> m : sorted) {
            order.add(m.getFirstLetter() + ":" + m.getBean());
        }
        // Within a letter, bill comes before Bob although plain String order would put "Bob"
        // first, since 'B' sorts before 'b'.
        assertEquals(Arrays.asList("A:Anna", "A:阿明", "B:bill", "B:Bob", "L:李四", "Z:张三", "#:9号"), order);
        Map<String, Integer> expected = new HashMap<>();
        expected.put("A", 2);
        expected.put("B", 2);
        expected.put("L", 1);
        expected.put("Z", 1);
        expected.put("#", 1);
        // Five letters with counts 2, 2, 1, 1 and 1 add up to the seven names; Q is gone.
        assertEquals(expected, exist);
    }
}
