package app.util3.anim;

/**
 * Shapes a BounceAnimator: the hop height for each animated value (0..1 of getEndOffset), the
 * sideways step per value unit (getStartOffset, px) and each value as it changes.
 */
public interface BounceCallback {
    float transform(float t);

    int getStartOffset();

    int getEndOffset();

    void onValueChange(Float value);
}
