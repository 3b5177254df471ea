/*
 * Single callback that reports a chosen position as an int.
 */
package app.live.news.comment;

public interface PositionListener {
    public void onPositionSelected(int position);
}
