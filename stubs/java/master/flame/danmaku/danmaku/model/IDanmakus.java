// Stand-in for DanmakuFlameMaster (master.flame.danmaku): a collection of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    abstract class Consumer<Progress, Result> {
        /**
         * The library's Consumer also has remove actions; this stub offers only continue and
         * break.
         */
        public static final int ACTION_CONTINUE = 0;
        public static final int ACTION_BREAK = 1;

        /** ACTION_CONTINUE or ACTION_BREAK. */
        public abstract int accept(Progress t);

        public void before() {
        }

        public void after() {
        }

        public Result result() {
            return null;
        }
    }

    abstract class DefaultConsumer<Progress> extends Consumer<Progress, Void> {
    }

    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    boolean contains(BaseDanmaku item);

    int size();

    boolean isEmpty();

    void clear();

    Collection<BaseDanmaku> getCollection();

    void forEachSync(Consumer<? super BaseDanmaku, ?> consumer);
}
