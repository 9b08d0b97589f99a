/*
 * Moves a scan-line effect on every animation frame. Any missing line, grid or fade shader on the
 * view is created first. The animated value becomes the view's vertical offset, is set on one
 * shared matrix used by all three shaders, and the view is then redrawn. The animated value must
 * be a Float.
 */
package app.qr.view;

import android.animation.ValueAnimator;

import com.selmetix.qr.view.ScanLineView;

//动画，用来更新matrix矩阵，从而改变shader内容
public class ScanLineAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ScanLineView view;

    public ScanLineAnimator(ScanLineView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (view.lineShader == null) view.initLineShader();
        if (view.gridShader == null) view.initGridShader();
        if (view.fadeShader == null) view.initFadeShader();
        // Without a matrix the shaders are still created, but nothing moves or redraws.
        if (view.translateMatrix != null) {
            view.translateY = (Float) (animation.getAnimatedValue());
            view.translateMatrix.setTranslate(0, view.translateY);
            view.lineShader.setLocalMatrix(view.translateMatrix);
            view.gridShader.setLocalMatrix(view.translateMatrix);
            view.fadeShader.setLocalMatrix(view.translateMatrix);
            view.invalidate();
        }
    }
}
