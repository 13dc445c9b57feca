package eldetec;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once for all tests and works its menus and dialogs as a user would.
 */
public class Program {

    private static boolean started;

    public static synchronized void start() {
        if (!started) {
            started = true;
            EldeTec.main(new String[0]);
            waitFor(() -> EldeTec.sp.isShowing());
            // lets the first resize, which clears the model, pass
            onEdt(() -> { });
        }
        EldeTec.sc.running = true;
        EldeTec.sc.flakesPerSecond = 6;
        EldeTec.wb.loadWords(new File("resources/wordlists/life-problems.txt"));
        // words of an earlier test's list are cleared
        onEdt(() -> {
            EldeTec.sm.resetModel();
            EldeTec.sm.run();
        });
    }

    public static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 60_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Clicks the menu item with this text; its dialog, if any, is then open. */
    public static void menu(String text) {
        for (int i = 0; i < EldeTec.sg.getJMenuBar().getMenuCount(); i++) {
            JMenu m = EldeTec.sg.getJMenuBar().getMenu(i);
            for (int j = 0; j < m.getItemCount(); j++) {
                JMenuItem item = m.getItem(j);
                if (item.getText().equals(text)) {
                    SwingUtilities.invokeLater(item::doClick);
                    onEdt(() -> { });
                    return;
                }
            }
        }
        fail("no menu item " + text);
    }

    /** Waits for an open dialog that holds a component of this type. */
    public static <T extends Component> T dialog(Class<T> type) {
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && (found[0] = find(w, type)) != null) {
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    private static Component find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            Component hit = type.isInstance(child) ? child
                    : child instanceof Container ? find((Container) child, type) : null;
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Types the answer into the open input dialog and presses OK. */
    public static void answer(String input) {
        JOptionPane pane = dialog(JOptionPane.class);
        onEdt(() -> {
            pane.setInputValue(input);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        onEdt(() -> { });
    }

    /** Picks the file in the open file chooser and approves it. */
    public static void choose(File f) {
        JFileChooser chooser = dialog(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        });
        onEdt(() -> { });
    }
}
