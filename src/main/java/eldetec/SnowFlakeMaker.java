/*
 * A java.util.TimerTask whose run calls EldeTec.sm.addSnowFlake() each time it fires.
 */
package eldetec;

import java.util.TimerTask;

public class SnowFlakeMaker extends TimerTask {
  public void run() {
    EldeTec.sm.addSnowFlake();
  }
}
