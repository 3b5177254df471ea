package app.room.model;

import com.galmeto.kkcommon.Global;

import java.io.File;

/**
 * Emoticon pack data. compareTo orders packs for display, with higher priority first.
 */
public class EmoticonPack implements Comparable<EmoticonPack> {

    public String packName;
    public String remark;
    public int emoticonId;
    public String url;
    public String iconUrl;
    public String localPath;
    public String previewUrl;
    public String author;
    public long fileSize;
    public long createTime;
    public int priority;
    public int packType;

    public long score;//权重
    public long sortTime;

    @Override
    public int compareTo(EmoticonPack another) {

        // Paths to each pack's emo.cfg under the common emoticon dir. For priority 1 the order
        // depends on whether these files exist, so every comparison checks the file system.
        String anotherEmoFilePath = Global.emoDir + another.getEmoticonId() + "/emo.cfg";
        String emoFilePath = Global.emoDir + getEmoticonId() + "/emo.cfg";

        /** 表情包排序规则：
         * priority 大的靠前；
         * priority 同为 0：sortTime 越大越靠前；
         * priority 同为 1：本地表情文件都存在时 score 越大越靠前，否则按文件是否存在及 sortTime 排序；
         * */
        if (another.priority > priority) {
            // A positive result places this pack after another.
            return 1;
        } else if (another.priority == priority) {
            if (priority == 0) { // 使用时间排序
                // Larger sortTime comes first. Equal sortTime returns 0.
                if (another.sortTime > sortTime) {
                    return 1;//顺序
                } else if (another.sortTime == sortTime) {
                    return 0;
                } else {
                    return -1;//逆序
                }
            } else if (priority == 1) { // 按本地文件及 score 排序
                // When both cfg files exist, the larger score comes first; equal scores return 0.
                if ((new File(anotherEmoFilePath).exists()) && (new File(emoFilePath).exists())) {
                    if (another.score > score) {
                        return 1;//顺序
                    } else if (another.score == score) {
                        return 0;
                    } else {
                        return -1;//逆序
                    }
                } else if (!new File(anotherEmoFilePath).exists()) {
                    // When only another's file is missing, this pack comes first if its own file
                    // exists or its sortTime is larger; with both missing, equal sortTime returns 0.
                    if ((new File(emoFilePath).exists()) || (another.sortTime < sortTime)) {
                        return -1;//逆序
                    } else if (another.sortTime == sortTime) {
                        return 0;
                    } else {
                        return 1;//顺序
                    }
                } else {
                    // Reached when another's file exists and this one's does not, so the pack with
                    // a local file comes first.
                    return 1;//顺序
                }
            } else {
                // Equal priorities other than 0 and 1 return 0.
                return 0;
            }
        } else {//another.priority<priority
            return -1;//逆序
        }
    }

    public int getEmoticonId() {
        return emoticonId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setEmoticonId(int emoticonId) {
        this.emoticonId = emoticonId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
