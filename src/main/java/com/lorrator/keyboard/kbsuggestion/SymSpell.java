package com.lorrator.keyboard.kbsuggestion;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Symmetric-delete spelling corrector. Every dictionary word is indexed under all strings reached
 * by deleting up to maxDictionaryEditDistance characters from its first prefixLength characters.
 * A lookup generates the same kind of deletes from the input and every word met under one of them
 * is verified with a real Damerau-Levenshtein (optimal string alignment) distance, so a suggestion
 * is never farther from the input than the requested maxEditDistance.
 *
 * Words are stored and compared in lowercase (Locale.ROOT). The class is not synchronized: build
 * the whole dictionary first, then look up, and never add words while a lookup may run.
 */
public class SymSpell {

    /**
     * How many suggestions lookup returns.
     */
    public enum Verbosity {
        /** Only the best suggestion: smallest distance, then highest count. */
        Top
    }

    private static final String[] NO_WORDS = new String[0];

    private final int maxDictionaryEditDistance;
    private final int prefixLength;
    private final long countThreshold;
    /** Words whose count reached countThreshold; only these are suggested. */
    private final Map<String, Long> words;
    /** A delete of a word prefix, mapped to every word that produces it. */
    private final Map<String, String[]> deletes;
    /** Length of the longest word, so inputs that are far too long are rejected at once. */
    private int maxLength = 0;

    /**
     * @param initialCapacity           expected number of words, used to size the maps
     * @param maxDictionaryEditDistance largest maxEditDistance a lookup may ask for
     * @param prefixLength              how many leading characters are indexed; must be greater than
     *                                  maxDictionaryEditDistance (7 is the usual choice)
     * @param countThreshold            count a word needs before it is suggested
     */
    public SymSpell(int initialCapacity, int maxDictionaryEditDistance, int prefixLength, int countThreshold) {
        this.maxDictionaryEditDistance = maxDictionaryEditDistance;
        this.prefixLength = prefixLength;
        this.countThreshold = countThreshold;
        this.words = new HashMap<>(initialCapacity);
        this.deletes = new HashMap<>(initialCapacity);
    }

