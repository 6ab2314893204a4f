// Stand-in for com.daimajia.slider.library.SliderTypes.TextSliderView: a small replacement
// written for this app, not the real library; only the members the app calls.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** A slide showing its image, with the description (if set) along the bottom. */
public class TextSliderView extends BaseSliderView {

    private String mDescription;

    public TextSliderView(Context context) {
        super(context);
    }

    public TextSliderView description(String description) {
        mDescription = description;
        return this;
    }

    @Override
    public View getView() {
        FrameLayout slide = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        slide.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mDescription != null) {
            TextView text = new TextView(getContext());
            text.setText(mDescription);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0x77000000);
            slide.addView(text, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        bindEventAndShow(slide, image);
        return slide;
    }
}
