/*
 * Holds one falling word: its position and speed as doubles, its text, and a flakeImage field the
 * constructor leaves null.
 */
package eldetec;

import java.awt.image.BufferedImage;

public class SnowFlake {
  public double x;
  public double y;
  public double speedX;
  public double speedY;
  public String word;
  public BufferedImage flakeImage;

  public SnowFlake(int startX, int startY, double speedX, double speedY, String word) {
    this.x = startX;
    this.y = startY;
    this.speedX = speedX;
    this.speedY = speedY;
    this.word = word;
  }

}
