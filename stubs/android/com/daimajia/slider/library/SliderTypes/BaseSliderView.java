// Stand-in for com.daimajia.slider.library.SliderTypes.BaseSliderView: a small replacement
// written for this app, not the real library; only the members the app calls.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** One slide: an image URL, a scale type, a click listener and a bundle of extras. */
public abstract class BaseSliderView {

    public enum ScaleType {
        Fit, CenterCrop, CenterInside, FitCenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    private final Context mContext;
    private String mUrl;
    private ScaleType mScaleType = ScaleType.Fit;
    private OnSliderClickListener mOnSliderClickListener;
    private Bundle mBundle;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public Context getContext() {
        return mContext;
    }

    /** Builds a new view for this slide. */
    public abstract View getView();

    /**
     * For subclasses: loads the image into target with Picasso (skipped for an empty URL) and makes
     * a tap on slideView report this slide to the click listener; slideView is described as "banner".
     */
    protected void bindEventAndShow(View slideView, ImageView target) {
        slideView.setContentDescription("banner");
        slideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        // Sets the ImageView's scale type, where the library applies fit and crop options in the
        // Picasso request.
        switch (mScaleType) {
            case CenterCrop:
                target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case CenterInside:
                target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case FitCenterCrop:
                target.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            default:
                target.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
        }
        if (mUrl != null && mUrl.trim().length() > 0) {
            Picasso.with(mContext).load(mUrl).into(target);
        }
    }
}
