/*
 * Advances a list of falling words: each run moves every flake by the real time since the previous
 * call, spawns flakes at the configured rate, and drops those that are past the ground or off the
 * sides. Settings come from EldeTec.sc and words from EldeTec.wb. resetModel only sets a volatile
 * flag, and the list is cleared at the start of the next run.
 */
package eldetec;

import java.util.TimerTask;
import java.util.Vector;

public class SnowModel extends TimerTask {

    public Vector<SnowFlake> snowflakes;
    /**
     * Scratch list of flakes to drop, so removal happens after the for-each loop rather than
     * during it, which the Vector iterator would reject.
     */
    private Vector<SnowFlake> removeflakes;

    public SnowModel() {
        this.snowflakes = new Vector<>();
        this.removeflakes = new Vector<>();
        thisTime = System.currentTimeMillis();
        this.lastFlakeTime = this.thisTime;
    }

    /**
     * Spawns only when words exist, 50 scaled pixels above the top, with sideways speed in [-50,
     * 50) and downward speed in [20, 120) scaled pixels per second.
     */
    public void addSnowFlake() {
        if (EldeTec.wb.hasWords()) {
            this.snowflakes.add(new SnowFlake(
                    EldeTec.sc.randomGen.nextInt(EldeTec.sc.width),
                    (int) (-50 * EldeTec.sc.scaleFactor),
                    EldeTec.sc.scaleFactor * (100 * EldeTec.sc.randomGen.nextFloat() - 50),
                    EldeTec.sc.scaleFactor * (100 * EldeTec.sc.randomGen.nextFloat() + 20),
                    EldeTec.wb.getRandomWord()));
        }
    }

    public void resetModel() {
        this.resetModel = true;
    }

    @Override
    public void run() {
        if (this.resetModel) {
            this.resetModel = false;
            this.snowflakes.removeAllElements();
        }

        double ticksPerSecond = EldeTec.sc.ticksPerSecond;

        lastTime = thisTime;
        thisTime = System.currentTimeMillis();
        tickSpace = (double) (thisTime - lastTime) / 1000;

        // While paused, keeps the spawn clock at now so resuming does not emit a burst of overdue
        // flakes.
        if (!EldeTec.sc.running) {
            lastFlakeTime = thisTime;
        }

        // add any new snowflakes if needed.
        while (EldeTec.sc.running && thisTime - lastFlakeTime > (1000 / EldeTec.sc.flakesPerSecond)) {
            // Catches up one interval per flake: with flakesPerSecond 4 the interval is 250 ms, so
            // 600 ms elapsed spawns two flakes and leaves lastFlakeTime 100 ms behind.
            lastFlakeTime += 1000 / EldeTec.sc.flakesPerSecond;
            this.addSnowFlake();
        }

        if (tickSpace > 0 && EldeTec.sc.running) {
            removeflakes.clear();
            for (SnowFlake sf : this.snowflakes) {
                // A flake is dropped below groundLevel + fontsize, or beyond either side by 1.5
                // font sizes per character of its word.
                if (sf.y > EldeTec.sc.groundLevel + EldeTec.sc.fontsize ||
                    sf.x < -(sf.word.length() * EldeTec.sc.fontsize * 1.5) ||
                    sf.x > EldeTec.sc.width + sf.word.length() * EldeTec.sc.fontsize * 1.5) {
                    removeflakes.add(sf);
                } else {
                    if (sf.y > (EldeTec.sc.groundLevel + (EldeTec.sc.fontsize / 3))) {
                        sf.speedY = EldeTec.sc.scaleFactor;
                        sf.speedX = 0;
                    } else {
                        // Random jitter scaled by 1/ticksPerSecond, then clamped to ±maxXSpeed
                        // sideways and at least minYSpeed downward.
                        sf.speedX += ((300 * EldeTec.sc.scaleFactor) * (EldeTec.sc.randomGen.nextFloat() - 0.5)) / ticksPerSecond;
                        sf.speedY += ((300 * EldeTec.sc.scaleFactor) * (EldeTec.sc.randomGen.nextFloat() - 0.5)) / ticksPerSecond;
                        if (sf.speedX > this.maxXSpeed) {
                            sf.speedX = this.maxXSpeed;
                        }
                        if (sf.speedX < -this.maxXSpeed) {
                            sf.speedX = -this.maxXSpeed;
                        }
                        if (sf.speedY < this.minYSpeed) {
                            sf.speedY = this.minYSpeed;
                        }
                    }
                    sf.x += sf.speedX * tickSpace;
                    sf.y += sf.speedY * tickSpace;
                }
            }
            for (SnowFlake sf : removeflakes) {
                snowflakes.remove(sf);
            }
        }
    }

    public Vector<SnowFlake> getClonedSnowFlakeVector() {
        return (Vector<SnowFlake>) this.snowflakes.clone();
    }
    // physical variables:
    private double minYSpeed = 10 * EldeTec.sc.scaleFactor;
    private double maxXSpeed = 200 * EldeTec.sc.scaleFactor;
    public volatile boolean resetModel = false;
    // timing variables:
    private long lastTime;
    private long thisTime;
    private long lastFlakeTime;
    private double tickSpace;
}
