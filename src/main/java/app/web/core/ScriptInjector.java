package app.web.core;

import java.util.LinkedList;

/** Injects script parts into the page of a bridge's web view. */
public abstract class ScriptInjector {

    public abstract void injectScript(Bridge bridge, LinkedList<ScriptPart> parts);

    public abstract void injectReply(Bridge bridge, LinkedList<ReplyScriptPart> parts);
}
