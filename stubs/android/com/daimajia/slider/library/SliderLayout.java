// Stand-in for com.daimajia.slider.library.SliderLayout: a small replacement written for this
// app, not the real library; only the members the app calls.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one slide at a time and turns to the next every duration ms while attached to a window,
 * with a row of dots (current one filled) as the indicator. The transformer and the custom
 * animation are stored but not used: slides change without animation.
 */
public class SliderLayout extends FrameLayout {

    public enum Transformer {
        Default, Accordion
    }

    public enum PresetIndicators {
        Center_Bottom, Right_Bottom
    }

    private final List<BaseSliderView> mSlides = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNextSlide = new Runnable() {
        @Override
        public void run() {
            showSlide(mCurrent + 1);
            scheduleNext();
        }
    };
    private FrameLayout mSlideHolder;
    private TextView mIndicator;
    private int mCurrent;
    private long mDuration = 4000;
    private Transformer mTransformer = Transformer.Default;
    private DescriptionAnimation mCustomAnimation;

    public SliderLayout(Context context) {
        super(context);
        init();
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSlideHolder = new FrameLayout(getContext());
        addView(mSlideHolder, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(getContext());
        addView(mIndicator, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    /** Adds a slide at the end; the first slide added is shown at once. */
    public void addSlider(BaseSliderView slider) {
        mSlides.add(slider);
        if (mSlides.size() == 1) {
            showSlide(0);
        } else {
            updateIndicator();
        }
        scheduleNext();
    }

    public void setPresetTransformer(Transformer transformer) {
        mTransformer = transformer;
    }

    /** Places the dot indicator at the bottom centre or bottom right. */
    public void setPresetIndicator(PresetIndicators indicator) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (indicator == PresetIndicators.Right_Bottom
                ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        mIndicator.setLayoutParams(params);
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        mCustomAnimation = animation;
    }

    /** Sets the time each slide stays, in ms, and restarts the countdown. */
    public void setDuration(long duration) {
        mDuration = duration;
        scheduleNext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNextSlide);
        super.onDetachedFromWindow();
    }

    private void scheduleNext() {
        mHandler.removeCallbacks(mNextSlide);
        if (isAttachedToWindow() && mSlides.size() > 1 && mDuration > 0) {
            mHandler.postDelayed(mNextSlide, mDuration);
        }
    }

    private void showSlide(int index) {
        if (mSlides.isEmpty()) {
            return;
        }
        mCurrent = index % mSlides.size();
        // A fresh view is built for every turn and slides can't be swiped; the library pages
        // through a ViewPager.
        mSlideHolder.removeAllViews();
        mSlideHolder.addView(mSlides.get(mCurrent).getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateIndicator();
    }

    private void updateIndicator() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < mSlides.size(); i++) {
            dots.append(i == mCurrent ? '\u25CF' : '\u25CB');
        }
        mIndicator.setText(dots);
    }
}
