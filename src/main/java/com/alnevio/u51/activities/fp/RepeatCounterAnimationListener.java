/*
 * Counts repeats of the halo scale animation. On the third repeat it slides the swipe-down hint
 * into place, fades it out, and hands it to FadeOutHideListener to be hidden at the end. The
 * counter starts at 0 in each listener, and every halo restart attaches a new listener, so the
 * hint can show again after each restart.
 */
package com.alnevio.u51.activities.fp;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alnevio.u51.R;

final class RepeatCounterAnimationListener implements Animation.AnimationListener
{
    int clickCount;
    final FpMainFragment owner;

    RepeatCounterAnimationListener(FpMainFragment fragment)
    {
        owner = fragment;
        clickCount = 0;
    }

    public final void onAnimationEnd(final Animation animation)
    {

    }

    public final void onAnimationRepeat(final Animation animation)
    {
        // The test is equality, so the hint runs once per listener: counts 1 and 2 do nothing, 3
        // starts it, and 4 and later do nothing.
        clickCount = clickCount + 1;
        if (clickCount == 3)
        {
            final ImageView swipePullImage = (ImageView) owner.rootView
                    .findViewById(R.id.ImageView_Fp_Swipe_Down);
            // Drops in from one full height of the image above its resting spot down to that spot.
            final TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            // 实例化一个AlphaAnimation对象，其中参数（）分别表示开始和结束的透明度
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

            // 为两种动画设置持续时间
            translateAnimation.setDuration(500);
            alphaAnimation.setDuration(3000);

            final AnimationSet transAndAlphaAnimationSet = new AnimationSet(false);
            transAndAlphaAnimationSet.addAnimation(translateAnimation);
            transAndAlphaAnimationSet.addAnimation(alphaAnimation);
            // 设置透明动画的开始时间,单位为毫秒
            alphaAnimation.setStartOffset(500);
            // The fade starts after the 500 ms slide and lasts 3000 ms, so the hint is fully clear
            // at 3500 ms. The set is built with false, so each child keeps its own interpolator.
            swipePullImage.startAnimation(transAndAlphaAnimationSet);
            // Made visible once its animation has started. FadeOutHideListener sets it to GONE
            // when the whole set ends.
            swipePullImage.setVisibility(View.VISIBLE);
            transAndAlphaAnimationSet.setAnimationListener(new FadeOutHideListener(owner, swipePullImage));
        }
    }

    public final void onAnimationStart(final Animation animation)
    {
    }

}
