package app.sdk.content.feed.data.api.parser;

import org.json.JSONObject;

/** Reads the items of a page's JSON; fromNetwork tells a network page from a cached one. */
public interface PageParser {

    Object getPage(JSONObject root, boolean fromNetwork);
}
