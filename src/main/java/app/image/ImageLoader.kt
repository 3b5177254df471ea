/*
 * Loads an image into this ImageView through Glide with rounded corners given in dp, at high
 * priority, showing the same drawable while loading and on failure.
 */
package app.image

import android.content.Context
import android.widget.ImageView
import app.image2.RoundedCornersTransform
import app.util3.Util
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.galmeto.commonres.R

// 圆角矩形加载
fun ImageView.loadRounded(
    context: Context?,
    url: Any?,
    cornerDp: Float
) {
    // The context must not be null because !! throws otherwise, and it is also used to turn
    // cornerDp into pixels.
    Glide.with(context!!)
        .load(url)
        .apply(
            RequestOptions()
                .transform(RoundedCornersTransform(Util.dpToPx(context, cornerDp)))
                .placeholder(R.drawable.icon_img_error)
                .error(R.drawable.icon_img_error)
                .priority(Priority.HIGH)
        )
        .into(this)
        .onDestroy()
}
