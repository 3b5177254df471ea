/*
 * Plain record of a task's kind, state, location, priority, weight, expiry, retries and start
 * time.
 */
package app.resource;

public class TaskInfo {
    public String title;
    public int kind;
    public int state;
    public String url;
    public String path;
    public int priority;
    public int weight;
    public long expireTime;
    public int retries;
    public long startTime;
}
