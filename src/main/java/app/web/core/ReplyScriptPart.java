package app.web.core;

/** One part of a script that answers the page. */
public interface ReplyScriptPart {

    void appendTo(StringBuilder script);
}
