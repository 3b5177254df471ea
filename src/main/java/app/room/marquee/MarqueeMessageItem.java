/*
 * Renders one marquee message into a bitmap and draws it with OpenGL ES 1.0 as a textured quad.
 * The message runs left to right: time, sender icons, sender name, send text, receiver icons,
 * receiver name, group count, amount, info text and a cover image. The constructor calls
 * initBitmap, which measures each segment, sums the widths into itemWidth, and draws them into a
 * power-of-two bitmap. Medal and cover images load later through Glide on the main looper. Their
 * callbacks take lock and call releaseBuffers, which re-renders the bitmap and clears
 * textureReady. The next draw on the GL thread then deletes the old texture and reloadTexture
 * uploads the new one.
 */
package app.room.marquee;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkroom.room.flyway.MarqueeView;

import app.gift.cache.GiftStore;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.Util;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Objects;

import javax.microedition.khronos.opengles.GL10;

public class MarqueeMessageItem extends MarqueeItem {
    /**
     * Vertex, texture-coordinate and index data for the quad. reloadTexture rebuilds all three
     * whenever it uploads a texture, so they stay valid only alongside textureId.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public ShortBuffer indexBuffer;
    /**
     * GL texture name. 0 means there is no texture, and the next draw uploads wrapBitmap.
     */
    public int textureId;
    /**
     * False while the texture is stale; draw then deletes textureId and uploads again. relayout
     * and clearBuffers set it false.
     */
    public boolean textureReady;
    /**
     * wrapBitmap holds the rendered message. avatarBitmap holds the scaled cover image once Glide
     * delivers it, and it is drawn after the info text.
     */
    public Bitmap wrapBitmap, avatarBitmap;
    public int gap;

    public final String tag = MarqueeMessageItem.class.getSimpleName();

    public int wrapWidth, wrapHeight;
    public float itemWidth;

    /**
     * Guards the render state shared by the GL thread (draw, getWidth, release) and the
     * main-thread image callbacks that re-render through releaseBuffers.
     */
    public Object lock = new Object();

    public Handler handler;
    public long sendTime;
    public RoomMember sender, receiver;
    public Bitmap senderRichIcon = null, senderMedalIcon = null, receiverRichIcon = null, receiverMedalIcon = null;
    /**
     * The medal widths stay 0 unless a medal bitmap exists at render time; initBitmap resets them
     * on every pass.
     */
    public int amount, senderMedalWidth = 0, receiverMedalWidth = 0, groupCount;
    public MessageInfo info;
    /**
     * Extra width reserved at Global.density*5 per segment and rebuilt on every pass. For example,
     * at density 2 a sender icon, sender medal, send text and cover reserve 40 px.
     */
    public float spacing;
    /**
     * Once set, nothing shown clears it, so draw returns early for good.
     */
    public boolean loadFailed;

    /**
     * Renders the bitmap immediately, so sender, receiver and info must be non-null here. Medal
     * and cover downloads start from this first render and arrive later.
     */
    public MarqueeMessageItem(Context context, String path
            , long sendTime ,int amount,int groupCount, RoomMember sender, RoomMember receiver, MessageInfo info) {
        super(context, path,false);
        gap = Util.dpToPx(3.0F);

        this.sendTime = sendTime;
        this.amount = amount;
        this.sender = sender;
        this.groupCount = groupCount;
        this.receiver = receiver;
        senderRichIcon = null;
        senderMedalIcon = null;
        receiverRichIcon = null;
        receiverMedalIcon = null;
        this.info = info;
        initBitmap();
    }

    /**
     * Called from draw under lock when textureId is 0. Re-renders only if the bitmap is gone (for
     * example after release). It then rebuilds the quad at the current xOffset and uploads the
     * texture; any exception sets loadFailed.
     */
    public void reloadTexture(GL10 gl) {
        // 如果当前没有纹理，需要重新加载
        DebugLogger.warn(tag,"reLoadTexture");

        if (textureId == 0) {
            if (wrapBitmap == null || wrapBitmap.isRecycled()) {
                initBitmap();
            }

            try {
                vertexBuffer = createQuadBuffer(itemWidth,MarqueeView.marqueeHeight, xOffset);
                indexBuffer = createIndexBuffer();

                // only the drawn part of the power-of-two bitmap is mapped
                float bw = itemWidth / wrapWidth;
                float bh = (float) MarqueeView.marqueeHeight / wrapHeight;
                 // Only the drawn region of the bitmap is sampled. For example, itemWidth 300 in a
                 // 512-wide bitmap gives bw ≈ 0.586, so the empty right part never shows.
                 float[] texCoords = new float[]{
                        0, bh,
                        bw, bh,
                        0, 0,
                        bw, 0
                };
                texCoordBuffer = toFloatBuffer(texCoords);
                textureId = createTexture(wrapBitmap, gl);
                textureReady = true;
            } catch (Exception e) {
                textureReady = false;
                loadFailed = true;
            }
        }
    }

