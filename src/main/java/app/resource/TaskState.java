/*
 * Records a task's type, level, rank and timing, plus start, current and end PkScore nodes.
 */
package app.resource;

public class TaskState {

    public int type;
    public int level;
    public int rank;
    public long offset;
    public long startTime;
    public long endTime;
    public long duration;
    public String title;
    public PkScore startNode, currentNode, endNode;
}
