/*
 * Starts activities through Robolectric's ActivityController as the app would, advances the main
 * looper after each step, and reads what the screens show. start builds an explicit intent with an
 * optional data URI and hands it to show; next replays the intent a screen started last;
 * startApproved chains start, approve and waitForList. waitFor polls a condition against a
 * wall-clock deadline, idling the looper between checks so that background loads can post their
 * results. rows, texts and the find methods walk view trees.
 */
package il.co.vellalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts the app's screens as the app does, passes the terms splash with its own button, and reads
 * what the screens show.
 */
final class Screens {

    private Screens() {
    }

    /**
     * A null uri leaves the intent without data, which opens the full drug list.
     */
    static <T extends Activity> T start(Class<T> screen, Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.setData(uri);
        return show(screen, intent);
    }

    static <T extends Activity> T show(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume and makes it visible before the
        // looper is idled.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the launcher screen, approves the terms with the splash's button and waits for the
     * list.
     */
    static MainActivity startApproved() {
        MainActivity main = start(MainActivity.class, null);
        approve();
        waitForList(main);
        return main;
    }

    static void approve() {
        // The latest dialog must be the splash; its approve button both approves and dismisses it.
        Dialog splash = ShadowDialog.getLatestDialog();
        splash.findViewById(R.id.approve_button).performClick();
        idle();
    }

    /**
     * Starts the screen that the given one asked for last, checking its class.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return show(screen, intent);
    }

    /**
     * Runs the main looper's due work, letting 50 ms pass so that layout and bindings happen.
     */
    static void idle() {
        // Advances the main looper's clock by 50 ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 seconds of real time; each round sleeps 10 ms so that background
        // threads can work, then idles the main looper so their results are delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    static void waitForList(MainActivity main) {
        // Both conditions must hold: a list that stays empty never satisfies them, so the wait
        // fails after 10 seconds.
        waitFor(() -> main.findViewById(R.id.recyclerview_drugs).getVisibility() == View.VISIBLE
                && ((RecyclerView) main.findViewById(R.id.recyclerview_drugs)).getChildCount() > 0);
    }

    /**
     * The texts of one view id in each shown row of the drug list, top to bottom.
     */
    static List<String> rows(Activity main, int id) {
        RecyclerView list = main.findViewById(R.id.recyclerview_drugs);
        idle();
        // Waiting until the list is neither animating nor holding adapter updates makes its
        // children match the adapter's current order.
        waitFor(() -> !list.isAnimating() && !list.hasPendingAdapterUpdates());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the rows laid out as children are read, and each row must hold a TextView with
            // this id.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Every non-empty text shown under the view, in layout order.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, and empty texts are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    static TextView withText(View root, String text) {
        // Returns the first TextView whose text equals the given one, or null if there is none.
        return (TextView) find(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Class.cast returns null for a null argument, so no match gives null.
        return type.cast(find(root, type::isInstance));
    }

    private static View find(View root, Predicate<View> wanted) {
        // Depth-first and pre-order: the root is tested before its children, and the first match
        // ends the search.
        if (wanted.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static SearchView searchView(Activity activity) {
        // Searching from the decor view reaches the SearchView in the action bar as well as the
        // content.
        return find(activity.getWindow().getDecorView(), SearchView.class);
    }
}
