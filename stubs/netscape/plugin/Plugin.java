/*
 * Stand-in for the web browser's plug-in base class, which is not to be had: it only gives the
 * plug-in the window of the page that holds it, as the browser stand-in (Browser) hands it over.
 */
package netscape.plugin;

import netscape.javascript.JSObject;

public class Plugin {
    /** The page's window, set by the browser before it creates the plug-in; null until then. */
    public static JSObject window = null;

    public Plugin() {
    }

    /**
     * This stub keeps one static window for all instances, while the browser gave each plug-in the
     * window of its own page.
     */
    public JSObject getWindow() {
        return window;
    }
}
