/*
 * Holds one process-wide RelationAssist plus an integer assist type. getRelationAssist creates the
 * assist on first use, and release tears it down, so a later call builds a fresh one.
 */
package app.player;

import android.content.Context;

import com.kk.taurus.playerbase.assist.RelationAssist;

public class RelationAssistHolder {

    public static RelationAssist relationAssist;
    /**
     * Plain stored value. It has no effect on the assist in this class.
     */
    public static int assistType;

    /**
     * The context is used only when the assist is created. Later calls ignore it and return the
     * existing assist.
     */
    public static RelationAssist getRelationAssist(Context context) {
        if (relationAssist == null) {
            synchronized (RelationAssistHolder.class) {
                if (relationAssist == null) {
                    relationAssist = new RelationAssist(context);
                }
            }
        }
        return relationAssist;
    }

    public static int getAssistType() {
        return assistType;
    }

    public static void setAssistType(int assistType) {
        RelationAssistHolder.assistType = assistType;
    }

    /**
     * Listeners are cleared before destroy(), and the field is nulled so the next getRelationAssist
     * builds a new assist.
     */
    public static void release() {
        if (relationAssist != null) {
            relationAssist.setOnPlayerEventListener(null);
            relationAssist.setOnReceiverEventListener(null);
            relationAssist.destroy();
            relationAssist = null;
        }
    }
}
