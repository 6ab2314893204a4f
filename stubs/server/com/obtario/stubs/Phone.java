/*
 * Stand-in for the phone (the app's host here is Robolectric): it launches the app's activities,
 * follows the ones the app starts and finishes, hands results back, lets a person type, tap and
 * press Back, lets time pass, and reads the screen. Intents for other apps (browser, mail, share,
 * camera) are kept so that they can be looked at or answered.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
    private Activity anyActivity;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches an activity of the app as the launcher would, and lets it settle. */
    public Activity launch(Intent intent) {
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
        for (int i = external.size() - 1; i >= 0; i--) {
            Request request = external.get(i);
            if (request.requestCode >= 0 && request.from != null) {
                external.remove(i);
                shadowOf(request.from).callOnActivityResult(request.requestCode, resultCode, data);
                settle();
                return;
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

    /** A shown view by id name, text or content description. */
    public View find(String name) {
        View view = find(window(), name);
        if (view == null) {
            throw new IllegalArgumentException("nothing on screen is called " + name + "\n" + screen());
        }
        return view;
    }

    private View find(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() > 0 && name.equals(idName(view))
                || view instanceof TextView && name.equalsIgnoreCase(((TextView) view).getText().toString().trim())
                || view.getContentDescription() != null && name.equalsIgnoreCase(view.getContentDescription().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }

    public void type(String name, String text) {
        ((EditText) find(name)).setText(text);
    }

    /** Taps a view; a row of a list or grid is tapped as its item. */
    public void tap(String name) {
        View view = find(name);
        for (View item = view; item.getParent() instanceof View; item = (View) item.getParent()) {
            if (item.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        view.performClick();
        settle();
    }

    /** A touch on the screen. */
    public void touch() {
        long now = SystemClock.uptimeMillis();
        top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        settle();
    }

    public void back() {
        top().onBackPressed();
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

    /** The screen as text: the activity, then each shown text with its id. */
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
            if (!shown.isEmpty() || view instanceof EditText) {
                text.append(view.getClass().getSimpleName()).append(' ').append(idName(view)).append(": ")
                        .append(shown.replace("\n", " / "));
                if (textView.getError() != null) {
                    text.append("  [error: ").append(textView.getError()).append(']');
                }
                text.append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), text);
            }
        }
    }
}
