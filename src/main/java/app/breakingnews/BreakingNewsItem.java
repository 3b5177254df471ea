package app.breakingnews;

import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import app.core.route.RoomIdParser;

import com.galmeto.meshow.room.breakingnews.BufferDrawItem;

import java.util.ArrayList;

/**
 * 快讯条目基类
 */
public class BreakingNewsItem implements Comparable<BreakingNewsItem> {
  /** 条目类型 */
  public int type;
  /** 纯文本内容 */
  public SpannableStringBuilder text = new SpannableStringBuilder();
  /** 富文本内容 */
  public SpannableStringBuilder richText = new SpannableStringBuilder();
  /** 带样式的文本内容 */
  public SpannableStringBuilder spannedText = new SpannableStringBuilder();
  /** 显示顺序 */
  public int order;
  /** 显示时长(毫秒) */
  public int duration;
  /** 标签 */
  public String tag;
  /** 操作处理器 */
  public ActionHandler actionHandler;

  /**
   * 构造函数
   *
   * @param type 条目类型
   */
  public BreakingNewsItem(int type) {
    this.type = type;
  }

  /**
   * 绘制项回调接口
   */
  public interface DrawItemsCallback {

    /**
     * 绘制项准备就绪回调
     *
     * @param drawItems 绘制项列表
     */
    public void onItemsReady(ArrayList<BufferDrawItem> drawItems);
  }

  /**
   * 操作处理器接口
   */
  public interface ActionHandler {

    /**
     * 处理操作
     *
     * @param action 操作信息
     */
    public void handle(ActionInfo action);

    /**
     * 操作信息类
     */
    public class ActionInfo {
      /** 操作类型 */
      public int actionType;
      /** 操作URL */
      public String url;
      /** 从URL解析出的值 */
      public long durationMs;
      /** 是否激活 */
      public boolean active = false;

      /**
       * 构造函数
       *
       * @param type 操作类型
       * @param actionUrl 操作URL
       */
      public ActionInfo(int type, String actionUrl) {
        actionType = type;
        url = actionUrl;
        if (!TextUtils.isEmpty(url)) {
          // durationMs stores whatever RoomIdParser.parseRoomId returns for this URL.
          durationMs = RoomIdParser.parseRoomId(Uri.parse(url));
        }
      }

      /**
       * 构造函数
       *
       * @param actionUrl 操作URL
       */
      public ActionInfo(String actionUrl) {
        // A non-empty URL alone implies action type 1. A null or empty URL leaves actionType at 0,
        // so hasType is false.
        if (!TextUtils.isEmpty(actionUrl)) {
          actionType = 1;
          durationMs = RoomIdParser.parseRoomId(Uri.parse(actionUrl));
        }
        url = actionUrl;
      }

      /**
       * 是否有操作类型
       *
       * @return true表示有操作类型
       */
      public boolean hasType() {
        return actionType > 0;
      }

      /**
       * 从URL解析出的值是否大于0
       *
       * @return true表示解析值大于0
       */
      public boolean hasDuration() {
        return durationMs > 0;
      }
    }
  }

  /**
   * 是否有操作
   *
   * @return true表示有操作
   */
  public boolean hasAction() {
    // The base createActionInfo returns null, so plain items never report an action. Subclasses
    // build two ActionInfo objects here.
    return createActionInfo() != null ? createActionInfo().hasType() : false;
  }

  /**
   * 比较两个快讯条目的优先级
   *
   * @param b 另一个快讯条目
   * @return 比较结果
   */
  @Override
  public int compareTo(BreakingNewsItem b) {
    // Items of the same type compare by order, and equal orders give 0. Across types, type 1
    // always ranks above any other type. For example, type 1 against type 2 gives 1.
    int r = 0;
    if (type == b.type) {
      if (order - b.order > 0) {
        r = 1;
      } else if (order - b.order < 0) {
        r = -1;
      }
    } else {
      if (type == 1) {
        r = 1;
      } else if (b.type == 1) {
        r = -1;
      } else {
        r = type > b.type ? 1 : -1;
      }
    }
    return r;
  }

  /**
   * 创建操作信息
   *
   * @return 操作信息
   */
  public ActionHandler.ActionInfo createActionInfo() {
    // Returns null here. Only subclasses supply an action.
    return null;
  }

  /**
   * 构建绘制项
   *
   * @param paint 画笔
   * @param callback 回调
   * @return 绘制项列表
   */
  public ArrayList<BufferDrawItem> buildDrawItems(Paint paint, DrawItemsCallback callback) {
    return null;
  }
}
