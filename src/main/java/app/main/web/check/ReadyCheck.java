package app.main.web.check;

/** A check that must pass before a web action runs. */
public interface ReadyCheck {

    boolean checkReady();
}