    /**
     * Adds count to the word's count, creating the word if it is new; a new word whose count is
     * below countThreshold is ignored. Returns true only when the word is added by this call.
     */
    public boolean createDictionaryEntry(String key, long count) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        String word = key.toLowerCase(Locale.ROOT);
        Long known = words.get(word);
        if (known != null) {
            words.put(word, known + count);
            return false;
        }
        if (count < countThreshold) {
            return false;
        }
        words.put(word, count);
        maxLength = Math.max(maxLength, word.length());
        Set<String> edits = new HashSet<>();
        String prefix = word.length() > prefixLength ? word.substring(0, prefixLength) : word;
        edits.add(prefix);
        addDeletes(prefix, 0, edits);
        for (String delete : edits) {
            String[] list = deletes.get(delete);
            if (list == null) {
                deletes.put(delete, new String[] {word});
            } else {
                String[] grown = Arrays.copyOf(list, list.length + 1);
                grown[list.length] = word;
                deletes.put(delete, grown);
            }
        }
        return true;
    }

    /**
     * The best suggestion for one word (Verbosity.Top), as a list of at most one item. An exact
     * dictionary hit comes back at distance 0. maxEditDistance must lie between 0 and
     * maxDictionaryEditDistance. A null input gives an empty list.
     */
    public List<SuggestItem> lookup(String input, Verbosity verbosity, int maxEditDistance) {
        List<SuggestItem> found = new ArrayList<>();
        if (input == null) {
            return found;
        }
        String phrase = input.toLowerCase(Locale.ROOT);
        int inputLength = phrase.length();
        if (inputLength - maxEditDistance > maxLength) {
            return found;
        }
        Long exact = words.get(phrase);
        if (exact != null) {
            found.add(new SuggestItem(phrase, 0, exact));
            return found;
        }
        if (maxEditDistance == 0) {
            return found;
        }
        // The limit shrinks to the best distance found so far.
        int limit = maxEditDistance;
        Set<String> seenWords = new HashSet<>();
        seenWords.add(phrase);
        Set<String> seenDeletes = new HashSet<>();
        int inputPrefixLength = Math.min(inputLength, prefixLength);
        Deque<String> queue = new ArrayDeque<>();
        queue.add(phrase.substring(0, inputPrefixLength));
        // Breadth first, so candidates come in order of how many characters were deleted.
        while (!queue.isEmpty()) {
            String candidate = queue.poll();
            int lengthDiff = inputPrefixLength - candidate.length();
            if (lengthDiff > limit) {
                break;
            }
            for (String word : deletes.getOrDefault(candidate, NO_WORDS)) {
                if (Math.abs(word.length() - inputLength) > limit || !seenWords.add(word)) {
                    continue;
                }
                int distance = distance(phrase, word, limit);
                if (distance < 0) {
                    continue;
                }
                if (distance < limit) {
                    limit = distance;
                    found.removeIf(item -> item.distance > distance);
                }
                found.add(new SuggestItem(word, distance, words.get(word)));
            }
            if (lengthDiff < limit) {
                for (int i = 0; i < candidate.length(); i++) {
                    String delete = candidate.substring(0, i) + candidate.substring(i + 1);
                    if (seenDeletes.add(delete)) {
                        queue.add(delete);
                    }
                }
            }
        }
        Collections.sort(found);
        if (found.size() > 1) {
            return new ArrayList<>(found.subList(0, 1));
        }
        return found;
    }

    /**
     * Corrects a whole phrase: each whitespace-separated word becomes its Top suggestion, or stays
     * as typed when there is none, joined by single spaces. Always returns exactly one item.
     */
    public List<SuggestItem> lookupCompound(String text, int maxEditDistance) {
        String[] tokens = text.trim().split("\\s+");
        List<String> parts = new ArrayList<>();
        for (String token : tokens) {
            List<SuggestItem> top = lookup(token, Verbosity.Top, maxEditDistance);
            parts.add(top.isEmpty() ? token : top.get(0).term);
        }
        String typed = String.join(" ", tokens).toLowerCase(Locale.ROOT);
        String result = String.join(" ", parts);
        List<SuggestItem> list = new ArrayList<>();
        list.add(new SuggestItem(result, distance(typed, result.toLowerCase(Locale.ROOT), Integer.MAX_VALUE), 0));
        return list;
    }

    /** Collects every string made by deleting 1 to maxDictionaryEditDistance characters of word. */
    private void addDeletes(String word, int depth, Set<String> edits) {
        if (depth >= maxDictionaryEditDistance) {
            return;
        }
        for (int i = 0; i < word.length(); i++) {
            String delete = word.substring(0, i) + word.substring(i + 1);
            if (edits.add(delete)) {
                addDeletes(delete, depth + 1, edits);
            }
        }
    }

    /**
     * Optimal string alignment distance: insertions, deletions, substitutions and swaps of two
     * adjacent characters each cost 1, and no substring is edited twice. Returns -1 as soon as the
     * distance is sure to exceed max (a row's minimum never decreases in later rows).
     */
    public static int distance(String a, String b, int max) {
        if (a.equals(b)) {
            return 0;
        }
        int n = a.length();
        int m = b.length();
        if (Math.abs(n - m) > max) {
            return -1;
        }
        int[] twoBack = new int[m + 1];
        int[] previous = new int[m + 1];
        int[] current = new int[m + 1];
        for (int j = 0; j <= m; j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= n; i++) {
            current[0] = i;
            int rowMin = i;
            for (int j = 1; j <= m; j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                int value = Math.min(Math.min(previous[j] + 1, current[j - 1] + 1), previous[j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    value = Math.min(value, twoBack[j - 2] + 1);
                }
                current[j] = value;
                rowMin = Math.min(rowMin, value);
            }
            if (rowMin > max) {
                return -1;
            }
            int[] spare = twoBack;
            twoBack = previous;
            previous = current;
            current = spare;
        }
        return previous[m] <= max ? previous[m] : -1;
    }
}
