/*
 * Empty abstract root type that BaseNewsPage extends without adding members.
 */
package app.live.news.comment;

public abstract class BasePage {

}
