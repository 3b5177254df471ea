package app.config;

/**
 * 配置数据源接口
 */
public interface ConfigSource {
    ConfigSource.Holder HOLDER = ConfigSource.Holder.INSTANCE;

    /**
     * 根据配置项ID获取配置信息。
     * @param itemId 配置项的ID。
     * @return 配置项的实体类。
     */
    ConfigItem getConfig(long itemId);

    // 接口的伴生单例
    final class Holder {
        // 初始化单例实例
        public static final ConfigSource.Holder INSTANCE = new ConfigSource.Holder();
    }
}
