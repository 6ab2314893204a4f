// Stand-in for android.support.v7.widget.Toolbar: a small replacement written for this app,
// not the real library; only the members the app calls.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The platform Toolbar under the support name, so it can be handed to setActionBar. */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        // Reads the platform android: attributes, not the library's app: ones.
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
