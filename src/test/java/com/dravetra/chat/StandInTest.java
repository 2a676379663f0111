package com.dravetra.chat;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dravetra.chat.auth.UserProfile;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.util.UserStorage;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rx.Scheduler;
import rx.Subscription;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import standin.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-ins: a fresh database, signed out, and a backend of its own for
 * each test. Activities a test starts are destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static final String EMAIL = "olga@example.com";
    protected static final String PASSWORD = "secret1";
    protected static final String OPERATOR_KEY = "op-olga";
    /** The database path of the account the operator works in (service 3, account 5). */
    protected static final String ACCOUNT = "services/3/accounts/5/";

    protected BackendStandIn backend;
    protected final ObjectMapper json = new ObjectMapper();
    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void startStandIns() throws Exception {
        // A fresh database and signed out before each test, whatever the last one left.
        FirebaseDatabase.resetStandIn();
        FirebaseAuth.getInstance().signOut();
        // The process outlives a test: the session's objects of the last one go.
        ServiceLocator.reset();
        RxAndroidPlugins.getInstance().reset();
        // Rx's main-thread scheduler is swapped for one that keeps the looper's clock.
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return new LooperClockScheduler();
            }
        });
        // Drops the scheduler AndroidSchedulers cached, so the next mainThread() call takes it
        // from the hook just registered.
        AndroidSchedulers.reset();
        // Each test gets a backend of its own, started and set as the app's.
        backend = new BackendStandIn().start().useAsBackend();
    }

    @After
    public void stopStandIns() {
        // Finished, so their presenters and database listeners end too.
        for (int i = activities.size() - 1; i >= 0; i--) {
            // The newest activity goes first, the reverse of launch order.
            activities.get(i).get().finish();
            activities.get(i).pause().stop().destroy();
        }
        // Runs what the teardown posted while the backend can still answer.
        idle();
        backend.stop();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes it through create, start and resume and makes it visible; kept here for
        // teardown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        idle();
        return controller.get();
    }

    /** Makes the activity again, as a rotation does, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : activities) {
            if (controller.get() == activity) {
                // The controller now holds the new instance, which get() returns.
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        // Only activities started through launch() can be recreated.
        throw new AssertionError("not launched here: " + activity);
    }

    /**
     * Starts the activity that the given one asked for, as the system would.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next started intent off the queue, so a second call sees the one after.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            // Null means nothing was started; a different class fails too.
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return launch(type, next);
    }

    protected void idle() {
        // Runs the main looper's tasks that are due now; delayed ones wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, giving background requests time, until the condition holds.
     */
    protected void await(BooleanSupplier condition) {
        // Ten seconds by the wall clock, since background threads run in real time.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper runs before each check, so a condition already true passes after one
            // idle.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // The pause lets the backend's threads answer before the next look.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A finger's tap on the middle of the view, sent through its window.
     */
    protected void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates: at (10, 20) and 100 by 40, it is (60, 40).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root view so the touch goes to whatever lies on top at that point, as a real
        // finger's would.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 100 ms after down at the same point, short of a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Keys and values alternate; keys must be Strings, an odd count throws, and a repeated key
        // keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected Map<String, Object> operatorProfile() {
        // service_id 3 and account_id 5 match ACCOUNT; id 7 is the apiId seedOperator writes.
        return map("id", 7, "name", "Olga", "email", EMAIL, "name_full", "Olga Smirnova",
                "service_id", 3, "account_id", 5);
    }

    /**
     * The operator's account on the backend and her user in the database.
     */
    protected void seedOperator() {
        backend.addAccount(EMAIL, PASSWORD, operatorProfile());
        write("users/" + OPERATOR_KEY, map("role", "operator", "apiId", 7, "name", "Olga", "online", true));
    }

    /**
     * A session as a log-in leaves it: token and profile stored, signed in to Firebase.
     */
    protected void signIn() throws Exception {
        seedOperator();
        String token = backend.issueToken(EMAIL, null);
        UserStorage storage = ServiceLocator.getAppComponent().userStorage();
        storage.setToken(token);
        storage.setUser(json.convertValue(operatorProfile(), UserProfile.class));
        // Firebase is signed in with the backend's token.
        FirebaseAuth.getInstance().signInWithCustomToken(token);
    }

    /**
     * Writes to the database under the operator's account.
     */
    protected void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(ACCOUNT + path).setValue(value);
    }

    /**
     * Reads the raw value at a path under the operator's account.
     */
    protected Object read(String path) {
        // One-element arrays let the listener hand back its result.
        Object[] value = new Object[1];
        boolean[] done = new boolean[1];
        FirebaseDatabase.getInstance().getReference(ACCOUNT + path).addListenerForSingleValueEvent(
                new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                        done[0] = true;
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                        // A cancelled read ends the wait with null.
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
        return value[0];
    }

    /**
     * Robolectric's download manager fails to give a local URI when the app sets no destination;
     * the real one answers with a content URI of its own (robolectric.properties applies this).
     */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public String getString(int column) {
                    return column != getColumnIndex(DownloadManager.COLUMN_LOCAL_URI) ? super.getString(column)
                            : "content://downloads/my_downloads/" + getLong(getColumnIndex(DownloadManager.COLUMN_ID));
                }
            };
        }
    }

    /**
     * The main thread's scheduler, telling the time by the looper's clock: Rx times repeated work
     * by the scheduler's clock, and Robolectric moves only the looper's.
     */
    private static final class LooperClockScheduler extends Scheduler {
        /**
         * Scheduling goes to the main looper; only now() is replaced.
         */
        private final Scheduler looper = AndroidSchedulers.from(Looper.getMainLooper());

        @Override
        public Worker createWorker() {
            final Worker worker = looper.createWorker();
            return new Worker() {
                @Override
                public Subscription schedule(Action0 action) {
                    return worker.schedule(action);
                }

                @Override
                public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
                    return worker.schedule(action, delayTime, unit);
                }

                @Override
                public long now() {
                    // The worker answers with the same clock as the scheduler.
                    return SystemClock.uptimeMillis();
                }

                @Override
                public void unsubscribe() {
                    worker.unsubscribe();
                }

                @Override
                public boolean isUnsubscribed() {
                    return worker.isUnsubscribed();
                }
            };
        }

        @Override
        public long now() {
            return SystemClock.uptimeMillis();
        }
    }
}
