package app.breakingnews;

/**
 * 可显示内容的接口
 */
public interface Displayable {
  /**
   * 显示内容
   */
  void show();
}
