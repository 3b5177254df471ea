/*
 * Counts hits, misses, errors and a total over a start-to-end time span.
 */
package app.resource;

public class StatRecord {

    public long startTime;
    public long endTime;
    public int hits, misses, errors, total;
}
