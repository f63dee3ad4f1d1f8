/*
 * Runs the plug-in's script calls against a Nashorn-backed Browser window and checks the returned
 * value, the timer id and the error flag after each call. Before every test the window is stored
 * in the static Plugin.window and only then is a fresh SpacePlayer built, so each test starts from
 * a new player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import netscape.javascript.JSException;
import netscape.plugin.Plugin;
import org.junit.Before;
import org.junit.Test;

/** The plug-in running JavaScript in its page, through the browser's window. */
public class ExecScriptTest {
    Browser window = new Browser();
    SpacePlayer player;

    @Before
    public void openPage() {
        // Set before the player is built; the no-window test likewise builds a new player after
        // clearing it.
        Plugin.window = window;
        player = new SpacePlayer();
    }

    @Test
    public void aNumericResultIsReturnedAndBecomesTheTimerIdWhichNullLeaves() {
        // Nashorn may give 42 as an Integer or a Double, so the result is compared through
        // Number.intValue.
        assertEquals(42, ((Number) player.execScript("6 * 7")).intValue());
        assertEquals(42, player.getTimerId());
        assertFalse(player.getErrorExecScript());
        // A null result leaves the timer id at the 42 set just before.
        assertNull(player.execScript("null"));
        assertEquals(42, player.getTimerId());
    }

    @Test
    public void aNonNumericResultIsReturnedAndLeavesTheTimerId() {
        // Gives the timer id a known value, 7, so the string result can be shown to leave it
        // unchanged.
        player.execScript("7");
        assertEquals("hello", player.execScript("'hello'"));
        assertEquals(7, player.getTimerId());
        assertFalse(player.getErrorExecScript());
    }

    @Test
    public void aSyntaxErrorThrowsAndLeavesTheErrorFlag() {
        try {
            // The incomplete expression makes Browser.eval turn Nashorn's ScriptException into a
            // JSException, and fail() catches the case where nothing is thrown.
            player.execScript("6 *");
            fail();
        } catch (JSException e) {
            assertTrue(player.getErrorExecScript());
        }
    }

    @Test
    public void aPageFunctionIsCalledWithItsArguments() {
        // Defines greet in the page's engine so the two-argument execScript can call it by name,
        // through Browser.call.
        window.eval("function greet(a, b) { return a + ' ' + b; }");
        assertEquals("hello page", player.execScript("greet", new Object[] {"hello", "page"}));
    }

    @Test
    public void withNoWindowBothReturnNull() {
        Plugin.window = null;
        player = new SpacePlayer();
        assertNull(player.execScript("1"));
        assertNull(player.execScript("greet", new Object[0]));
    }
}
