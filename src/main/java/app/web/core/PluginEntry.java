package app.web.core;

/** A plugin the bridge shows to the page: its name there and its class. */
public class PluginEntry {

    public final String name;
    public final String className;

    public PluginEntry(String name, String className) {
        this.name = name;
        this.className = className;
    }
}