    /**
     * Re-renders the bitmap with the icons currently loaded, then clears textureReady so the next
     * draw deletes the texture and uploads it again. The callbacks reach it through releaseBuffers
     * while holding lock.
     */
    public final void clearBuffers() {
        // Nulling wrapBitmap after recycling means that if initBitmap runs out of memory and
        // returns early, no recycled bitmap is left for reloadTexture to upload.
        if(wrapBitmap != null && !wrapBitmap.isRecycled()){
            wrapBitmap.recycle();
        }
        wrapBitmap = null;
        initBitmap();
        // Without a texture nothing is stale, because draw uploads whenever textureId is 0.
        // Buffer.clear only resets position and limit; reloadTexture replaces the buffers anyway.
        if (textureId > 0) {
            textureReady = false;
            if(vertexBuffer != null) vertexBuffer.clear();
            if(texCoordBuffer != null) texCoordBuffer.clear();
            if(indexBuffer != null) indexBuffer.clear();
        }
    }

    /**
     * Items match when amount, sendTime, sender, receiver and info agree. MessageInfo has no
     * equals of its own, so info compares by reference. hashCode hashes the same fields, and
     * java.util.Objects needs API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MarqueeMessageItem)) return false;
        MarqueeMessageItem that = (MarqueeMessageItem) o;
        return amount == that.amount &&
                sendTime==that.sendTime&&
                Objects.equals(receiver, that.receiver)&&
                Objects.equals(sender, that.sender)&&
                Objects.equals(info, that.info);
    }

    @Override
    public float getWidth() {
        // Locked because image callbacks rewrite itemWidth through initBitmap while holding lock.
        synchronized (lock){
            return itemWidth;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {
        return Objects.hash(amount, receiver,sender,info,sendTime);
    }

    /**
     * Leaves wrapBitmap untouched. The next draw deletes the texture, and reloadTexture rebuilds
     * the quad at the current xOffset from the same bitmap.
     */
    @Override
    public void relayout() {
          textureReady = false;
    }

