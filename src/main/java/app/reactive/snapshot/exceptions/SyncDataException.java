/*
 * Checked exception that wraps a Firebase DatabaseError, kept in a field subclasses can read.
 */
package app.reactive.snapshot.exceptions;

import com.google.firebase.database.DatabaseError;

public class SyncDataException extends Exception {
  protected DatabaseError error;

  public SyncDataException(DatabaseError error) {
    this.error = error;
  }

  /**
   * No message is passed to the superclass, so getMessage returns null and the wrapped error shows
   * only through this string.
   */
  @Override public String toString() {
    return "RxFirebaseDataException{"
        + "error="
        + error
        + '}';
  }
}
