/*
 * Runnable base whose run only sets a done flag that isDone reports; the name argument is ignored.
 */
package app.net.thread;

public abstract class FlagRunnable implements Runnable {

    public boolean done;

    public FlagRunnable(String name) {

    }

    @Override
    public void run() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }
}
