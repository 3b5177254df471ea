/*
 * Extends the base holder with an avatar, content text, a state view and a live icon. The icon's
 * frame animation starts once, when the holder is built, and reset does not restart it.
 */
package app.live.news.comment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.module_live.R;

public class LivingViewHolder extends BaseNewsViewHolder {

    public TextView contentText;
    public CircleImageView avatar;
    public View stateView;
    public ImageView livingIcon;

    public LivingViewHolder(View itemView) {
        super(itemView);
        avatar=(CircleImageView) itemView.findViewById(R.id.head);
        contentText=itemView.findViewById(R.id.content);
        stateView = itemView.findViewById(R.id.state);
        livingIcon = itemView.findViewById(R.id.living_img);
        // The drawable in living_img must be an AnimationDrawable or null, because the cast runs
        // before the null check.
        AnimationDrawable animatable = (AnimationDrawable) livingIcon.getDrawable();
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void reset() {
        super.reset();
        avatar.setImageResource(R.drawable.icon_head_error);
        stateView.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        contentText.setText("");
    }
}
