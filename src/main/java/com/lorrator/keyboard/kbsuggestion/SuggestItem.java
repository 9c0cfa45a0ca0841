package com.lorrator.keyboard.kbsuggestion;

/**
 * One spelling suggestion: a dictionary term, its edit distance from the looked-up input and its
 * dictionary count. Items sort by distance ascending, then by count descending, so the first item
 * of a sorted list is the best suggestion.
 */
public class SuggestItem implements Comparable<SuggestItem> {

    /**
     * The suggested word, or for lookupCompound the corrected words joined by single spaces.
     */
    public String term;
    /**
     * Damerau-Levenshtein (optimal string alignment) distance between the input and term.
     */
    public int distance;
    /**
     * How often term occurs in the dictionary. A higher count ranks first among equal distances.
     */
    public long count;

    public SuggestItem(String term, int distance, long count) {
        this.term = term;
        this.distance = distance;
        this.count = count;
    }

    /**
     * Smaller distance first; at equal distance the higher count comes first.
     */
    @Override
    public int compareTo(SuggestItem other) {
        if (distance != other.distance) {
            return Integer.compare(distance, other.distance);
        }
        return Long.compare(other.count, count);
    }
}
