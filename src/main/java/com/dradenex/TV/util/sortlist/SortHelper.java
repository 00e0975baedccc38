package com.dradenex.TV.util.sortlist;

import java.nio.charset.Charset;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sorting by index letter. A name's letter is its first character's: a Latin letter itself
 * (upper case), a Chinese character the initial of its pinyin (GB2312 level-1 characters, by
 * their code ranges), anything else "#". Items are ordered A-Z then "#", and by name within a
 * letter.
 */
public class SortHelper {

    public interface NameMapping<T> {
        String getName(T bean);
    }

    /** GB2312 code of the first character of each initial's block. */
    private static final int[] GB_START = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
            49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final char[] GB_LETTER = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};
    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * Wraps, letters and sorts the beans. existMap (if given) is cleared and then holds each
     * letter present with its number of items.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<BaseSortModel<T>> toSortedModelList(List<T> beans, Map existMap, NameMapping<T> mapping) {
        List<BaseSortModel<T>> list = new ArrayList<>();
        if (existMap != null) {
            existMap.clear();
        }
        if (beans == null) {
            return list;
        }
        List<String> names = new ArrayList<>();
        for (T bean : beans) {
            BaseSortModel<T> m = new BaseSortModel<>();
            m.bean = bean;
            String name = mapping.getName(bean);
            m.setFirstLetter(getFirstLetter(name));
            list.add(m);
            names.add(name == null ? "" : name);
            if (existMap != null) {
                Object n = existMap.get(m.getFirstLetter());
                existMap.put(m.getFirstLetter(), n instanceof Integer ? (Integer) n + 1 : 1);
            }
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, (a, b) -> {
            String la = list.get(a).getFirstLetter(), lb = list.get(b).getFirstLetter();
            if (!la.equals(lb)) {
                if (la.equals("#")) return 1;
                if (lb.equals("#")) return -1;
                return la.compareTo(lb);
            }
            return collator.compare(names.get(a), names.get(b));
        });
        List<BaseSortModel<T>> sorted = new ArrayList<>(list.size());
        for (int i : order) {
            sorted.add(list.get(i));
        }
        return sorted;
    }

    /** "A"-"Z" or "#" for the first character of name. */
    public static String getFirstLetter(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        if (c >= 0x4E00 && c <= 0x9FA5) {
            byte[] b = String.valueOf(c).getBytes(GB2312);
            if (b.length == 2) {
                int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
                for (int i = 0; i < GB_LETTER.length; i++) {
                    if (code >= GB_START[i] && code < GB_START[i + 1]) {
                        return String.valueOf(GB_LETTER[i]);
                    }
                }
            }
        }
        return "#";
    }
}
