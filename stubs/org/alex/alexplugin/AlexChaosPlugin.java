// Stand-in for the vendor page plugin org.alex.alexplugin.AlexChaosPlugin (not served): the app only
// names its class; the JS bridge creates it and shows it to the page under the name it is
// registered with.
package org.alex.alexplugin;

public class AlexChaosPlugin {
}
