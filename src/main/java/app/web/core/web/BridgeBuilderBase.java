package app.web.core.web;

/** Base of the bridge builder. */
public abstract class BridgeBuilderBase {
}
