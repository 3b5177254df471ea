/*
 * Assembles a chat message from styled parts (colored text, clickable user names, local and remote
 * images, and gift icons) and joins them in the order they were added. Each add method appends one
 * MessageItem and returns the builder for chaining. Remote images and gift covers start as
 * placeholder items. Their content or span is filled in when the image loads, and buildAndNotify
 * then passes a fresh join to the result listener. build joins only items marked ok, so a gift
 * that is still loading is left out.
 */
package com.galmeto.meshow.room.chat.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View

import com.bumptech.glide.Glide
import com.galmeto.commonbase.util.SpanUtils

import app.chat.emo.StaticEmoSpan
import app.chat.message.item.MessageItem
import app.gift.cache.GiftStore
import app.image2.ImageLoader
import app.util3.Util

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class MessageBuilder {

    /**
     * Message parts in the order the add calls ran; a part's place in this list, not the order
     * loads finish, sets its position in the output.
     */
    private var items: MutableList<MessageItem>? = mutableListOf()

    /**
     * Shared by every gift load of this builder and never reset, so only one reload that skips the
     * memory cache happens per builder, even across several gifts.
     */
    var retried = false

    /**
     * Read when a load callback fires, so a listener set after the add calls still receives the
     * late results.
     */
    private var resultListener: ((SpannableStringBuilder) -> Unit)? = null

    @Synchronized
    fun addText(s: CharSequence): MessageBuilder {
        return addColoredText(s, null)
    }

    /**
     * Null or empty text adds nothing. The color is an RGB int such as 0x94fff9, and null falls
     * back to white. The span only removes the underline and applies that color.
     */
    @Synchronized
    fun addColoredText(text: CharSequence?, color: Int?): MessageBuilder {
        if (!text.isNullOrEmpty()) {
            val temp = SpannableStringBuilder.valueOf(text)
            temp.setSpan(object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = (color ?: whiteColor).toColor()
                }
            }, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            items?.add(MessageItem(temp))
        }
        return this
    }

    /**
     * Wraps name in a span that passes useId to listener on click, then adds a coloring span; a
     * null color uses defaultColor in both spans.
     */
    @Synchronized
    fun addClickableText(useId:Long,name: CharSequence,color: Int?,listener:((Long) -> Unit)?): MessageBuilder {
        val span: UserClickSpan = UserClickSpan(listener,useId,this@MessageBuilder,color)
        val spannableStringBuilder = SpannableStringBuilder.valueOf(name)
        spannableStringBuilder.setSpan(span, 0, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val withColor =
            SpannableStringBuilder.valueOf(spannableStringBuilder)
        withColor.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = (color ?: defaultColor).toColor()
            }
        }, 0, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        items?.add(MessageItem(withColor))
        return this
    }

    /**
     * A null or empty url, or a width of zero or less, adds nothing. Otherwise an empty
     * placeholder is added at once to hold this position. When the bitmap arrives, its content
     * becomes the image plus a space and the listener is notified. A null bitmap leaves the
     * placeholder empty.
     */
    @Synchronized
    fun addRemoteImage(context: Context,url: String?,width: Int): MessageBuilder {
        return if (url.isNullOrEmpty() || width <= 0) {
            this
        } else {
            val item = MessageItem(SpannableStringBuilder())
            items?.add(item)
            ImageLoader.loadResizedBitmap(context, url, width) { bitmap ->
                bitmap?.let {
                    val span = SpanUtils()
                        .appendImage(it, 2)
                        .append(" ").create()
                    item.item = span
                    buildAndNotify()
                }
            }
            this
        }
    }

    /**
     * A resId of zero or less adds nothing; otherwise a space comes before the image.
     */
    @Synchronized
    fun addImage(resId: Int): MessageBuilder {
        if (resId > 0) {
            val bitmap = SpanUtils()
                .append(" ")
                .appendImage(resId, 2).create()
            items?.add(MessageItem(bitmap))
        }
        return this
    }

    @Synchronized
    fun addGift(context: Context,giftId:Int): MessageBuilder {
        // The four placeholder characters are what the cover span later covers via setSpan(0, 4).
        // ok starts false, so build skips the gift until its cover loads.
        val item = MessageItem(SpannableStringBuilder("gift"), false)
        downLoadGift(context,giftId,item)
        items?.add(item)
        return this
    }

    private fun downLoadGift(context: Context, giftId:Int,item: MessageItem,skipMemory:Boolean = false) {
        // mark stays 1 while doDown runs inline, so a synchronous Glide callback skips notifying.
        // Only callbacks that do not run inline rebuild and notify.
        var mark = 1
        @Suppress("UNUSED_ASSIGNMENT")
        val doDown: () -> Unit = {
            Glide.with(context)
                .asBitmap()
                .load(GiftStore.getInstance().getCoverUrl(giftId))
                .skipMemoryCache(skipMemory)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(bmp: Bitmap, transition: Transition<in Bitmap>?) {
                        // Height is fixed at 17dp and width keeps the aspect ratio by integer
                        // division. For example, a 120x60 bitmap at a 51px height gives 120*51/60
                        // = 102px wide.
                        val emotionSize = Util.dpToPx(17.0f)
                        val emotionWidth = bmp.width * emotionSize / bmp.height
                        var bitmap = bmp
                        if (!bmp.isRecycled) {
                            bitmap = Bitmap.createScaledBitmap(bmp, emotionWidth, emotionSize, true)
                        }else{
                            // A recycled bitmap cannot be scaled, so the cover is fetched once
                            // more without the memory cache. After that single retry the item
                            // stays not ok.
                            if (!retried){
                                retried = true
                                downLoadGift(context,giftId,item,true)
                            }
                            return
                        }
                        val drawable = BitmapDrawable(context.resources, bitmap)
                        //对齐方式
                        drawable.apply {
                            gravity=Gravity.CENTER
                            setBounds(0, 0, emotionWidth, emotionSize)
                        }
                        val span = StaticEmoSpan(drawable)
                        item.item.setSpan(span,0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        item.ok=true
                        if (mark==2){
                            buildAndNotify()
                        }
                    }

                    override fun onLoadCleared(drawable: Drawable?) {

                    }
                })
        }
        // The load is always started on the main thread. Off it, mark becomes 2 before posting, so
        // the later callback notifies the listener.
        if (!Util.isMainThread()){
            mark=2
            Handler(Looper.getMainLooper()).post(doDown)
        }else{
            doDown()
        }
        mark=2
    }

    /**
     * Returns a new builder with every ok item joined in list order; items still loading are
     * omitted.
     */
    @Synchronized
    fun build(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        items?.forEach {
            if (it.ok) builder.append(it.item)
        }
        return builder
    }

    // Concatenates the loaded items and passes the result to the listener
    @Synchronized
    private fun buildAndNotify(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        items?.forEach {
            if (it.ok) builder.append(it.item)
        }
        resultListener?.invoke(builder)
        return builder
    }

    /**
     * Not synchronized; it returns this so it can be chained with the add calls.
     */
    fun setResultListener(listener: ((SpannableStringBuilder) -> Unit)?) :MessageBuilder{
        this.resultListener=listener
        return this
    }

    /**
     * Treats the int as 0xRRGGBB and rebuilds it fully opaque, dropping any alpha byte. For
     * example, 0x94fff9 gives red 0x94, green 0xff and blue 0xf9 at alpha 0xff.
     */
    private fun Int.toColor(): Int {
        return Color.rgb(this ushr 16 and 0xff, this ushr 8 and 0xff, this and 0xff)
    }

    /**
     * Keeps the builder only to reach its private toColor extension in updateDrawState.
     */
    private class UserClickSpan(private val callback:((Long) -> Unit)?,val userId: Long,private val builder: MessageBuilder,val color: Int?) : ClickableSpan() {
        override fun onClick(widget: View) {
            callback?.invoke(userId)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = with(builder) { (color ?: defaultColor).toColor() }
        }
    }

    companion object{
        /**
         * Both colors are RGB without alpha; toColor adds full opacity when they are applied.
         */
        val defaultColor = 0x94fff9
        val whiteColor = 0xffffff
    }

}
