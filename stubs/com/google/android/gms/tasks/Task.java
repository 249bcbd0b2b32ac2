/*
 * Stand-in for Google Play services tasks, which can't run here: a task that is already complete
 * when it is made; q() whether it succeeded, m() its result, b() runs a listener on it.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    private final boolean successful;
    private final T result;

    public Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean q() {
        return successful;
    }

    public T m() {
        return result;
    }

    public Task<T> b(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
