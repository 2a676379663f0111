/*
 * Reads and writes user records in Firebase under users and the user-keys index, which are keyed
 * by Firebase user key. These records are linked to the logged-in backend user in UserStorage
 * through its numeric API id. Lookups find the current user's Firebase key, the widget ids an
 * operator belongs to, and the operators available for a widget. Setters write the online and
 * reauth flags without waiting for a result.
 */
package com.dravetra.chat.network;

import android.util.Pair;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import c.f.a.b_2;

import com.dravetra.chat.attachment.FullSnapshotEvent;
import com.dravetra.chat.attachment.MapEvent;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.model.user.Role;
import com.dravetra.chat.util.DatabaseObservables;
import com.dravetra.chat.util.ServiceAccountPath;
import com.dravetra.chat.util.UserStorage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Single;
import rx.subscriptions.Subscriptions;

import solid.collectors.ToList;
import solid.stream.Stream;

public class UsersRepository {

    private final DatabaseReference usersRef;
    private final DatabaseReference rootRef;
    private final UserStorage sessionStore;

    public UsersRepository(ServiceAccountPath serviceAccountPath, UserStorage sessionStore) {
        this.usersRef = serviceAccountPath.getPath().child("users");
        this.rootRef = serviceAccountPath.getPath();
        this.sessionStore = sessionStore;
    }

    /**
     * Queries users whose apiId equals the logged-in user's id, which is read when this method is
     * called rather than on subscription. The stream is then filtered by the CHANGED and ADDED
     * constants and by operator role, and mapped to Pairs.
     */
    public Observable<Pair<String, ChatUser>> observeOperatorUpdates() {
        return c.f.a.c_2.b(
                usersRef.orderByChild("apiId").equalTo(sessionStore.getUser().getId()), ChatUser.class)
                .filter(event ->
                        event.a() == b_2.a.CHANGED
                                || event.a() == b_2.a.ADDED
                ).filter(event -> event.d().getRole() == Role.operator)
                .map(event -> Pair.create(event.b(), event.d()));
    }

    public Single<String> findOperatorKey() {
        return Single.fromEmitter(emitter -> {
            // Here the id is read only on subscription, because fromEmitter defers the whole body
            // until then.
            final Long apiId = sessionStore.getUser().getId();
            Observable<Map<String, ChatUser>> usersOnce = c.f.a.c_2.f(usersRef, c.f.a.a.d(ChatUser.class));
            usersOnce.subscribe(usersMap -> {
                String key = null;
                for (Map.Entry<String, ChatUser> pair : usersMap.entrySet()) {
                    // Long.equals compares values, so ids match even outside the small range where
                    // boxed Longs are cached; the first matching entry wins.
                    if (apiId.equals(pair.getValue().getApiId())) {
                        key = pair.getKey();
                        break;
                    }
                }
                // Emits null, not an error, when no user has the current apiId.
                emitter.onSuccess(key);
            }, emitter::onError);
        });
    }

    public Observable<ChatUser> observeUser(String userKey) {
        return c.f.a.c_2.h(usersRef.child(userKey), ChatUser.class);
    }

    public Single<ChatUser> getUser(String userKey) {
        return DatabaseObservables.getValueSingle(usersRef.child(userKey), ChatUser.class);
    }

    public Observable<MapEvent<ChatUser>> observeUsers() {
        return DatabaseObservables.observeChildren(usersRef, ChatUser.class);
    }

    public Observable<MapEvent<ChatUser>> observeUsersByRole(Role role) {
        return DatabaseObservables.observeMap(
                usersRef.orderByChild("role").equalTo(String.valueOf(role)),
                ChatUser.class);
    }

    public Observable<Set<Long>> observeWidgetIds(String operatorKey) {
        // Under user-keys, each child key is a widget id whose children are operator keys set to
        // true. Ordering by the operator key and filtering with equalTo(true) keeps the widgets
        // that operator belongs to.
        final Query reference = rootRef.child("user-keys")
                .orderByChild(operatorKey)
                .equalTo(true);
        return c.f.a.c_2.i(reference, c.f.a.a.d(Object.class))
                .map(keysMap -> {
                    Set<Long> result = new HashSet<>();
                    for (String key : keysMap.keySet()) {
                        // Widget keys are parsed as numbers, so "42" becomes 42L; a non-numeric
                        // key makes parseLong throw NumberFormatException.
                        result.add(Long.parseLong(key));
                    }
                    return result;
                });
    }

    /**
     * Operators that are linked to the widget and not yet in the assigned list.
     */
    public Single<List<Pair<String, ChatUser>>> getAvailableOperators(final long widgetId, final List<String> assigned) {
        final DatabaseReference widgetReference = rootRef.child("user-keys").child(String.valueOf(widgetId));
        final Observable<List<String>> ids = c.f.a.c_2.f(widgetReference, c.f.a.a.d(Object.class))
                .map(stringObjectMap -> new ArrayList<>(stringObjectMap.keySet()));
        final Observable<MapEvent<ChatUser>> users = observeUsersByRole(Role.operator);

        return Single.fromEmitter(emitter -> {
            // first() takes one emission from each source, so combineLatest fires once, after both
            // the widget's keys and the operator list have arrived.
            final Observable<Pair<List<String>, MapEvent<ChatUser>>> data = Observable.combineLatest(
                    ids.first(),
                    users.first(),
                    (userIds, usersByRole) -> Pair.create(userIds, usersByRole));
            // Wrapping the inner subscription means that unsubscribing from the returned Single
            // also unsubscribes from the combined stream.
            emitter.setSubscription(Subscriptions.create(data.subscribe(event -> {
                // The cast relies on the first event from observeUsersByRole being a
                // FullSnapshotEvent that holds the whole map. For example, widget keys k1, k2 and
                // k3, assigned key k2 and operators k1, k2 and k4 give only k1.
                final List<Pair<String, ChatUser>> result = Stream.stream(((FullSnapshotEvent<ChatUser>) event.second).getValue().entrySet())
                        .filter(entry -> event.first.contains(entry.getKey()) && !assigned.contains(entry.getKey()))
                        .map(entry -> Pair.create(entry.getKey(), entry.getValue())).collect(ToList.toList());
                emitter.onSuccess(result);
            }, emitter::onError)::unsubscribe));
        });
    }


    public void setOnline(String userKey, boolean online) {
        final DatabaseReference reference = usersRef.child(userKey).child("online");
        reference.setValue(online);
    }

    /**
     * Writes the flag that asks the user to log in again.
     */
    public void setReauth(String userKey, boolean reauth) {
        usersRef.child(userKey).child("reauth").setValue(reauth);
    }
}
