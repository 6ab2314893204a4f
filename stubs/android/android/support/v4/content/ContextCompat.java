// Stand-in for android.support.v4.content.ContextCompat: a small replacement written for this
// app, not the real library; only the members the app calls.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    private ContextCompat() {
    }

    /** Returns the colour for the given resource id, using the context's theme. */
    public static int getColor(Context context, int id) {
        // Calls Context.getColor, which exists only from API 23; the library also works on older
        // versions.
        return context.getColor(id);
    }
}
