/*
 * Sets up the planner screen. The screen has a title bar whose left side goes back and whose right
 * side opens the message center, an animated list fed through FpListAdapter, and a bottom
 * swipe-down area handled by SwipeDownHandler. A looping halo animation starts at creation and
 * again whenever the handler reports a collapse or reset. The handler and the task it starts reach
 * into the package-visible fields rootView, adapter, bottomLayout, chatView and talkingImage, so
 * all of these are assigned in onCreateView.
 */
package com.alnevio.u51.activities.fp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.finance.full.FullFinanceInputFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.widget.SwipeCallback;
import com.alnevio.u51.widget.SwipeDownLayout;
import com.alnevio.u51.widget.TitleLayout3;

import de.cypressworks.animationlistview.AnimationListView;

import java.util.ArrayList;

public class FpMainFragment extends BaseFragment implements View.OnClickListener
{
    View rootView;
    private AnimationListView listView;
    FpListAdapter adapter;
    private ImageView haloImage;
    private ImageView avatarImage;
    SwipeDownLayout bottomLayout;
    View chatView;
    ImageView talkingImage;
    /**
     * Created along with the fragment, so the handler exists before onCreateView hands it to the
     * bottom layout.
     */
    private SwipeCallback swipeCallback = new SwipeDownHandler(this);

    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_fp_main, null);
        final TitleLayout3 mTitlelayout = (TitleLayout3) rootView.findViewById(R.id.TitleLayout_Account);
        mTitlelayout.setTitle(R.string.finance_planner);
        mTitlelayout.showBack();
        // Back pops this fragment, and the right container pushes a new message center fragment on
        // each click.
        mTitlelayout.getLeftContainer().setOnClickListener(new MainBackClickListener(this));
        mTitlelayout.showFpList();
        mTitlelayout.getRightContainer().setOnClickListener(new MsgCenterClickListener(this));

        listView = (AnimationListView) rootView.findViewById(R.id.ListView_Fp);
        final ArrayList<String> values = new ArrayList<String>();
        // Starts empty. Rows are appended later through adapter.addItem, for instance by
        // LoadRecommendTask after a swipe.
        adapter = new FpListAdapter(getActivity(), listView, values);
        listView.setAdapter(adapter);
        avatarImage = (ImageView) rootView.findViewById(R.id.ImageView_Fp_Avatar);
        haloImage = (ImageView) rootView.findViewById(R.id.ImageView_Fp_Halo);
        bottomLayout = (SwipeDownLayout) rootView.findViewById(R.id.RelativeLayout_Fp_Bottom);
        // From here on, a swipe on the bottom area drives SwipeDownHandler, which uses chatView
        // and talkingImage, both assigned just below.
        bottomLayout.setSwipeListener(swipeCallback);
        chatView = rootView.findViewById(R.id.RelativeLayout_Fp_Chat);
        talkingImage = (ImageView) rootView.findViewById(R.id.ImageView_Fp_Talking);


        // Both images report to onClick below, which acts only on the finance check id.
        rootView.findViewById(R.id.ImageView_Fp_Weekly_Report).setOnClickListener(this);
        rootView.findViewById(R.id.ImageView_Fp_Finance_Check).setOnClickListener(this);

        // Runs after the lookups because it animates haloImage, which must already be assigned.
        startHaloAnimation();

        // Posts event 40 with last argument 1 when the view is built. onDestroyView posts the same
        // event with 0, so the two calls bracket the view's lifetime.
        AppDataHolder.getInstance().getEventDispatcher().postEvent(40, null, 1);

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        AppDataHolder.getInstance().getEventDispatcher().postEvent(40, null, 0);
    }

    final void startHaloAnimation()
    {
        // The halo grows from 1 to 1.5 times its size around its own centre while fading from
        // opaque to clear. The set shares one interpolator, and the set's 1000 ms duration applies
        // to both children.
        ScaleAnimation scaleAnimation = new ScaleAnimation((float) 1, (float) 1.5, (float) 1, (float) 1.5,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(scaleAnimation);
        as.addAnimation(alphaAnimation);
        as.setDuration(1000);
        // 循环时间永远是无限次
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        as.setRepeatCount(Animation.INFINITE);
        // Each call starts a new set on the halo image, replacing the animation it was running. A
        // new counter listener is attached each time as well, so the repeat count restarts from
        // zero.
        haloImage.startAnimation(as);
        // 统计重复次数，第三次时显示下拉提示
        scaleAnimation
                .setAnimationListener(new RepeatCounterAnimationListener(this));
    }

    @Override
    public void onClick(final View view)
    {
        final int clickId = view.getId();
        // Only the finance check image opens a screen, adding FullFinanceInputFragment under its
        // TAG.
        if (clickId == R.id.ImageView_Fp_Finance_Check)
        {
            this.addFragment(new FullFinanceInputFragment(), FullFinanceInputFragment.TAG, FullFinanceInputFragment.TAG);
        }
    }

}
