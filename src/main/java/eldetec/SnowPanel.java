/*
 * Draws the snow scene and keeps the shared display settings in step with the panel size. Each
 * repaint first advances the simulation through EldeTec.sm.run, then draws the cached background,
 * a white ground strip and each flake's word. Resizing recomputes width, height, scale, font size
 * and ground level in EldeTec.sc, rebuilds the background and asks the model to clear its flakes.
 */
package eldetec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class SnowPanel extends JPanel {

    /**
     * initComponents turns double buffering off, so this later call is what leaves it on.
     */
    public SnowPanel() {
        initComponents();
        setDoubleBuffered(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        setDoubleBuffered(false);
        setMaximumSize(new Dimension(1600, 1024));
        setPreferredSize(new Dimension(EldeTec.sc.width, EldeTec.sc.height));
        addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
    }

    private void formComponentResized(ComponentEvent evt) {
        this.recalcScale();
    }

    public void recalcScale() {
        EldeTec.sc.width = this.getWidth();
        EldeTec.sc.height = this.getHeight();
        EldeTec.sc.scaleFactor = this.getHeight() / 480.0; // scaling factor for physics etc. relative to a height of 480
        // For a 960-pixel-high panel the scale is 2.0; with baseFontSize 20 the font is 40 and
        // groundLevel is 960 - 32 = 928.
        EldeTec.sc.fontsize = (int) (EldeTec.sc.baseFontSize * EldeTec.sc.height / 480.0);
        EldeTec.sc.groundLevel = (int) (this.getHeight() - (EldeTec.sc.fontsize * 0.8));
        this.updateBackground();
        EldeTec.sm.resetModel();
    }

    public void updateBackground() {
        ImageIcon icon = EldeTec.sc.getBackgroundIcon();
        int width = this.getWidth();
        int height = this.getHeight();
        // Stretches the whole icon to the current panel size once, so painting only copies a ready
        // image.
        this.backgroundImage = getGraphicsConfiguration().createCompatibleImage(width, height);
        Image iconImage = icon.getImage();
        int iconImageWidth = iconImage.getWidth(null);
        int iconImageHeight = iconImage.getHeight(null);
        Graphics g = backgroundImage.getGraphics();
        g.drawImage(iconImage, 0, 0, this.getWidth(), this.getHeight(), 0, 0, iconImageWidth, iconImageHeight, null);
        g.dispose();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The simulation steps once per repaint, and it uses wall-clock time for the distance
        // moved.
        EldeTec.sm.run();
        int fontsize = EldeTec.sc.fontsize;

        if (this.backgroundImage != null) {
            g.drawImage(backgroundImage, 0, 0, null);
        }

        g.setColor(Color.WHITE);
        g.fillRect(0, EldeTec.sc.groundLevel, this.getWidth(), fontsize);
        Font f = new Font("Arial", Font.PLAIN, fontsize);
        g.setFont(f);
        Vector<SnowFlake> snowflakes = EldeTec.sm.snowflakes;
        for (SnowFlake sf : snowflakes) {
            // The flake position is used as the text baseline.
            g.drawString(sf.word, (int) sf.x, (int) (sf.y));
        }
    }
    private BufferedImage backgroundImage;
    GraphicsConfiguration gc;
    Graphics bg;
}
