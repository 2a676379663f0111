package com.dravetra.chat.attachment;

/**
 * One event of a stream of database children: a ChangeEvent for one child or a FullSnapshotEvent
 * with all of them.
 */
public interface MapEvent<T> {
}
