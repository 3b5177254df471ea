/*
 * A RecyclerView holder that looks up the background image and the count label once, in its
 * constructor. Its reset puts the shade background back and clears the count, so a recycled holder
 * starts clean before it is rebound. Subclasses add their own views and call super.reset() first.
 */
package app.live.news.comment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.CornerImageView;

public class BaseNewsViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public CornerImageView imageBg;
    public TextView countInfo;

    public BaseNewsViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        imageBg = itemView.findViewById(R.id.image_bg);
        countInfo = itemView.findViewById(R.id.count_info);
    }

    public void reset() {
        imageBg.setShadeBackground(R.drawable.kk_dynamic_corner_shade);
        countInfo.setText("");
    }
}
