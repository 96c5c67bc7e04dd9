/*
 * Hides the given image with GONE once the animation it listens to ends, so after the fade the
 * image takes no layout space. Start and repeat events are ignored.
 */
package com.alnevio.u51.activities.fp;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class FadeOutHideListener implements Animation.AnimationListener
{
    final FpMainFragment owner;
    final ImageView imageView;

    FadeOutHideListener(FpMainFragment fpMainFragment, ImageView swipePullImage)
    {
        owner = fpMainFragment;
        imageView = swipePullImage;
    }

    public final void onAnimationEnd(final Animation animation)
    {
        imageView.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(final Animation animation)
    {

    }

    public final void onAnimationStart(final Animation animation)
    {

    }
}
