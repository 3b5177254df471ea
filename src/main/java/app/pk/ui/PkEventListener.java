/*
 * Callbacks the PK logic fires on countdown ticks, score changes, start, end and reset, plus a
 * query whether PK is running.
 */
package app.pk.ui;

/**
 * PK事件监听器接口
 * 用于监听PK核心逻辑的各种事件
 */
public interface PkEventListener {
    /**
     * PK剩余时间变化回调
     */
    void onTimeTick(long leftTime);

    /**
     * PK小分变化时回调
     */
    void onScoreChanged(long score);

    /**
     * PK开始时回调
     */
    void onPkStart();

    /**
     * PK结束时回调
     */
    void onPkEnd();

    /**
     * PK重置时回调
     */
    void onPkReset();

    Boolean isPkRunning();
}
