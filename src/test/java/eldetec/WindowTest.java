/*
 * Drives the window's menus as a user would, through Program's menu, answer and choose helpers,
 * and checks the effect on the shared config, word bank, model and panel. Each test starts with
 * the default word list loaded and the model reset.
 */
package eldetec;

import static eldetec.Program.answer;
import static eldetec.Program.choose;
import static eldetec.Program.dialog;
import static eldetec.Program.menu;
import static eldetec.Program.onEdt;
import static eldetec.Program.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the window's menus do, worked as a user would.
 */
public class WindowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        Program.start();
    }

    @Test
    public void wordsFromTheListFall() {
        // Waits for the first flake, then checks that its word came from the list and that later
        // steps move it down.
        waitFor(() -> !EldeTec.sm.getClonedSnowFlakeVector().isEmpty());
        SnowFlake flake = EldeTec.sm.getClonedSnowFlakeVector().firstElement();
        assertTrue(EldeTec.wb.getWords().contains(flake.word));
        double y = flake.y;
        waitFor(() -> flake.y > y);
    }

    @Test
    public void loadWordsMakesTheFileTheList() throws Exception {
        File list = tmp.newFile("colours.txt");
        Files.write(list.toPath(), "red\ngrün\n".getBytes(UTF_8));
        menu("Load Words");
        choose(list);
        List<String> words = Arrays.asList("red", "grün");
        assertEquals(words, EldeTec.wb.getWords());
        assertEquals(list, EldeTec.sc.getWordFile());

        File missing = new File(tmp.getRoot(), "missing.txt");
        // Picking a file that does not exist, and then loading it directly, both leave the list
        // and the remembered word file as they were.
        menu("Load Words");
        choose(missing);
        EldeTec.wb.loadWords(missing);
        assertEquals(words, EldeTec.wb.getWords());
        assertEquals(list, EldeTec.sc.getWordFile());
    }

    @Test
    public void savedWordsReadBackInUtf8AndBecomeTheList() throws Exception {
        EldeTec.wb.addWord("Schnee über Ålesund");
        menu("Save Words");
        // The name is given without an extension; the file is saved as mine.txt in UTF-8, one word
        // per line, and becomes the remembered word file.
        choose(new File(tmp.getRoot(), "mine"));
        File saved = new File(tmp.getRoot(), "mine.txt");
        assertEquals(EldeTec.wb.getWords(), Files.readAllLines(saved.toPath(), UTF_8));
        assertEquals(saved, EldeTec.sc.getWordFile());
        assertFalse(EldeTec.sc.wordsChangedNoSave);
    }

    @Test
    public void addRemoveAndClearWords() {
        menu("Add Word");
        answer("zebra");
        assertTrue(EldeTec.wb.getWords().contains("zebra"));
        menu("Remove Word");
        answer("zebra");
        assertFalse(EldeTec.wb.getWords().contains("zebra"));

        // Removing a word that is gone opens a message dialog, closed here by setting its value as
        // OK would.
        menu("Remove Word");
        answer("zebra");
        JOptionPane message = dialog(JOptionPane.class);
        assertEquals("Word 'zebra' does not exist in dictionary", message.getMessage());
        onEdt(() -> message.setValue(JOptionPane.OK_OPTION));

        menu("Clear All Words");
        assertFalse(EldeTec.wb.hasWords());
    }

    @Test
    public void fontSizeScalesWithTheWindowHeightWithin1To80() {
        menu("Font / Size");
        answer("40");
        assertEquals(40, EldeTec.sc.baseFontSize);
        // For a height of 600: fontsize is 40 * 600 / 480 = 50, and the ground is 600 - 50 * 0.8 =
        // 560.
        assertEquals((int) (40 * EldeTec.sc.height / 480.0), EldeTec.sc.fontsize);
        assertEquals((int) (EldeTec.sc.height - EldeTec.sc.fontsize * 0.8), EldeTec.sc.groundLevel);
        menu("Font / Size");
        // Values above 80 are clamped to 80, not rejected.
        answer("100");
        assertEquals(80, EldeTec.sc.baseFontSize);
    }

    @Test
    public void stoppedWorldFreezesAndRestartClearsIt() {
        waitFor(() -> !EldeTec.sm.getClonedSnowFlakeVector().isEmpty());
        menu("Stop World");
        Vector<SnowFlake> before = EldeTec.sm.getClonedSnowFlakeVector();
        SnowFlake flake = before.firstElement();
        double y = flake.y;
        // With the 6 flakes a second that Program.start sets, the wait below lasts more than 1000
        // / 6 = 166 ms.
        long stopped = System.currentTimeMillis();
        // long enough for a running world to add a flake at its next step
        waitFor(() -> System.currentTimeMillis() - stopped > 1000 / EldeTec.sc.flakesPerSecond);
        // Steps the model by hand while it is stopped; neither the flake list nor the flake's
        // height may change.
        onEdt(EldeTec.sm::run);
        assertEquals(before, EldeTec.sm.getClonedSnowFlakeVector());
        assertEquals(y, flake.y, 0);

        menu("Restart World");
        waitFor(() -> EldeTec.sm.getClonedSnowFlakeVector().isEmpty());
        menu("Start World");
        waitFor(() -> !EldeTec.sm.getClonedSnowFlakeVector().isEmpty());
    }

    @Test
    public void framerateWithin1To80RestartsTheRedrawTimer() {
        GUITimer old = EldeTec.guiTimer;
        menu("Set Framerate");
        // 200 is clamped to 80; cancel returns false on an already cancelled task, which shows
        // that restartTimer cancelled the old one.
        answer("200");
        assertEquals(80, EldeTec.sc.ticksPerSecond);
        assertNotSame(old, EldeTec.guiTimer);
        assertFalse("the old timer is cancelled", old.cancel());
    }

    @Test
    public void numberOfSnowflakesSetsTheRateWithin1To80() {
        menu("Number of Snowflakes");
        // Both 0 and a non-number end at the lower bound 1, while 12 is kept.
        answer("0");
        assertEquals(1, EldeTec.sc.flakesPerSecond);
        menu("Number of Snowflakes");
        answer("lots");
        assertEquals(1, EldeTec.sc.flakesPerSecond);
        menu("Number of Snowflakes");
        answer("12");
        assertEquals(12, EldeTec.sc.flakesPerSecond);
    }

    @Test
    public void newPictureResizesTheWindowAndIsDrawn() throws Exception {
        File picture = tmp.newFile("wide.bmp");
        BufferedImage image = new BufferedImage(2048, 1024, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 2048, 1024);
        ImageIO.write(image, "bmp", picture);
        menu("Change Background");
        choose(picture);
        // A 2048 by 1024 picture gives a 1024 by 512 panel, keeping its 2:1 shape.
        waitFor(() -> EldeTec.sp.getWidth() == 1024 && EldeTec.sp.getHeight() == 512);
        assertEquals(picture, EldeTec.sc.getBackgroundFile());

        BufferedImage shown = new BufferedImage(1024, 512, BufferedImage.TYPE_INT_RGB);
        onEdt(() -> {
            // With the world stopped and the flakes cleared, the painted pixel shows only the
            // background.
            EldeTec.sc.running = false;
            EldeTec.sm.resetModel();
            EldeTec.sp.paint(shown.getGraphics());
        });
        assertEquals(Color.RED.getRGB(), shown.getRGB(512, 200));
    }

    @Test
    public void resizingRescalesAndClearsTheWords() {
        waitFor(() -> !EldeTec.sm.getClonedSnowFlakeVector().isEmpty());
        menu("Stop World");
        // The panel is expected to grow by the same 120 pixels as the frame.
        int height = EldeTec.sp.getHeight() + 120;
        onEdt(() -> EldeTec.sg.setSize(EldeTec.sg.getWidth() + 60, EldeTec.sg.getHeight() + 120));
        waitFor(() -> EldeTec.sc.height == height && EldeTec.sc.width == EldeTec.sp.getWidth());
        // Scaling is against a 480-pixel base: a 720-pixel panel gives scaleFactor 1.5, and with
        // base size 30 a fontsize of 45 and ground at 720 - 36 = 684.
        assertEquals(height / 480.0, EldeTec.sc.scaleFactor, 1e-9);
        assertEquals((int) (EldeTec.sc.baseFontSize * height / 480.0), EldeTec.sc.fontsize);
        assertEquals((int) (height - EldeTec.sc.fontsize * 0.8), EldeTec.sc.groundLevel);
        // The resize itself clears the words, even with the world stopped.
        waitFor(() -> EldeTec.sm.getClonedSnowFlakeVector().isEmpty());
    }
}
