/*
 * Base holder with one circular avatar image view.
 */
package app.chat.emo;

import com.galmeto.kkcommon.widget.CircleImageView;

public class AvatarHolder {
    public CircleImageView avatar;
}
