package app.base.contract;

/** A contract of an editor part. */
public interface BaseContract {
}
