package app.web.core;

/** One part of a script that answers the page. */
public interface NullChecks {

    void appendTo(StringBuilder script);
}
