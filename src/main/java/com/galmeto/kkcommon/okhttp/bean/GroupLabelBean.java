/*
 * Group label with an id and a display name. The id also selects a solid color through
 * getSolidColor, and GroupLabelIds names the ids that the color switch handles.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.R;

import app.util3.ResourceUtils;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class GroupLabelBean implements Serializable {
    public GroupLabelBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int id;
    public String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupLabelBean that = (GroupLabelBean) o;
        return id == that.id &&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals; for example, id 2 with a null name hashes to
        // 62.
        return id * 31 + (name != null ? name.hashCode() : 0);
    }

    public int getSolidColor() {
        // Because this starts at 0, an id outside GroupLabelIds returns 0, which as an ARGB color
        // is fully transparent.
        int color = 0;
        switch (id) {
            // ACTIVE falls through to PRESTIGE, so both share one color resource.
            case GroupLabelIds.ACTIVE:
            case GroupLabelIds.PRESTIGE:
                // Colors are looked up from resources on every call and are not stored in the
                // bean.
                color = ResourceUtils.getColor(R.color.kk_FF4F60);
                break;
            case GroupLabelIds.MEMBER:
                color = ResourceUtils.getColor(R.color.kk_FFA200);
                break;
            case GroupLabelIds.CIRCKET:
                color = ResourceUtils.getColor(R.color.kk_00C986);
                break;
            case GroupLabelIds.CHAT:
                color = ResourceUtils.getColor(R.color.kk_3B90FF);
                break;
            case GroupLabelIds.MOVIES:
                color = ResourceUtils.getColor(R.color.kk_FF6E00);
                break;
            case GroupLabelIds.READING:
                color = ResourceUtils.getColor(R.color.kk_AAB2BD);
                break;
            case GroupLabelIds.FOOD:
                color = ResourceUtils.getColor(R.color.kk_FF5634);
                break;
            case GroupLabelIds.MUSIC:
                color = ResourceUtils.getColor(R.color.kk_FF38A7);
                break;
            case GroupLabelIds.MAKING:
                color = ResourceUtils.getColor(R.color.kk_119EFF);
                break;
            case GroupLabelIds.FRIENDS:
                color = ResourceUtils.getColor(R.color.kk_A149FF);
                break;
        }
        return color;
    }

    public class GroupLabelIds implements Serializable{
        /**
         * The ids run from -2 to 8: ACTIVE, MEMBER and PRESTIGE take -2, -1 and 0, and the topic
         * ids 1 to 8 follow in the same switch.
         */
        public static final int ACTIVE = -2;
        public static final int MEMBER = -1;
        public static final int PRESTIGE = 0;
        public static final int CIRCKET = 1;
        public static final int CHAT = 2;
        public static final int MOVIES = 3;
        public static final int READING = 4;
        public static final int FOOD = 5;
        public static final int MUSIC = 6;
        public static final int MAKING = 7;
        public static final int FRIENDS = 8;
    }
}
