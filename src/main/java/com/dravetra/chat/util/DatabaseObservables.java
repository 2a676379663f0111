/*
 * Turns Firebase Realtime Database references into RxJava 1 streams of map events. observeChildren
 * keeps one upstream listener pair per reference in the static queryCache and hands its events to
 * every subscriber through shareQuery; observeMap follows the same pattern without sharing. In
 * both, child events quietly update an ordered key-to-value map until the second stream, from
 * c.f.a.c_2.e, emits; that emission sends a FullSnapshotEvent of the whole map, and each later
 * child event is forwarded as a ChangeEvent. applyChange lets a consumer replay ChangeEvents onto
 * its own map, and errors go to an optional static ErrorListener before reaching subscribers.
 */
package com.dravetra.chat.util;

import com.google.firebase.FirebaseException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;

import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.ChangeType;
import com.dravetra.chat.attachment.FullSnapshotEvent;
import com.dravetra.chat.attachment.MapEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class DatabaseObservables {
    /**
     * Shared state for one reference. observers is a CopyOnWriteArraySet so the fan-out loops in
     * observeChildren can iterate over it while shareQuery adds or removes subscribers.
     */
    private static class QueryState<T> {
        final Map<String, T> data = new LinkedHashMap<>();
        final Set<Subscriber<? super MapEvent<T>>> observers = new CopyOnWriteArraySet<>();
        Subscription subscription;
        boolean loaded;
    }

    // One shared listener per reference, keyed by the reference's string form.
    private static final Map<String, QueryState<?>> queryCache = new HashMap<>();

    /**
     * On subscribe, this registers the subscriber on an existing state rather than opening new
     * listeners. A subscriber that arrives after loading gets the current map at once as a
     * FullSnapshotEvent, because the ChangeEvents it will receive assume it already holds that
     * map.
     */
    private static <T> Observable<MapEvent<T>> shareQuery(String key, QueryState<T> state,
                                                               DatabaseReference ref, Class<T> valueClass) {
        return Observable.create(subscriber -> {
            // The test is by identity: the key may now map to a newer state or to nothing.
            if (queryCache.get(key) != state) {
                // This state's upstream has stopped: the subscriber joins the live (or a fresh) one.
                observeChildren(ref, valueClass).unsafeSubscribe(subscriber);
                return;
            }
            state.observers.add(subscriber);
            subscriber.add(Subscriptions.create(() -> {
                state.observers.remove(subscriber);
                // When the last subscriber leaves, the entry is dropped from the cache and the
                // single upstream listener is stopped, so a later subscription starts a fresh one.
                if (state.observers.isEmpty()) {
                    queryCache.remove(key);
                    // state.subscription is assigned in observeChildren before the shared
                    // Observable is returned, so it is already set when any subscriber leaves.
                    state.subscription.unsubscribe();
                }
            }));
            if (state.loaded) {
                subscriber.onNext(new FullSnapshotEvent<>(state.data));
            }
        });
    }

    /**
     * The handler returns the data unchanged, so the transaction only serves to obtain the current
     * snapshot, which is converted with valueClass. A DatabaseError, an uncommitted result or a
     * null snapshot all become the same FirebaseException, and the DatabaseError itself is not
     * passed on.
     */
    public static <T> Single<T> getValueSingle(DatabaseReference ref, Class<T> valueClass) {
        return Single.create(single -> {
            ref.runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                    if (databaseError != null || !committed || dataSnapshot == null) {
                        single.onError(new FirebaseException("Failed to run in transaction"));
                    } else {
                        single.onSuccess(dataSnapshot.getValue(valueClass));
                    }
                }
            });
        });
    }

    /**
     * Called with each error from the child and load streams and from observeChanges, after its
     * stack trace has been printed.
     */
    public interface ErrorListener {
        void onError(Throwable t);
    }

    private static ErrorListener errorHandler;

    /**
     * A cache hit shares the existing state. On a miss, a new state is built and subscribed to
     * once at once, so the upstream listeners start before any caller subscribes. Events that
     * arrive before then only fill the map, and a snapshot sent at that point reaches no
     * observers. The first caller then gets the snapshot from shareQuery if loading has finished.
     */
    public static <T> Observable<MapEvent<T>> observeChildren(DatabaseReference ref, Class<T> valueClass) {
        String refString = ref.toString();
        // The key ignores valueClass, so this returns whatever state the first caller for this
        // reference created.
        QueryState<T> cachedState = (QueryState<T>) queryCache.get(refString);
        if (cachedState != null) {
            return shareQuery(refString, cachedState, ref, valueClass);
        }
        QueryState<T> queryState = new QueryState<>();
        CompositeSubscription subscription = new CompositeSubscription();
        Observable<MapEvent<T>> wrapped = Observable.create(subscriber -> {
            // Unsubscribing the inner subscriber clears both upstream listeners.
            subscriber.add(Subscriptions.create(subscription::clear));
            subscription.add(
                    c.f.a.c_2
                            .b(ref, valueClass)
                            .doOnError(t -> {
                                t.printStackTrace();
                                if (errorHandler != null) {
                                    errorHandler.onError(t);
                                }
                                // Errors are logged and reported, then passed on to the subscriber.
                            })
                            .subscribe(event -> {
                                // b() is used as the key and d() as the value. Example: if x and y
                                // arrive as ADDED before loading, the map becomes {x, y} and
                                // nothing is emitted. The load emission then sends
                                // FullSnapshotEvent {x, y}. A later REMOVED x leaves {y} and emits
                                // a REMOVED ChangeEvent for x.
                                switch (event.a()) {
                                    case ADDED:
                                        queryState.data.put(event.b(), event.d());
                                        if (queryState.loaded) {
                                            subscriber.onNext(new ChangeEvent<T>(ChangeType.ADDED, event.b(), event.d()));
                                        }
                                        break;
                                    case CHANGED:
                                        queryState.data.put(event.b(), event.d());
                                        if (queryState.loaded) {
                                            subscriber.onNext(new ChangeEvent<T>(ChangeType.CHANGED, event.b(), event.d()));
                                        }
                                        break;
                                    case REMOVED:
                                        queryState.data.remove(event.b());
                                        if (queryState.loaded) {
                                            // A removal still carries the event's d() as its
                                            // value.
                                            subscriber.onNext(new ChangeEvent<T>(ChangeType.REMOVED, event.b(), event.d()));
                                        }
                                        break;
                                }
                            }, subscriber::onError));
            subscription.add(
                    c.f.a.c_2
                            .e(ref, Object.class)
                            .doOnError(t -> {
                                t.printStackTrace();
                                if (errorHandler != null) {
                                    errorHandler.onError(t);
                                }
                            })
                            .subscribe(t -> {
                                // The flag is set before the snapshot is sent, so every later
                                // child event is forwarded. Each further emission of this stream
                                // sends the whole map again.
                                queryState.loaded = true;
                                subscriber.onNext(new FullSnapshotEvent<>(queryState.data));
                            }, subscriber::onError));
        });
        // The entry must be in the cache before shareQuery's subscribe runs; otherwise the
        // identity check there sends the subscriber back to observeChildren.
        queryCache.put(refString, queryState);
        // This is the only upstream subscription for the reference. Its events and errors are
        // forwarded to whichever observers are registered at that moment.
        queryState.subscription = wrapped.subscribe(
                (MapEvent<T> t) -> {
                    for (Subscriber<? super MapEvent<T>> observer : queryState.observers) {
                        observer.onNext(t);
                    }
                },
                t -> {
                    for (Subscriber<? super MapEvent<T>> observer : queryState.observers) {
                        observer.onError(t);
                    }
                });
        return shareQuery(refString, queryState, ref, valueClass);
    }

    /**
     * Same child-plus-load pattern as observeChildren but unshared: each subscription gets its own
     * listeners, map and loaded flag.
     */
    public static <T> Observable<MapEvent<T>> observeMap(Query ref, final Class<T> valueClass) {
        // Nothing starts until subscribe, and each subscribe opens both listeners. AtomicBoolean
        // serves as a mutable holder, because the lambdas can only capture effectively final
        // locals.
        return Observable.create(subscriber -> {
            CompositeSubscription subscription = new CompositeSubscription();
            subscriber.add(Subscriptions.create(subscription::clear));
            final Map<String, T> data = new LinkedHashMap<>();
            final AtomicBoolean loaded = new AtomicBoolean(false);

            subscription.add(c.f.a.c_2
                    .b(ref, valueClass)
                    .doOnError(t -> {
                        t.printStackTrace();
                        if (errorHandler != null) {
                            errorHandler.onError(t);
                        }
                    })
                    .subscribe(event -> {
                        switch (event.a()) {
                            case ADDED:
                                data.put(event.b(), event.d());
                                if (loaded.get()) {
                                    subscriber.onNext(new ChangeEvent<T>(ChangeType.ADDED, event.b(), event.d()));
                                }
                                break;
                            case CHANGED:
                                data.put(event.b(), event.d());
                                if (loaded.get()) {
                                    subscriber.onNext(new ChangeEvent<T>(ChangeType.CHANGED, event.b(), event.d()));
                                }
                                break;
                            case REMOVED:
                                data.remove(event.b());
                                if (loaded.get()) {
                                    subscriber.onNext(new ChangeEvent<T>(ChangeType.REMOVED, event.b(), event.d()));
                                }
                                break;
                        }
                    }, subscriber::onError));
            subscription.add(
                    c.f.a.c_2
                            .e(ref, Object.class)
                            .doOnError(t -> {
                                t.printStackTrace();
                                if (errorHandler != null) {
                                    errorHandler.onError(t);
                                }
                            })
                            .subscribe(t -> {
                                loaded.set(true);
                                subscriber.onNext(new FullSnapshotEvent<>(data));
                            }, subscriber::onError));
        });
    }

    /**
     * The default branch throws for any other constant. Inside observeChanges' map operator,
     * RxJava turns that exception into an onError on the stream.
     */
    private static ChangeType toChangeType(c.f.a.b_2.a type) {
        switch (type) {
            case ADDED:
                return ChangeType.ADDED;
            case CHANGED:
                return ChangeType.CHANGED;
            case REMOVED:
                return ChangeType.REMOVED;
            default:
                throw new RuntimeException("Unsupported event type");
        }
    }

    /**
     * Each child event is forwarded as a ChangeEvent at once, with no map and no snapshot, and
     * nothing waits for loading.
     */
    public static <T> Observable<ChangeEvent<T>> observeChanges(Query ref, Class<T> type) {
        return c.f.a.c_2
                .b(ref, type)
                .map(c -> new ChangeEvent<>(toChangeType(c.a()), c.b(), c.d()))
                .doOnError(t -> {
                    t.printStackTrace();
                    if (errorHandler != null) {
                        errorHandler.onError(t);
                    }
                });
    }

    /**
     * The update must be a ChangeEvent, as the cast requires. ADDED and CHANGED both put, so an
     * ADDED for an existing key overwrites it. A REMOVED for a missing key leaves the map
     * unchanged.
     */
    public static <T> void applyChange(MapEvent<T> update, Map<String, T> data) {
        ChangeEvent<T> evt = (ChangeEvent<T>) update;
        switch (evt.getType()) {
            case ADDED:
                data.put(evt.getKey(), evt.getValue());
                break;
            case CHANGED:
                data.put(evt.getKey(), evt.getValue());
                break;
            case REMOVED:
                data.remove(evt.getKey());
                break;
        }
    }
}
