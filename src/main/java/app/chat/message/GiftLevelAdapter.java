/*
 * Base for gift chat items that rank a gift by its unit price and by its running combo total.
 * updateLevel stores a level in the low four bits of level and sets flagBit when this hit reached
 * a new band. getLevel and isFlagSet read the two parts back. bind blanks a recycled
 * GiftViewHolder's avatar, badge, texts and level icons.
 */
package app.chat.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.room.widget.ComboNumberLayout;
import com.galmeto.meshow.room.widget.GiftWinXLayout;

import app.util3.DebugLogger;
import app.chat.emo.AvatarHolder;
import app.chat.emo.ChatBubbleStyle;

public abstract class GiftLevelAdapter<T> implements ChatBubbleStyle<GiftLevelAdapter.GiftViewHolder> {

    public static class GiftViewHolder extends AvatarHolder {

        public ImageView levelIconA, levelIconB, levelIconC, levelIconD;

        public TextView nameText, valueText;

        public ImageView badgeIcon;
        public GiftWinXLayout winLayout;
        public ComboNumberLayout comboLayout;

        /**
         * Levels 0 to 3 pick icons A to D; any other value falls back to A.
         */
        public ImageView getLevelIcon(int level) {
            switch (level) {
                case 0:
                    return levelIconA;
                case 1:
                    return levelIconB;
                case 2:
                    return levelIconC;
                case 3:
                    return levelIconD;
                default:
                    return levelIconA;
            }
        }
    }

    public interface LevelChangeListener {
        void onLevelChanged(int hitLevel, int hitTimes);
    }

    public static final int LEVEL_COUNT;

    public static int[] levelThresholds = {1000, 9400, 26000, 52000, 167200, 334400, 1500000, 9999999};

    static {
        // 8 thresholds plus 2 gives 10.
        LEVEL_COUNT = levelThresholds.length + 2;
    }

    public int position;
    public boolean active;
    public int[] levelMoneyBounds = {9400, 26000, 52000, 167200, 334400, Integer.MAX_VALUE};
    public int[] hitTimeBounds = {1000, 9400, 26000, 52000, 100000, 500000, Integer.MAX_VALUE};

    public int baseLevel = 0;
    public int level = 0;

    // bit set in level when a level-up happened
    public int flagBit = 1 << 4;
    public int levelMask = 15;
    public int hitLevel = 0;

    /**
     * Returns how many thresholds are at or below money, from 0 to 8. For example, 10000 passes
     * 1000 and 9400 but not 26000, so the result is 2.
     */
    public int levelForMoney(long money) {
        int i = 0;

        for (i = 0; i < levelThresholds.length; ++i) {
            if (money < levelThresholds[i])
                break;
        }

        return i;
    }

    public abstract int getLevelCount();

    public abstract boolean canDisplay(T instance);

    public abstract boolean matchesUser(String name, int userId, int richLevel);

    public abstract boolean isCombo();

    /**
     * Computes the level from the hit count and the unit price; the flag bit marks a level-up.
     */
    public void updateLevel(int hitTimes, long unitMoney) {
        // On the first hit preMoney becomes -1, so whatever band that hit lands in counts as newly
        // reached.
        long preMoney = (hitTimes - 1) * unitMoney;

        if (hitTimes == 1) {
            preMoney = -1;
        }

        hitLevel = 0;
        // hitLevel is the index of the first hitTimeBounds entry above the unit price; for
        // example, 5000 gives 1. A price at or above Integer.MAX_VALUE leaves it at 0.
        for (int i = 0; i < hitTimeBounds.length; ++i) {
            if (unitMoney < hitTimeBounds[i]) {
                hitLevel = i;
                break;
            }
        }

        DebugLogger.verbose("jdl", "levelup== pLevel=" + hitLevel + ",mHitTimes=" + hitTimes);

        if (hitTimes == 1) {
            level = hitLevel | flagBit;
        } else {
            level = hitLevel;
        }

        long curMoney = hitTimes * unitMoney;

        // Looks for the levelMoneyBounds band [i-1, i) that holds the running total, starting
        // above hitLevel; if none matches, level keeps the value set above. Example: unit 5000 at
        // hit 6 gives hitLevel 1 and a total of 30000, which lies in [26000, 52000), so i is 2.
        // The previous total of 25000 was below 26000, so level becomes 2 | 16 = 18. Hit 7 (35000,
        // previous 30000) gives a plain 2.
        for (int i = hitLevel + 1; i < levelMoneyBounds.length; ++i) {
            if (curMoney >= levelMoneyBounds[i - 1] && curMoney < levelMoneyBounds[i]) {
                // 表示有升级发生
                if (preMoney < levelMoneyBounds[i - 1]) {
                    level = i | flagBit;
                } else {
                    level = i;
                }

                DebugLogger.verbose("jdl", "levelup== preMoney=" + preMoney + ",curMoney=" + curMoney + ",level=" + level);
                break;
            }
        }
    }

    public int getLevel() {
        // levelMask keeps bits 0 to 3 and drops flagBit, which is bit 4.
        return level & levelMask;
    }

    public boolean isFlagSet() {
        return (level & flagBit) == flagBit;
    }

    @Override
    public void bind(final GiftViewHolder holder) {
        holder.avatar.setImageResource(0);
        holder.badgeIcon.setImageResource(0);
        holder.nameText.setText("");
        holder.valueText.setText("");

        holder.levelIconA.setVisibility(View.GONE);
        holder.levelIconB.setVisibility(View.GONE);
        holder.levelIconC.setVisibility(View.GONE);
        holder.levelIconD.setVisibility(View.GONE);
    }
}
