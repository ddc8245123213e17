package app.web.core;

/** A plugin the bridge shows to the page: its name there and its class. */
public class DnsResolver {

    public final String name;
    public final String className;

    public DnsResolver(String name, String className) {
        this.name = name;
        this.className = className;
    }
}
