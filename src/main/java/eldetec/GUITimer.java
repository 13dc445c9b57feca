/*
 * A java.util.TimerTask whose run calls EldeTec.sp.repaint() each time it fires.
 */
package eldetec;

import java.util.TimerTask;

public class GUITimer extends TimerTask {
  public void run() {
    EldeTec.sp.repaint();
  }
}
