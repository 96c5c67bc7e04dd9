/*
 * Reacts to the bottom swipe area of FpMainFragment. Collapse and reset restart the halo. Expand
 * shows the chat view, runs its talking animation and, for a logged-in user, starts a
 * LoadRecommendTask that later hides the chat view and adds a line to the list.
 */
package com.alnevio.u51.activities.fp;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.widget.SwipeCallback;

final class SwipeDownHandler implements SwipeCallback
{
    final FpMainFragment owner;

    SwipeDownHandler(FpMainFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onCollapse()
    {
        owner.startHaloAnimation();
    }

    @Override
    public final void onExpand()
    {
        owner.chatView.setVisibility(View.VISIBLE);
        // talkingImage's background must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable talking = (AnimationDrawable) owner.talkingImage
                .getBackground();
        talking.start();
        final ScaleAnimation scaleAnimation = new ScaleAnimation((float) 0, (float) 1,
                (float) 0, (float) 1, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(1000);
        owner.chatView.startAnimation(scaleAnimation);
        final UserInfo loginUser = FpMainFragment.getCurrentUser();
        // Without a user, no task runs and the chat view stays shown.
        if (loginUser != null)
        {
            final LoadRecommendTask task = new LoadRecommendTask(
                    owner, owner.getActivity().getApplicationContext());
            task.execute(new String[]{loginUser.getUserId(), loginUser.getToken()});
        }
    }

    @Override
    public final void onReset()
    {
        owner.startHaloAnimation();
    }
}
