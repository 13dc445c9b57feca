package eldetec;

import java.util.Timer;

/**
 * Starts the program and holds the shared objects that every class reaches as EldeTec.sc and so
 * on.
 */
public class EldeTec {

    public static SnowConfig sc;
    public static WordBank wb;
    public static SnowModel sm;
    public static SnowPanel sp;
    public static SnowGUI sg;

    private static Timer timer = new Timer(true);
    static GUITimer guiTimer;

    public static void main(String[] args) {
        // The settings come first: the other constructors read them.
        sc = new SnowConfig();
        sc.loadProgramState();
        wb = new WordBank();
        sm = new SnowModel();
        sp = new SnowPanel();
        sg = new SnowGUI();
        sg.setVisible(true);
        restartTimer();
    }

    /**
     * Repaints ticksPerSecond times a second; each repaint also steps the model.
     */
    public static void restartTimer() {
        if (guiTimer != null) {
            guiTimer.cancel();
        }
        guiTimer = new GUITimer();
        timer.schedule(guiTimer, 0, 1000 / sc.ticksPerSecond);
    }
}
