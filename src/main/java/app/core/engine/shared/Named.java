package app.core.engine.shared;

/**
 * Something with a name.
 */
public interface Named {
}
