package app.base.contract;

/** A view of an editor contract. */
public interface BaseView {
}
