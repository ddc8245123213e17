package app.web.core;

/** One part of a script the app sends to the page. */
public interface ScriptPart {

    void appendTo(StringBuilder script);
}
