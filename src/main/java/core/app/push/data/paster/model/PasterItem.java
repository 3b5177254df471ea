package core.app.push.data.paster.model;

import com.chad.melot.adapter.base.entity.MultiItemEntity;
import com.galmeto.kkcommon.struct.PasterInfo;

/**
 * One cell of the sticker panel: a section header (type 2, titleResId), a word sticker (type 0) or a
 * picture sticker (type 1) with its PasterInfo.
 */
public class PasterItem implements MultiItemEntity {
    public final int type;
    public int titleResId;
    public PasterInfo info;

    public PasterItem(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
