// Stand-in for androidx.room:room-rxjava3's EmptyResultSetException (that artifact is not served by Maven Central).
// Only what the hand-written *_Impl DAOs use: thrown by a Single query that finds no row.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
