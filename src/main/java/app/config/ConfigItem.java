package app.config;

/**
 * 配置项实体类，表示配置中的一个项目。
 */
public class ConfigItem {
    /**
     * 配置项的标签。
     */
    public String label;

    /**
     * 配置项的级别。
     */
    public int level;

    /**
     * 配置项的ID。
     */
    public long itemId;

    /**
     * 配置项的构造函数。
     * @param itemId 配置项的ID。
     * @param label  配置项的标签。
     * @param level  配置项的级别。
     */
    public ConfigItem(long itemId, String label, int level) {
        this.label = label;
        this.level = level;
        this.itemId = itemId;
    }
}
