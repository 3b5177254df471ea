/*
 * Animates a badge bursting into particles: the constructor samples a bitmap into a grid of
 * colored circles centered on a point. It then runs a 0-to-1 animation over 500 ms. Each frame
 * invalidates the weakly held badge view, and drawParticles paints every particle shrinking toward
 * zero. On end or cancel, the badge's onExplosionEnd runs if the view still exists.
 */
package app.ui.badge.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.galmeto.commonres.widget.badgeview.BaseBadgeView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class ParticleAnimator extends ValueAnimator {
    /**
     * Weak so a running animation does not keep a detached badge view alive.
     */
    public WeakReference<BaseBadgeView> badgeRef;
    public Particle[][] particles;

    public ParticleAnimator(Bitmap bitmap, PointF pc, BaseBadgeView badge) {
        badgeRef = new WeakReference<>(badge);
        setFloatValues(0, 1);
        setDuration(500);
        particles = createParticles(bitmap, pc);

        addUpdateListener((animator) -> updateFrame(animator));
        addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator arg0) {
                BaseBadgeView badge = badgeRef.get();
                if(badge != null){
                    badge.onExplosionEnd();
                }
            }
        });
    }

    private void updateFrame(ValueAnimator animator){
        BaseBadgeView view = badgeRef.get();
        // cancel() also fires onAnimationEnd, so a badge that is hidden but still referenced still
        // gets onExplosionEnd.
        if(view == null || !view.isShown()) {
            cancel(); return;
        }
        view.invalidate();
    }

    public void drawParticles(Canvas canvas) {
        for (int i = 0; i < particles.length; i++)
            for (int j = 0; j < particles[i].length; j++)
                particles[i][j].draw(Float.parseFloat(getAnimatedValue().toString()),canvas);
    }

    public final Particle[][] createParticles(Bitmap bitmap, PointF pc) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Cell side is a sixth of the shorter edge: a 60x30 bitmap gives 5, so 6 rows by 12
        // columns, 72 particles.
        float partile_sw = Math.min(width, height) / 6.0f;

        // Shifts cell positions so the bitmap's center lands on pc.
        float offsetX = pc.x - bitmap.getWidth() / 2.0f;
        float offsetY = pc.y - bitmap.getHeight() / 2.0f;

        Particle[][] contents = new Particle[(int)(height / partile_sw)][(int)(width / partile_sw)];
        for (int i = 0; i < contents.length; i++) {
            for (int j = 0; j < contents[i].length; j++) {
                Particle particle = new Particle();
                float _x = (float)j * partile_sw;
                float _y = (float)i * partile_sw;
                // Each particle takes the color of the top-left pixel of its cell.
                particle.color = bitmap.getPixel((int)_x, (int)_y);
                particle.x = _x + offsetX;
                particle.y = _y + offsetY;
                particle.size = partile_sw;
                // Must be positive, since draw passes it to Random.nextInt.
                particle.range = Math.max(width, height);
                contents[i][j] = particle;
            }
        }
        // The bitmap is recycled here, so callers must not use it after construction.
        if(!bitmap.isRecycled())
            bitmap.recycle();
        return contents;
    }

    public class Particle {
        public int color;
        public float x;
        public float y;
        public float size;

        public int range;
        public Paint paint;
        public Random random;

        public Particle() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            random = new Random();
        }

        public void draw(float fraction, Canvas canvas) {
            paint.setColor(color);
            // x and y are changed in place, so the jitter of up to range*0.05 each way adds up
            // across frames.
            x += random.nextInt(range) * 0.1f * (random.nextFloat() - 0.5f);
            y += random.nextInt(range) * 0.1f * (random.nextFloat() - 0.5f);
            // Radius falls linearly from size at fraction 0 to zero at fraction 1.
            canvas.drawCircle(x, y, size - fraction * size, paint);
        }
    }
}
