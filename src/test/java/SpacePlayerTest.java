/*
 * Drives the plug-in's native side through SpacePlayer's setters and TS scene calls. The native
 * side is loaded once for the class from the spaceplayer library. Before every test, setHref loads
 * a temporary XML scene in which the group solar holds the ball sun with radius 5. Each test then
 * changes the scene and reads it back with TSGetAttribute or TSGetExtraParam, where null means the
 * node, attribute or param was not found. sceneFile writes scene text into the rule's temporary
 * folder, which is cleared after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of the plug-in's native side, called as the browser calls the plug-in. */
public class SpacePlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit builds a new test instance for each test, so every test gets its own player.
     */
    SpacePlayer player = new SpacePlayer();

    @BeforeClass
    public static void loadNativeSide() {
        // Must run before any test touches the native methods; the name is mapped to the
        // platform's library file, such as libspaceplayer.so.
        System.loadLibrary("spaceplayer");
    }

    /**
     * Returns a plain file path for setHref; the source test turns it into a file URI instead.
     */
    String sceneFile(String xml) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), xml);
        return file.getPath();
    }

    @Before
    public void loadScene() throws Exception {
        player.setHref(sceneFile("<scene name='world'><group name='solar'><ball name='sun' radius='5'/></group></scene>"));
    }

    @Test
    public void switchesTakeOnAndOffInAnyCaseAndNothingElse() {
        player.setAnimation("on");
        player.setContextMenu("On");
        player.setExaminer("ON");
        player.setShowStats("oN");
        player.setAnimation("yes");
        player.setContextMenu("");
        player.setExaminer("OFFF");
        player.setShowStats("1");
        // All four switches must read ON: the first four calls turn them on whatever the case, and
        // "yes", "", "OFFF" and "1" are neither on nor off, so they change nothing.
        assertEquals("ONONONON", player.getAnimation() + player.getContextMenu() + player.getExaminer() + player.getShowStats());
        player.setAnimation("off");
        player.setContextMenu("Off");
        player.setExaminer("OFF");
        player.setShowStats("oFF");
        // "off" in any case turns each switch off, and the getters report it in upper case.
        assertEquals("OFFOFFOFFOFF", player.getAnimation() + player.getContextMenu() + player.getExaminer() + player.getShowStats());
    }

    @Test
    public void backColorIsKeptAsGiven() {
        player.setBackColor("R:0.1 G:0.2 B:0.3");
        assertEquals("R:0.1 G:0.2 B:0.3", player.getBackColor());
    }

    @Test
    public void ratesAreKept() {
        player.setFramesPerSecond(25.5f);
        // Zero is a kept value too; the delta of 0 demands an exact match.
        player.setTrianglesPerSecond(0);
        assertEquals(25.5f, player.getFramesPerSecond(), 0);
        assertEquals(0, player.getTrianglesPerSecond(), 0);
    }

    @Test
    public void hrefLoadsItsFileInPlaceOfTheScene() throws Exception {
        String href = sceneFile("<scene><box name='crate' size='2'/></scene>");
        player.setHref(href);
        assertEquals(href, player.getHref());
        assertEquals("2", player.TSGetAttribute("crate", "size"));
        // The new file replaces the whole scene, so the group solar from the setup scene is gone.
        assertNull(player.TSGetAttribute("solar", "name"));
    }

    @Test
    public void hrefThatCannotBeReadOrParsedLeavesTheScene() throws Exception {
        // Neither a missing file nor the unclosed XML on the next line may replace the scene, so
        // sun keeps radius 5.
        player.setHref(folder.getRoot() + "/missing.xml");
        player.setHref(sceneFile("<scene><box name='crate'>"));
        assertEquals("5", player.TSGetAttribute("sun", "radius"));
    }

    @Test
    public void sourceIsAppendedUnderTheSceneRoot() throws Exception {
        // Unlike href, the source is given as a file URI, and its node is added beside the
        // existing scene rather than in place of it.
        player.TSSetSource(new File(sceneFile("<light name='lamp' power='3'/>")).toURI().toString());
        assertEquals("3", player.TSGetAttribute("lamp", "power"));
        assertEquals("5", player.TSGetAttribute("sun", "radius"));
    }

    @Test
    public void nodesAreAppendedCreatedAndRemoved() {
        player.TSAppendChild("solar", "<ball name='moon' radius='1'/>");
        // The parent nowhere does not exist, so comet is never added.
        player.TSAppendChild("nowhere", "<ball name='comet' radius='1'/>");
        player.TSCreateNode("solar", "<ball name='sun' radius='9'/>");
        assertEquals("1", player.TSGetAttribute("moon", "radius"));
        assertNull(player.TSGetAttribute("comet", "radius"));
        // With two nodes named sun, the lookup still finds the original one, with radius 5.
        assertEquals("5", player.TSGetAttribute("sun", "radius"));
        player.TSRemoveNode("solar");
        assertNull(player.TSGetAttribute("moon", "radius"));
        // Removing solar takes moon and the original sun with it, so sun now resolves to the
        // created node, with radius 9.
        assertEquals("9", player.TSGetAttribute("sun", "radius"));
    }

    @Test
    public void attributesAreSetAtOnce() {
        player.TSSetAttribute("sun", "color", "red");
        assertEquals("red", player.TSGetAttribute("sun", "color"));
        assertNull(player.TSGetAttribute("sun", "mass"));
    }

    @Test
    public void stagedValuesShowOnlyAfterTheUpdate() {
        player.TSUpdateNodeAttribute("sun", "radius", "7");
        player.TSUpdateNodeAttribute("sun", "color", "white");
        // Staged values stay hidden, even for color, which the node did not have, until
        // TSUpdateNode applies both of them.
        assertEquals("5", player.TSGetAttribute("sun", "radius"));
        player.TSUpdateNode("sun");
        assertEquals("7", player.TSGetAttribute("sun", "radius"));
        assertEquals("white", player.TSGetAttribute("sun", "color"));
    }

    @Test
    public void extraParamsAreKeptApartFromAttributes() {
        player.initScript();
        player.TSSetExtraParam("sun", "10s", "flare()");
        assertEquals("flare()", player.TSGetExtraParam("sun", "10s"));
        assertNull(player.TSGetExtraParam("sun", "20s"));
        // An extra param is stored apart from attributes, so the same key read as an attribute
        // gives null.
        assertNull(player.TSGetAttribute("sun", "10s"));
    }

    @Test
    public void anUnknownNodeHasNoValuesAndChangesNothing() {
        player.TSSetAttribute("ghost", "a", "1");
        player.TSSetExtraParam("ghost", "1s", "boo()");
        player.TSRemoveNode("ghost");
        assertNull(player.TSGetAttribute("ghost", "a"));
        assertNull(player.TSGetExtraParam("ghost", "1s"));
        // The calls on the unknown node ghost neither throw nor touch other nodes, so sun keeps
        // radius 5.
        assertEquals("5", player.TSGetAttribute("sun", "radius"));
    }
}
