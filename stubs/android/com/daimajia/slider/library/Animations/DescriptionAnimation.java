// Stand-in for com.daimajia.slider.library.Animations.DescriptionAnimation: a small replacement
// written for this app, not the real library; only the members the app calls.
package com.daimajia.slider.library.Animations;

/** Accepted by SliderLayout.setCustomAnimation; it animates nothing. */
public class DescriptionAnimation {

    public DescriptionAnimation() {
    }
}
