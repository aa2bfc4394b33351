/*
 * Provides two kinds of view animation. The static flip runs a rotationX hide animation and, when
 * it ends, swaps visibility and starts the matching show animation, so the two halves play in
 * sequence. The instance path starts with setImageView, which stores an optional arrow image.
 * performAnim2 then animates a view's layout height between zero and its measured height. At the
 * same time it rotates that image, so the image points one way when the view is open and the other
 * way when it is closed.
 */
package zzsk.com.basic_module.anima;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 描    述: 动画装饰类
 *          常用动画集合
 *
 */
public class AnimUtils {
    private ImageView imageView;
    private AnimUtils(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * X轴翻转页面
     *
     * @param hideView view
     * @param showView view
     * @param duration 动画执行时间
     */
    public static void FlipAnimatorXViewShow(final View hideView, final View showView, long duration) {
        // The hidden view turns from flat to edge-on (0 to 90 degrees), and the shown view starts
        // edge-on from the other side (-90 to 0), so the swap happens while both views are
        // edge-on. The total time is twice duration.
        final ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(hideView, "rotationX", 0, 90);
        final ObjectAnimator showAnimator = ObjectAnimator.ofFloat(showView, "rotationX", -90, 0);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility swaps only here, at the end of the first half. A cancelled hide
                // animation still reports its end, so it still starts the show half.
                hideView.setVisibility(View.GONE);
                showAnimator.setDuration(duration).start();
                showView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        hideAnimator.setDuration(duration).start();
    }

    public static AnimUtils setImageView(ImageView imageView) {
        return new AnimUtils(imageView);
    }

    /**
     * 高度动画展开收起
     */
    public void performAnim2(final View view, boolean isOpen) {
        // The target height comes from measuring with an unspecified spec, so it reflects the full
        // content even while the view is collapsed to 0.
        int height = GetViewHeightAndWidth.GetViewHeightAndWidth(view, true);
        ValueAnimator vah;
        if (isOpen) {
            vah = ValueAnimator.ofInt(0, height); // 高度变化
            if (imageView != null) {
                // Opening rotates the image from 0 to 180 degrees and closing rotates it back,
                // over the same 500 ms as the height change.
                setAnimation(0f, 180f);
            }
        } else {
            vah = ValueAnimator.ofInt(height, 0); // 高度变化
            if (imageView != null) {
                setAnimation(180f, 0f);
            }
        }
        vah.addUpdateListener(valueAnimator -> {
            // 获取改变后的高度
            int h = (int) valueAnimator.getAnimatedValue();
            // Each frame writes the animated value into the layout params and requests a new
            // layout. The view keeps the last value afterwards, so closing leaves it at height 0
            // rather than GONE.
            view.getLayoutParams().height = h;
            view.requestLayout();
        });

        vah.setDuration(500);
        vah.start();
    }

    public void setAnimation(float start, float end) {
        Animation animation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the image at its end angle. Without it, the image would snap back,
        // because a view Animation does not change the view's own rotation.
        animation.setFillAfter(true);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        imageView.startAnimation(animation);
    }
}