    /**
     * Holds lock so a callback cannot replace wrapBitmap or itemWidth mid-upload. A stale texture
     * is deleted here, on the thread whose GL context owns it, before a new one is created.
     */
    @Override
    public void draw(GL10 gl) {
        synchronized (lock){

            if(loadFailed){
                return;
            }
          if(!textureReady && textureId > 0){
              gl.glDeleteTextures(1,new int[]{textureId},0);
              textureId = 0;
          }
          if (textureId == 0) {
              reloadTexture(gl);
          }

          gl.glEnable(GL10.GL_TEXTURE_2D);
          gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
          gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
          gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

          gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
          gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
          gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);

          // Client state and texturing are switched off again so later GL drawing does not inherit
          // these arrays.
          gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
          gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
          gl.glDisable(GL10.GL_TEXTURE_2D);
      }

    }

    /**
     * Names and icons use opaque white. Time, send text, group count, amount and info text use
     * white at alpha 0x80, about half opacity.
     */
    public static final int colorWhite = Color.parseColor("#ffffff");
    public static final int colorHalfWhite = Color.parseColor("#80ffffff");


    /**
     * Icons that have not loaded yet count as width 0, and their callbacks rerun this method
     * later. If bitmap allocation throws OutOfMemoryError, the method returns and keeps the
     * previous wrapBitmap.
     */
    @Override
    public void initBitmap() {
        DebugLogger.warn(tag,"prepareSrc "+senderMedalIcon+","+receiverMedalIcon);
      // The reset is needed because this method reruns on every re-render, and spacing accumulates
      // with +=.
      itemWidth = 0;
      spacing = 0;
      senderMedalWidth = 0;
      receiverMedalWidth = 0;
      paint.setFakeBoldText(false);

      String timeText = null;
      float timeWidth = 0;
      // A sendTime of 0 or less means no time prefix. The trailing space is included in the
      // measured width.
      if(sendTime > 0){
          timeText = formatTime(sendTime) +" ";
          timeWidth = paint.measureText(timeText);
      }
      float senderRichiconWidth = 0;
      // Senders where isMys is true show the stealth icon and load no medals. An OutOfMemoryError
      // keeps the previous icon, which is null on the first pass.
      if(sender.isMys()){
          try {
              senderRichIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon)).getBitmap();
          } catch (OutOfMemoryError e) {
              e.printStackTrace();
          }
          if(senderRichIcon != null){
              senderRichiconWidth = senderRichIcon.getWidth();
              spacing += Global.density*5;
          }
      }else{
          int iconResId = ResourceUtils.getVipLevelResId(sender.getRicheLv());
          senderRichIcon = ((BitmapDrawable) context.getResources().getDrawable(iconResId)).getBitmap();
          if(senderRichIcon != null){
              senderRichiconWidth = senderRichIcon.getWidth();
              spacing += Global.density*5;
          }
          // A medal already delivered is scaled to 17×14 dp on each pass. Otherwise requests go
          // out for the member's medals, and each arrival re-renders under lock, so the last one
          // to arrive wins.
          if (senderMedalIcon != null) {
              senderMedalIcon = Bitmap.createScaledBitmap(senderMedalIcon, Util.dpToPx(context, 17.0F), Util.dpToPx(context, 14.0F), true);
              senderMedalWidth = senderMedalIcon.getWidth();
              spacing += Global.density*5;
          }else{
              loadMedalIcons(sender, new BitmapLoadListener() {
                  @Override
                  public void onBitmapLoaded(Bitmap bitmap) {
                      if(bitmap == null){
                          return;
                      }
                      senderMedalIcon = bitmap;
                      synchronized (getLock(MarqueeMessageItem.this)){
                          DebugLogger.verbose("prepareSrc","downLoadRehargeMedal from ==>start");
                          releaseBuffers(MarqueeMessageItem.this);
                      }
                  }
              });
          }
      }
      float receiverRichiconWidth = 0 ;
      if(receiver.isMys()){
          try {
              receiverRichIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon)).getBitmap();
          } catch (OutOfMemoryError e) {
              e.printStackTrace();
          }
          if(receiverRichIcon != null){
              receiverRichiconWidth = receiverRichIcon.getWidth();
              spacing += Global.density*5;

          }
      }else{
          int iconResId = ResourceUtils.getVipLevelResId(receiver.getRicheLv());
          // Receivers with actor tag 1 show the actor-level icon instead of the getRicheLv icon.
          if(receiver.getActorTag() == 1) {
              iconResId = ResourceUtils.getActorLevelResId(receiver.actorLevel);
          }
          receiverRichIcon = ((BitmapDrawable) context.getResources().getDrawable(iconResId)).getBitmap();
          if(receiverRichIcon != null){
              receiverRichiconWidth = receiverRichIcon.getWidth();
          }

          if (receiverMedalIcon != null) {
              receiverMedalIcon = Bitmap.createScaledBitmap(receiverMedalIcon, Util.dpToPx(context, 17.0F), Util.dpToPx(context,14.0F), true);
              receiverMedalWidth = receiverMedalIcon.getWidth();
              spacing += Global.density*5;
          }else{
              loadMedalIcons(receiver, new BitmapLoadListener() {
                  @Override
                  public void onBitmapLoaded(Bitmap bitmap) {
                      if(bitmap == null){
                          return;
                      }
                      receiverMedalIcon  = bitmap;
                      synchronized (getLock(MarqueeMessageItem.this)){
                          DebugLogger.verbose("prepareSrc","downLoadRehargeMedal to ==>start");
                          releaseBuffers(MarqueeMessageItem.this);
                      }
                  }
              });
          }
      }
        // Each name is measured with the same trailing space that is drawn later, so drawX moves
        // exactly past it.
        float senderWidth = (sender.getNickName() != null ? paint.measureText(sender.getNickName() + " "): 0);

        String send = ResourceUtils.getString(R.string.kk_sent)+" ";
        float sendWidth = (send != null ? paint.measureText(send) : 0);
        if(send != null) spacing += Global.density*5;

        float receiverWidth = (receiver.getNickName() != null ? paint.measureText(receiver.getNickName() + " ") : 0);

        // Shown only above 1. For example, groupCount 3 draws "3" followed by the kk_group string
        // and a space.
        float groupCountWidth = (groupCount > 1? paint.measureText(groupCount+ResourceUtils.getStringByName("kk_group") +" ") : 0);

        float countWidth = (amount > 0 ? paint.measureText(amount+""): 0);
        // A single space always separates the amount from the info text, so sumWidth is never 0.
        float sumWidth = paint.measureText(" ");

        float infoWidth = (this.info.text != null? paint.measureText(this.info.text) : 0);
        // iconId selects a cover URL from GiftStore. An empty URL means no cover and no reserved
        // spacing.
        String iconUrl = GiftStore.getInstance().getCoverUrl(info.iconId);
        float infoIconWidth = 0;
        if(!TextUtils.isEmpty(iconUrl)){
            // While the cover is missing, each pass posts a Glide request to the main looper.
            // Until it arrives, infoIconWidth is 0 and only its spacing is reserved.
            if(avatarBitmap == null || avatarBitmap.isRecycled()){
                if(handler == null){
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context)
                                .asBitmap()
                                .load(iconUrl)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                        // Runs on the main thread. It re-renders under lock so the
                                        // cover's width is counted, then reports that width to
                                        // listener outside the lock.
                                        avatarBitmap = scaleBitmap(bitmap);
                                        if(avatarBitmap==null||avatarBitmap.isRecycled()){
                                            return;
                                        }
                                        int progress = 0;
                                        synchronized (getLock(MarqueeMessageItem.this)) {
                                            releaseBuffers(MarqueeMessageItem.this);
                                            progress = avatarBitmap != null ? avatarBitmap.getWidth() : 0;
                                        }
                                        if(listener != null){
                                            listener.onProgress(MarqueeMessageItem.this,progress);
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                        // No re-render happens here; the next pass finds no cover
                                        // and requests it again.
                                        avatarBitmap = null;
                                    }

                                });
                    }
                });
            }
            infoIconWidth = avatarBitmap != null&&!avatarBitmap.isRecycled() ? avatarBitmap.getWidth():0;
            spacing += Global.density*5;
        }

        // itemWidth is assigned inside the call and truncated to int before rounding up. For
        // example, 300.7 px becomes 300, which rounds up to 512.
        wrapWidth = nextPowerOfTwo((int)(itemWidth  = spacing + timeWidth +senderRichiconWidth
                +receiverRichiconWidth
                + senderMedalWidth
                + receiverMedalWidth
                + senderWidth
                + sendWidth
                + receiverWidth
                + countWidth
                + sumWidth
                + infoWidth
                + infoIconWidth
                + 0 + 0 +groupCountWidth));
        wrapHeight = nextPowerOfTwo((int)MarqueeView.marqueeHeight);
        DebugLogger.warn(tag, "init wrapBitmap = " + wrapWidth + " x " + wrapHeight + "  itemWidth = " + itemWidth);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(wrapWidth, wrapHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        float drawX = 0;
        // Fixed text baseline 19 dp down. Icons are placed vertically by measureBitmapOffset
        // instead.
        int drawY = (int)(19 * Global.density);

        if(timeWidth > 0){
            paint.setColor(colorHalfWhite);
            canvas.drawText(timeText,drawX,drawY,paint);
            drawX += timeWidth;
        }

        if (senderRichiconWidth > 0) {
            // drawBitmap applies the paint's alpha, so opaque white keeps icons from fading as the
            // half-white text colour would.
            paint.setColor(colorWhite);
            float imgY = measureBitmapOffset(senderRichIcon);
            canvas.drawBitmap(senderRichIcon, drawX, imgY, paint);
            // drawX advances by the width plus gap after icons and the send text. Names advance by
            // width alone, because their trailing space already separates them.
            drawX += senderRichiconWidth + gap;
        }

        if (senderMedalWidth > 0) {
            paint.setColor(colorWhite);
            float imgY = measureBitmapOffset(senderMedalIcon);
            canvas.drawBitmap(senderMedalIcon, drawX, imgY, paint);
            drawX += senderMedalWidth + gap;
        }

        if (senderWidth > 0) {
            paint.setColor(colorWhite);
            canvas.drawText(sender.getNickName() + " ", drawX, drawY, paint);
            drawX += senderWidth;
        }
        if (sendWidth > 0) {
            paint.setColor(colorHalfWhite);
            canvas.drawText(send+" ", drawX, drawY, paint);
            drawX += sendWidth + gap;
        }
        if (receiverRichiconWidth > 0) {
            paint.setColor(colorWhite);
            float imgY = measureBitmapOffset(receiverRichIcon);
            canvas.drawBitmap(receiverRichIcon, drawX, imgY, paint);
            drawX += receiverRichiconWidth + gap;
        }

        if (receiverMedalWidth > 0) {
            paint.setColor(colorWhite);
            float imgY = measureBitmapOffset(receiverMedalIcon);
            canvas.drawBitmap(receiverMedalIcon, drawX, imgY, paint);
            drawX += receiverMedalWidth + gap;
        }
        if (receiverWidth > 0) {
            paint.setColor(colorWhite);
            canvas.drawText(receiver.getNickName() + " ", drawX, drawY, paint);
            drawX += receiverWidth;
        }

        if(groupCountWidth > 0){
            paint.setColor(colorHalfWhite);
            canvas.drawText(groupCount+ResourceUtils.getStringByName("kk_group") +" ",drawX,drawY,paint);
            drawX += groupCountWidth;
        }

        if (countWidth > 0) {
            paint.setColor(colorHalfWhite);
            canvas.drawText(amount+"", drawX, drawY, paint);
            drawX += countWidth;
        }
        if (sumWidth > 0) {
            paint.setColor(colorHalfWhite);
            canvas.drawText(" ", drawX, drawY, paint);
            drawX += sumWidth;
        }

        if (infoWidth > 0) {
            paint.setColor(colorHalfWhite);
            canvas.drawText(this.info.text, drawX, drawY, paint);
            drawX += infoWidth;
        }

        // The cover is drawn last, right after the info text, so drawX is not advanced past it.
        if(avatarBitmap != null&&!avatarBitmap.isRecycled()){
            paint.setColor(colorWhite);
            float imgY = measureBitmapOffset(avatarBitmap);
            canvas.drawBitmap(avatarBitmap, drawX, imgY, paint);
        }

        // Assigned only after all drawing is done, so wrapBitmap never refers to a partly drawn
        // bitmap.
        wrapBitmap = bitmap;
    }

    @Override
    public void release() {
        synchronized (lock) {
            if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                avatarBitmap.recycle();
            }
            avatarBitmap = null;
            if (wrapBitmap != null && !wrapBitmap.isRecycled()) {
                wrapBitmap.recycle();
            }
            wrapBitmap = null;
            if(vertexBuffer != null) vertexBuffer.clear();
            if(texCoordBuffer != null) texCoordBuffer.clear();
            if(indexBuffer != null) indexBuffer.clear();
            // The renderer releases an item on its GL thread, whose context holds the texture.
            if(textureId > 0){
                GLES10.glDeleteTextures(1,new int[]{textureId},0);
            }
            textureId = 0;
        }
    }
    @Override
    public String toString() {
        // Debug text. startTime and itemId are inherited from MarqueeItem.
        return sender.getNickName() + " send " + receiver.getNickName() + amount +info.label+info.text + "," + startTime+",roomId = "+ (itemId);
    }

    /**
     * iconId keys the GiftStore cover, text is drawn near the end of the line, and label appears
     * only in toString.
     */
    public static class MessageInfo {
        public int iconId;
        public String text;
        public String label;
    }



    /**
     * Posts one MedalLoadTask to the main looper for each medal of type 2. A null or empty list
     * posts nothing. The listener may fire once per loaded medal.
     */
    public final void loadMedalIcons(RoomMember member,BitmapLoadListener listener) {
        ArrayList<UserMedal> medalList = member.getMedalList();
        if (medalList != null) {
            if (medalList.size() > 0) {
                for (int i = 0; i < medalList.size(); i++) {
                    UserMedal medal = member.getMedalList().get(i);
                    DebugLogger.verbose("hsw","===glide== "+medal.getMedalType());
                    if (medal.getMedalType() == 2) {
                        new Handler(context.getMainLooper()).post(new MedalLoadTask(this, medal, listener));
                    }
                }
            }
        }
    }

    /**
     * MedalTarget calls this with each loaded medal. The callbacks in initBitmap ignore null.
     */
    public interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Lets the anonymous callbacks reach clearBuffers and lock. Callers hold getLock(item) while
     * calling it.
     */
    public static void releaseBuffers(MarqueeMessageItem item) {
        item.clearBuffers();
    }

    public static Object getLock(MarqueeMessageItem item) {
        return item.lock;
    }

    /**
     * Assigns without locking or re-rendering, so the new value appears only at the next
     * initBitmap.
     */
    public static Bitmap setAvatarBitmap(MarqueeMessageItem item, Bitmap avatarBitmap) {
        return item.avatarBitmap = avatarBitmap;
    }

    public static Bitmap getAvatarBitmap(MarqueeMessageItem item) {
        return item.avatarBitmap;
    }

}
