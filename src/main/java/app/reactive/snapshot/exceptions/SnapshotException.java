/*
 * Checked exception that carries only a text message, handed straight to Exception.
 */
package app.reactive.snapshot.exceptions;

public class SnapshotException extends Exception {

  public SnapshotException(String message) {
    super(message);
  }
}
