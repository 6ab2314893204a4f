/*
 * Stand-in for the phone (the app's host here is Robolectric): it launches the app's activities,
 * follows the ones the app starts and finishes, hands results back, lets a person type, tap and
 * press Back, lets time pass, and reads the screen. Intents for other apps (browser, mail, share,
 * camera, gallery) are kept so that they can be looked at or answered. A tap lands as a finger's
 * would: on the top view at the middle of what is named, and on what takes taps there.
 */
package com.obtario.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Phone {

    /** An intent for another app, with who started it and the request code it waits on. */
    public static class Request {
        public final Intent intent;
        final Activity from;
        final int requestCode;

        Request(Intent intent, Activity from, int requestCode) {
            this.intent = intent;
            this.from = from;
            this.requestCode = requestCode;
        }
    }

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen parent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    public final List<Request> external = new ArrayList<>();
    private int toastsSeen;
    private int pictures;
    private Activity anyActivity;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches an activity of the app as the launcher would, and lets it settle. */
    public Activity launch(Intent intent) {
        // A finger drives this phone: no view keeps a focus that only keys would give it.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        push(intent, null, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Lets the app run: the main looper in step with real time, until no progress dialog shows. */
    public void settle() {
        settle(150);
    }

    /** As settle(), for at least the given real time. */
    public void settle(long millis) {
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            PushService.answerRegistrations(app());
            boolean changed = follow();
            if (!changed && now - start > millis && !busy() || now - start > 15000) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lets the given time pass on the phone's clock. */
    public void pass(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    private boolean busy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        // Robolectric keeps one list of started activities; the starter is the screen on top.
        while ((next = shadowOf(anyActivity).getNextStartedActivityForResult()) != null) {
            start(next.intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), next.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                screen.controller.pause().stop().destroy();
                if (screen.parent != null && screen.requestCode >= 0 && stack.contains(screen.parent)) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(screen.parent.controller.get())
                            .callOnActivityResult(screen.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).controller.restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    private void start(Intent intent, Screen from, int requestCode) {
        String pkg = app().getPackageName();
        // An intent without a component always goes to the external list, even one meant for the
        // app's own activities, where Android would resolve it through the intent filters and
        // start that activity. Intents for other packages start nothing here; they wait in the
        // list until answered, where Android would hand them to the other app.
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(pkg)) {
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            push(intent, from, requestCode);
        } else {
            external.add(new Request(intent, from == null ? null : from.controller.get(), requestCode));
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, Screen parent, int requestCode) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), parent, requestCode));
            anyActivity = top();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The newest intent for another app, or null. */
    public Intent lastExternal() {
        return external.isEmpty() ? null : external.get(external.size() - 1).intent;
    }

    /** Answers the newest request that waits on a result (camera, gallery, share). */
    public void answer(int resultCode, Intent data) {
        Request request = waiting();
        external.remove(request);
        shadowOf(request.from).callOnActivityResult(request.requestCode, resultCode, data);
        settle();
    }

    /** Answers the newest camera or gallery request with a new picture: a bitmap from the camera, a content uri from the gallery. */
    public void picture() {
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40 * (++pictures % 6), 120, 200));
        Intent data = new Intent();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(waiting().intent.getAction())) {
            data.putExtra("data", picture);
        } else {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            Uri uri = Uri.parse("content://media/external/images/media/" + pictures);
            shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
            data.setData(uri);
        }
        answer(Activity.RESULT_OK, data);
    }

    private Request waiting() {
        for (int i = external.size() - 1; i >= 0; i--) {
            Request request = external.get(i);
            if (request.requestCode >= 0 && request.from != null) {
                return request;
            }
        }
        throw new IllegalStateException("no request waits on a result");
    }

    /** The views a person sees: the showing dialog, else the top activity. */
    public View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /**
     * A shown view by id name, text or content description; of two that match, the one that no
     * other view on top covers. A list row out of sight is scrolled into sight first.
     */
    public View find(String name) {
        View view = pick(name);
        if (view == null && first(window(), true, list -> scrollTo(list, name)) != null) {
            view = pick(name);
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing on screen is called " + name + "\n" + screen());
        }
        return view;
    }

    private View pick(String name) {
        List<View> found = new ArrayList<>();
        first(window(), true, view -> matches(view, name) && !found.add(view)); // walks the whole tree
        for (View view : found) {
            int[] middle = middle(view);
            View top = hit(window(), middle[0], middle[1]);
            if (top == null || within(view, top) || within(top, view)) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The first view of the tree, in drawing order from its root, that passes the test: among the
     * shown views, or among the visible ones (a list row not yet on screen).
     */
    private static View first(View view, boolean shownOnly, Predicate<View> test) {
        if (shownOnly ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), shownOnly, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean matches(View view, String name) {
        return view.getId() > 0 && name.equals(idName(view))
                || view instanceof TextView && name.equalsIgnoreCase(((TextView) view).getText().toString().trim())
                || view.getContentDescription() != null && name.equalsIgnoreCase(view.getContentDescription().toString());
    }

    /** Scrolls a list to its first row that holds the name; false if it has none. */
    private boolean scrollTo(View view, String name) {
        if (!(view instanceof AdapterView)) {
            return false;
        }
        AdapterView<?> list = (AdapterView<?>) view;
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (first(adapter.getView(i, null, list), false, row -> matches(row, name)) != null) {
                list.setSelection(i);
                settle();
                return true;
            }
        }
        return false;
    }

    /** The top shown view at the window point that takes taps, as a finger's touch meets it; null if none. */
    private View hit(View view, int x, int y) {
        if (!view.isShown() || !covers(view, x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hit(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return takesTaps(view) ? view : null;
    }

    private static boolean covers(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return x >= at[0] && y >= at[1] && x < at[0] + view.getWidth() && y < at[1] + view.getHeight();
    }

    private static boolean takesTaps(View view) {
        return view.isClickable() || view.isLongClickable() || view instanceof AdapterView;
    }

    private static int[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** True if inner is outer or lies inside it. */
    private static boolean within(View inner, View outer) {
        for (View view = inner; view != null; view = parent(view)) {
            if (view == outer) {
                return true;
            }
        }
        return false;
    }

    private static View parent(View view) {
        return view.getParent() instanceof View ? (View) view.getParent() : null;
    }

    private String idName(View view) {
        try {
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public void type(String name, String text) {
        ((EditText) find(name)).setText(text);
    }

    /**
     * Taps what is named, as a finger on its middle: the top view there that takes taps gets it,
     * else the nearest one around it (a list's row is tapped as its item). A name that is only a
     * link inside a shown text taps that link.
     */
    public void tap(String name) {
        View view = pick(name);
        if (view != null || first(window(), true, text -> tapLink(text, name)) == null) {
            press(view != null ? view : find(name));
        }
        settle();
    }

    /**
     * A tap here calls performClick or performItemClick directly and sends no touch events, so,
     * unlike a finger, it reaches no OnTouchListener and shows no pressed state.
     */
    private void press(View view) {
        int[] middle = middle(view);
        View target = hit(view, middle[0], middle[1]);
        for (View around = view; target == null && around != null; around = parent(around)) {
            target = takesTaps(around) ? around : null;
        }
        if (target instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (within(view, row) || covers(row, middle[0], middle[1])) {
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
        }
        (target != null ? target : view).performClick();
    }

    private static boolean tapLink(View view, String name) {
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) {
            return false;
        }
        Spanned text = (Spanned) ((TextView) view).getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (name.equalsIgnoreCase(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().trim())) {
                link.onClick(view);
                return true;
            }
        }
        return false;
    }

    /** A touch on the screen. */
    public void touch() {
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, with no up event to follow it, unlike a finger's touch on a
        // phone, which always ends with one.
        top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        settle();
    }

    /** The Back key: to the showing dialog, else to the top activity and its focused views. */
    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Window.Callback target = dialog != null && dialog.isShowing() ? dialog : top();
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Taps the newest notification. */
    public void tapNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        notifications.get(notifications.size() - 1).contentIntent.send();
        settle();
    }

    /** The newest toast's text, or null; each toast is told once. */
    public String newToast() {
        if (ShadowToast.shownToastCount() == toastsSeen) {
            return null;
        }
        toastsSeen = ShadowToast.shownToastCount();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The screen as text: the activity, then each shown text with its id (a check box or radio
     * button with its tick), and each control without text by its id or description.
     */
    public String screen() {
        StringBuilder text = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        describe(window(), text);
        return text.toString();
    }

    private void describe(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String shown = textView.getText().toString().trim();
            if (shown.isEmpty() && textView.getHint() != null) {
                shown = "(" + textView.getHint() + ")";
            }
            if (!shown.isEmpty() || view instanceof EditText || view instanceof CompoundButton) {
                text.append(view.getClass().getSimpleName()).append(' ').append(idName(view)).append(": ")
                        .append(shown.replace("\n", " / "));
                if (view instanceof CompoundButton) {
                    text.append(((CompoundButton) view).isChecked() ? "  [ticked]" : "  [not ticked]");
                }
                if (textView.getError() != null) {
                    text.append("  [error: ").append(textView.getError()).append(']');
                }
                text.append('\n');
            }
        } else if (view.isClickable() && (view.getId() > 0 || view.getContentDescription() != null)) {
            text.append(view.getClass().getSimpleName()).append(' ').append(idName(view))
                    .append(view.getContentDescription() != null ? ": [" + view.getContentDescription() + "]" : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), text);
            }
        }
    }
}
