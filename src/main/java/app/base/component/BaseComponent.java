package app.base.component;

/** A component of an editor, working on data of type T. */
public abstract class BaseComponent<T> {
}
