package com.dravetra.chat.network;

import android.util.Pair;

import c.d.b.g.e_2;
import c.f.a.b_2;

import com.dravetra.chat.attachment.FullSnapshotEvent;
import com.dravetra.chat.attachment.GenericMarker;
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

import rx.Single;
import rx.c_2;

/**
 * Reads and writes the users subtree and the user-keys index of the service account database.
 */
public class UsersRepository {

    private final e_2 usersRef;
    private final e_2 rootRef;
    private final UserStorage sessionStore;

    public UsersRepository(ServiceAccountPath serviceAccountPath, UserStorage sessionStore) {
        this.usersRef = serviceAccountPath.getPath().F("users");
        this.rootRef = serviceAccountPath.getPath();
        this.sessionStore = sessionStore;
    }

    /**
     * Watches user records whose apiId equals the signed-in user's id, passing only added or
     * changed operators as key and user pairs.
     */
    public c_2<Pair<String, ChatUser>> observeOperatorUpdates() {
        return c.f.a.c_2.b(
                usersRef.m("apiId").j(sessionStore.getUser().getId()), ChatUser.class)
                .c(event ->
                        event.a() == b_2.a.CHANGED
                                || event.a() == b_2.a.ADDED
                ).c(event -> event.d().getRole() == Role.operator)
                .i(event -> Pair.create(event.b(), event.d()));
    }

    /**
     * Scans all users once for the one whose apiId matches the session user and emits its key, or
     * null when none matches.
     */
    public Single<String> findOperatorKey() {
        return Single.b(emitter -> {
            // getUser() must return a user here; a missing session user throws inside the emitter.
            final Long apiId = sessionStore.getUser().getId();
            c_2<Map<String, ChatUser>> usersOnce = c.f.a.c_2.f(usersRef, c.f.a.a.d(ChatUser.class));
            usersOnce.v(usersMap -> {
                String key = null;
                for (Map.Entry<String, ChatUser> pair : usersMap.entrySet()) {
                    if (apiId.equals(pair.getValue().getApiId())) {
                        key = pair.getKey();
                        break;
                    }
                }
                emitter.d(key);
            }, emitter::b);
        });
    }

    public c_2<ChatUser> observeUser(String userKey) {
        return c.f.a.c_2.h(usersRef.F(userKey), ChatUser.class);
    }

    public Single<ChatUser> getUser(String userKey) {
        return DatabaseObservables.getValueSingle(usersRef.F(userKey), ChatUser.class);
    }

    public c_2<GenericMarker<ChatUser>> observeUsers() {
        return DatabaseObservables.observeChildren(usersRef, ChatUser.class);
    }

    public c_2<GenericMarker<ChatUser>> observeUsersByRole(Role role) {
        return DatabaseObservables.observeMap(
                usersRef.m("role").k(String.valueOf(role)),
                ChatUser.class);
    }

    /**
     * Each key under the filtered index is parsed as a long; a non-numeric key throws
     * NumberFormatException.
     */
    public c_2<Set<Long>> observeUserIds(String operatorKey) {
        final e_2 reference = rootRef.F("user-keys")
                .m(operatorKey)
                .l(true);
        return c.f.a.c_2.i(reference, c.f.a.a.d(Object.class))
                .i(keysMap -> {
                    Set<Long> result = new HashSet<>();
                    for (String key : keysMap.keySet()) {
                        result.add(Long.parseLong(key));
                    }
                    return result;
                });
    }

    /**
     * Operators that are linked to the chat and not yet in the assigned list.
     */
    public Single<List<Pair<String, ChatUser>>> getAvailableOperators(final long chatId, final List<String> assigned) {
        final e_2 chatReference = rootRef.F("user-keys").F(String.valueOf(chatId));
        final c_2<List<String>> ids = c.f.a.c_2.f(chatReference, c.f.a.a.d(Object.class))
                .i(stringObjectMap -> new ArrayList<>(stringObjectMap.keySet()));
        final c_2<GenericMarker<ChatUser>> users = observeUsersByRole(Role.operator);

        return Single.b(emitter -> {
            final c_2<Pair<List<String>, GenericMarker<ChatUser>>> data = c_2.A(
                    ids.d(),
                    users.d(),
                    (userIds, usersByRole) -> Pair.create(userIds, usersByRole));
            emitter.a(rx.r.d_2.a(data.u(event -> {
                // The second element is cast to FullSnapshotEvent, so an incremental event in that
                // position would throw ClassCastException.
                final List<Pair<String, ChatUser>> result = k.c.b_2.t(((FullSnapshotEvent<ChatUser>) event.second).getValue().entrySet())
                        .c(entry -> event.first.contains(entry.getKey()) && !assigned.contains(entry.getKey()))
                        .i(entry -> Pair.create(entry.getKey(), entry.getValue())).a(k.a.b_2.a());
                emitter.d(result);
            })::f));
        });
    }


    /**
     * Writes the online flag directly on the user's record.
     */
    public void setOnline(String userKey, boolean online) {
        final e_2 reference = usersRef.F(userKey).F("online");
        reference.L(online);
    }
}
