/*
 * Stand-in for the web browser that held the plug-in: a page window whose JavaScript runs in
 * Nashorn. It loads the plug-in's native side, hands the window to the plug-in and runs a page
 * script, in which the plug-in is the variable "player".
 */
import java.nio.file.Files;
import java.nio.file.Path;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import netscape.javascript.JSException;
import netscape.javascript.JSObject;
import netscape.plugin.Plugin;

public class Browser extends JSObject {
    final ScriptEngine page = new ScriptEngineManager().getEngineByName("nashorn");

    public Object eval(String script) {
        try {
            return page.eval(script);
        } catch (ScriptException e) {
            throw new JSException(e.getMessage());
        }
    }

    public Object call(String name, Object... args) {
        try {
            return ((Invocable) page).invokeFunction(name, args);
        } catch (ScriptException | NoSuchMethodException e) {
            throw new JSException(e.getMessage());
        }
    }

    public Object getMember(String name) {
        return page.get(name);
    }

    public void setMember(String name, Object value) {
        page.put(name, value);
    }

    public void removeMember(String name) {
        page.getBindings(ScriptContext.ENGINE_SCOPE).remove(name);
    }

    public Object getSlot(int index) {
        throw new JSException("a window has no slots");
    }

    public void setSlot(int index, Object value) {
        throw new JSException("a window has no slots");
    }

    public static void main(String[] args) throws Exception {
        System.loadLibrary("spaceplayer");
        Browser window = new Browser();
        Plugin.window = window;
        window.setMember("player", new SpacePlayer());
        window.eval(Files.readString(Path.of(args[0])));
    }
}
