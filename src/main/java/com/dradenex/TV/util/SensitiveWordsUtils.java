package com.dradenex.TV.util;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Banned-word matching over a character trie (DFA). At each position the longest banned word
 * starting there is taken; matching is case-insensitive for Latin letters.
 */
public class SensitiveWordsUtils {

    private static class Node {
        final Map<Character, Node> next = new HashMap<>();
        boolean end;
    }

    private static volatile Node sRoot = new Node();

    /** Replaces the word list. Blank entries are ignored. */
    public static void init(Set<String> words) {
        Node root = new Node();
        if (words != null) {
            for (String w : words) {
                if (w == null || w.trim().isEmpty()) {
                    continue;
                }
                Node n = root;
                for (char ch : w.trim().toCharArray()) {
                    n = n.next.computeIfAbsent(Character.toLowerCase(ch), k -> new Node());
                }
                n.end = true;
            }
        }
        sRoot = root;
    }

    public static boolean contains(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (matchLength(text, i) > 0) {
                return true;
            }
        }
        return false;
    }

    /** The banned words found in text, in order of first appearance (as they are written in text). */
    public static Set<String> getSensitiveWord(String text) {
        Set<String> found = new LinkedHashSet<>();
        if (text == null) {
            return found;
        }
        for (int i = 0; i < text.length(); i++) {
            int len = matchLength(text, i);
            if (len > 0) {
                found.add(text.substring(i, i + len));
                i += len - 1;
            }
        }
        return found;
    }

    /** Each character of every banned word found is replaced by replaceChar. */
    public static String replaceSensitiveWord(String text, String replaceChar) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            int len = matchLength(text, i);
            if (len > 0) {
                for (int k = 0; k < len; k++) {
                    sb.append(replaceChar);
                }
                i += len - 1;
            } else {
                sb.append(text.charAt(i));
            }
        }
        return sb.toString();
    }

    /** Length of the longest banned word starting at begin, 0 if none. */
    private static int matchLength(String text, int begin) {
        Node n = sRoot;
        int longest = 0;
        for (int i = begin; i < text.length(); i++) {
            n = n.next.get(Character.toLowerCase(text.charAt(i)));
            if (n == null) {
                break;
            }
            if (n.end) {
                longest = i - begin + 1;
            }
        }
        return longest;
    }
}
