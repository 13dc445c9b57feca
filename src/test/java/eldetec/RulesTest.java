/*
 * Checks that settings survive a save and load, that missing or broken settings fall back to
 * defaults, the chooser filter, and how the running model treats flakes below the ground and past
 * the right edge. The settings tests use their own SnowConfig on a temporary file rather than the
 * shared one.
 */
package eldetec;

import static eldetec.Program.onEdt;
import static eldetec.Program.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The settings file, the choosers' filter and the model's ground and edges.
 */
public class RulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        Program.start();
    }

    /**
     * The path must be set before loadProgramState, which reads from it.
     */
    private static SnowConfig load(File f) {
        SnowConfig c = new SnowConfig();
        c.configFileName = f.getPath();
        c.loadProgramState();
        return c;
    }

    @Test
    public void savedSettingsAreReadBackAtTheNextStart() {
        File f = new File(tmp.getRoot(), "EldeTecConfig.xml");
        SnowConfig c = load(f);
        c.setWordFile(new File("elsewhere/a&b<c>.txt"));
        c.running = false;
        c.height = 400;
        c.width = 640;
        c.ticksPerSecond = 25;
        c.flakesPerSecond = 9;
        c.setBaseFontSize(22);
        c.saveProgramState();

        SnowConfig next = load(f);
        // Only the file name comes back, under resources/wordlists, and its &, < and > characters
        // must survive the XML.
        assertEquals(new File("resources/wordlists/a&b<c>.txt"), next.getWordFile());
        assertEquals(c.getBackgroundFile(), next.getBackgroundFile());
        assertFalse(next.running);
        assertEquals(400, next.height);
        assertEquals(640, next.width);
        assertEquals(25, next.ticksPerSecond);
        assertEquals(9, next.flakesPerSecond);
        assertEquals(22, next.baseFontSize);
        // The position is never set on c, so saving takes it from the shown window.
        assertEquals(EldeTec.sg.getX(), next.jframexpos);
        assertEquals(EldeTec.sg.getY(), next.jframeypos);
    }

    @Test
    public void missingOrBrokenSettingsGiveTheDefaults() throws Exception {
        File broken = tmp.newFile("broken.xml");
        Files.write(broken.toPath(),
                "<configuration><wordfilename>mine.txt</wordfilename><seed>x</seed></configuration>".getBytes());
        // The missing file and the file whose seed is not a number both give every default below,
        // even the word file named in the broken one.
        for (File f : new File[] {new File(tmp.getRoot(), "none.xml"), broken}) {
            SnowConfig c = load(f);
            assertEquals(new File("resources/wordlists/life-problems.txt"), c.getWordFile());
            assertEquals(new File("resources/pictures/snow1.jpg"), c.getBackgroundFile());
            assertEquals(800, c.width);
            assertEquals(600, c.height);
            assertEquals(30, c.ticksPerSecond);
            assertEquals(6, c.flakesPerSecond);
            assertEquals(30, c.baseFontSize);
            // fontsize is baseFontSize times scaleFactor, with 1.25 = 600 / 480: 30 * 1.25 = 37.5,
            // cut to 37.
            assertEquals(37, c.fontsize);
            assertEquals(1.25, c.scaleFactor, 0);
            assertTrue(c.groundLevel > 0);
            assertTrue(c.running);
            assertEquals(150, c.jframexpos);
            assertEquals(150, c.jframeypos);
        }
    }

    @Test
    public void filterShowsFoldersAndItsExtensionsInAnyCase() {
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("txt");
        filter.setDescription("Word Lists");
        assertTrue(filter.accept(tmp.getRoot()));
        assertTrue(filter.accept(new File("a.txt")));
        assertTrue(filter.accept(new File("A.TXT")));
        assertFalse(filter.accept(new File("a.jpg")));
        // A name that is only the extension has no dot, so it is rejected.
        assertFalse(filter.accept(new File("txt")));
        assertEquals("Word Lists", filter.getDescription());
    }

    @Test
    public void flakesSinkIntoTheGroundAndLeaveTheScene() {
        SnowConfig sc = EldeTec.sc;
        // Half a font size below the ground line, one pixel past a full font size below it, and
        // twenty font sizes past the right edge.
        SnowFlake sinking = new SnowFlake(100, sc.groundLevel + sc.fontsize / 2, 50, 50, "sinking");
        SnowFlake below = new SnowFlake(100, sc.groundLevel + sc.fontsize + 1, 0, 50, "below");
        SnowFlake right = new SnowFlake(sc.width + 20 * sc.fontsize, 100, 0, 50, "right");
        onEdt(() -> EldeTec.sm.snowflakes.addAll(Arrays.asList(sinking, below, right)));
        waitFor(() -> !EldeTec.sm.getClonedSnowFlakeVector().contains(below)
                && !EldeTec.sm.getClonedSnowFlakeVector().contains(right));
        assertTrue(EldeTec.sm.getClonedSnowFlakeVector().contains(sinking));
        // The sinking flake stays but loses its sideways speed, and its vertical speed becomes
        // scaleFactor.
        assertEquals(0, sinking.speedX, 0);
        assertEquals(sc.scaleFactor, sinking.speedY, 0);
    }
}
