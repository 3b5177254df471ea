/*
 * Adds a topic label to the base holder; reset clears it after the base fields are restored.
 */
package app.live.news.comment;

import android.view.View;
import android.widget.TextView;

import com.galmeto.module_live.R;

public class TopicViewHolder extends BaseNewsViewHolder {

    public TextView topicText;

    public TopicViewHolder(View itemView) {
        super(itemView);
        topicText=itemView.findViewById(R.id.topic);
    }

    @Override
    public void reset() {
        super.reset();
        topicText.setText("");
    }
}
