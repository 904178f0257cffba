/*
 * Draws twelve rounded spokes around the centre of the bounds and turns the ring in 30° steps
 * driven by a repeating ValueAnimator. start registers this drawable for animator updates, each
 * update stores a rotation and invalidates, and stop detaches the listeners and cancels.
 */
package app.ui.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public class SpinnerDrawable extends BaseSpinnerDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public int rotation = 0;
    public Path path;
    public ValueAnimator animator;

    public SpinnerDrawable() {
        super();
        path = new Path();
        // Sweeps linearly from 30 to 3600 over each 10 s, which is about one full turn per second;
        // a null interpolator means linear.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // Spoke radius scales with width, with a minimum of 1; for width 220, round is 10, giving
        // a capsule 20 high from x 160 to 220 on the horizontal midline.
        float round = Math.max(1f, width / 22f);
        if (cachedWidth != width || cachedHeight != height) {
            path.reset();
            path.addCircle(width - round, height / 2f, round, Path.Direction.CW);
            path.addRect(width - 5f * round, height / 2f - round, width - round, height / 2f + round, Path.Direction.CW);
            path.addCircle(width - 5f * round, height / 2f, round, Path.Direction.CW);
            cachedWidth = width;
            cachedHeight = height;
        }
        // save and restore undo all rotations, so the canvas is left as it was given.
        canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);

        for (int i = 0; i < 12; i++) {
            // Alpha starts at 85 and rises by 17 per spoke, so brightness grows clockwise around
            // the ring.
            paint.setAlpha((i + 5) * 17);
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Snap the rotation to whole 30 degree steps
        rotation = (((Integer) animation.getAnimatedValue()) / 30) * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        // The guard keeps a second start from adding the listener twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
