package app.web.core;

/** A bridge as the injector sees it: the object behind it runs the scripts. */
public interface Bridge {

    Object getBacking();
}
