/*
 * Maps one JSON object onto a new RichNewsItem; absent numeric keys read as 0.
 */
package app.breakingnews;

import org.json.JSONObject;

/**
 * 新闻条目解析器
 * 负责将JSON格式的新闻数据解析为RichNewsItem对象
 */
public class ItemParser {
  /** JSON数据 */
  public JSONObject json;

  /**
   * 构造函数
   *
   * @param jsonObject JSON对象
   */
  public ItemParser(JSONObject jsonObject) {
    json = jsonObject;
  }

  /**
   * 解析JSON数据为新闻条目对象
   *
   * @return 解析后的新闻条目对象
   */
  public BreakingNewsManager.RichNewsItem parse() {
    BreakingNewsManager.RichNewsItem item = new BreakingNewsManager.RichNewsItem();
    item.processLogicType = json.optInt("processLogicType");
    item.route = json.optString("route");
    // The "background" number becomes order, which picks the banner drawables and flow repeat
    // count; a missing "showTime" gives 0, which the dispatcher replaces with displayDuration.
    item.order = json.optInt("background");
    item.content = json.optString("content");
    item.duration = json.optInt("showTime");

    JSONObject pic = json.optJSONObject("backgroundPic");
    if (pic != null) {
      item.tag = pic.optString("a");
    }
    return item;
  }
}
