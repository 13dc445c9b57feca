/*
 * Holds the program's settings in volatile fields that other classes read and write directly, and
 * saves them to resources/EldeTecConfig.xml. saveProgramState writes the XML by hand as ISO-8859-1
 * text. loadProgramState reads each element back with XPath and falls back to a fixed set of
 * defaults if any step fails. Height must be set before the base font size is applied, because
 * setBaseFontSize scales the drawn font size by it. setBackgroundFile stores a new picture and
 * resizes EldeTec.sg to fit it, and getBackgroundIcon caches the decoded picture per file.
 */
package eldetec;

import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

public class SnowConfig {
  /**
   * Relative path, so it resolves against the working directory; save and load both use it.
   */
  String configFileName = "resources/EldeTecConfig.xml";

  /**
   * Replaced with a new object by setRandomGenSeed; the seed that built it is kept in seed.
   */
  public volatile Random randomGen;
  private volatile long seed;
  private volatile File backgroundFile;
  private volatile File wordFile;
  
  public volatile boolean wordsChangedNoSave; // true if words changed since last file save.
  
  public volatile int ticksPerSecond;
  public volatile int flakesPerSecond;
  public volatile int height;
  public volatile int width;
  public volatile int groundLevel;
  public volatile int fontsize;
  public volatile int baseFontSize;
  public volatile double scaleFactor;
  public volatile boolean running;
  /**
   * Position that the SnowGUI constructor applies at startup; saving writes EldeTec.sg's current
   * coordinates instead of these fields.
   */
  public volatile int jframexpos;
  public volatile int jframeypos;
  
  public void saveProgramState() {
    File f=new File(configFileName);
    try (OutputStream fout= new FileOutputStream(f)) {
    OutputStream bout= new BufferedOutputStream(fout);
    // The 8859_1 charset matches the ISO-8859-1 declared in the header; characters outside that
    // set are written as '?' by the encoder.
    OutputStreamWriter out= new OutputStreamWriter(bout, "8859_1");
    out.write("<?xml version=\"1.0\" ");
    out.write("encoding=\"ISO-8859-1\"?>\r\n");
    
    out.write("<configuration>\r\n");
    // Only the file name is written; loadProgramState looks it up under resources/wordlists/, so a
    // list picked from another folder is sought in that folder on the next start.
    out.write("<wordfilename>" + escapeXml(this.wordFile.getName()) + "</wordfilename>\r\n");
    // Writes the generator's next output, not the stored seed, so the next run starts a new
    // sequence derived from this one instead of replaying the same one.
    out.write("<seed>" + this.randomGen.nextLong() + "</seed>\r\n");
    out.write("<backgroundfilename>" + escapeXml(this.backgroundFile.getName()) + "</backgroundfilename>\r\n");
    out.write("<runningstate>" + this.running + "</runningstate>\r\n");
    out.write("<height>" + this.height + "</height>\r\n");
    out.write("<width>" + this.width + "</width>\r\n");    
    out.write("<tickspersecond>" + this.ticksPerSecond + "</tickspersecond>\r\n");    
    out.write("<flakespersecond>" + this.flakesPerSecond + "</flakespersecond>\r\n");    
    out.write("<basefontsize>" + this.baseFontSize + "</basefontsize>\r\n");    
    
    out.write("<jframexpos>" + EldeTec.sg.getX() + "</jframexpos>\r\n");    
    out.write("<jframeypos>" + EldeTec.sg.getY() + "</jframeypos>\r\n");    
    out.write("</configuration>\r\n");
    out.flush();
    out.close();
    bout.close();
    fout.close();
    }
    catch (Exception e) {
      // Any exception in the block, including a null word or background file, ends here with this
      // one message.
      System.out.println("Error saving configuration state file.");
    }
  }

  // escapes characters that would make the config file unreadable
  private static String escapeXml(String s) {
    // & must be replaced first, or the & inside &lt; and &gt; would be escaped twice. Example:
    // "a<b&c" becomes "a&lt;b&amp;c".
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
  
 /**
  * Runs one XPath query per setting against the config file. A missing numeric element evaluates
  * to an empty string and its parse throws. Every field then takes its default, including fields
  * already read from the file.
  */
 public void loadProgramState() {
      XPath xpath = XPathFactory.newInstance().newXPath();
      InputSource inputSource = new InputSource(configFileName);
    String expression; 

      try {
        expression = "configuration/wordfilename";
        wordFile = new File("resources/wordlists/" + (String)xpath.evaluate(expression, inputSource, XPathConstants.STRING));
        
        expression = "configuration/seed";
        // setSeed also rebuilds randomGen, so the loaded seed fixes the random sequence from here
        // on.
        this.setSeed(Long.parseLong((String)xpath.evaluate(expression, inputSource, XPathConstants.STRING)));

        expression = "configuration/backgroundfilename";
        backgroundFile = new File("resources/pictures/" + (String)xpath.evaluate(expression, inputSource, XPathConstants.STRING));
        
        expression = "configuration/runningstate";
        running = Boolean.parseBoolean((String)xpath.evaluate(expression, inputSource, XPathConstants.STRING));
        
        expression = "configuration/height";
        // Height is read before basefontsize because setBaseFontSize scales by the current height.
        height = Integer.parseInt((String)xpath.evaluate(expression, inputSource, XPathConstants.STRING));
        expression = "configuration/width";
        width = Integer.parseInt((String)xpath.evaluate(expression, inputSource, XPathConstants.STRING));
        
        expression = "configuration/tickspersecond";
        ticksPerSecond = Integer.parseInt((String)xpath.evaluate(expression, inputSource, XPathConstants.STRING));
        expression = "configuration/flakespersecond";
        flakesPerSecond = Integer.parseInt((String)xpath.evaluate(expression, inputSource, XPathConstants.STRING));

        expression = "configuration/basefontsize";
        this.setBaseFontSize(Integer.parseInt((String)xpath.evaluate(expression, inputSource, XPathConstants.STRING)));

        expression = "configuration/jframexpos";
        jframexpos = Integer.parseInt((String)xpath.evaluate(expression, inputSource, XPathConstants.STRING));
        expression = "configuration/jframeypos";
        jframeypos = Integer.parseInt((String)xpath.evaluate(expression, inputSource, XPathConstants.STRING));        
        // Example: height 600 gives 600 / 480.0 = 1.25.
        scaleFactor = height / 480.0;
        
      }
      // can't load from file, so we load default values...
      catch (Exception e) {
        wordFile = new File("resources/wordlists/life-problems.txt");
        this.setSeed(0);
        backgroundFile = new File("resources/pictures/snow1.jpg");
        width=800;
        height=600;
        ticksPerSecond=30;
        flakesPerSecond=6;        
        // Runs after height is set to 600: fontsize = (int)(30 * 600 / 480.0) = (int)37.5 = 37.
        this.setBaseFontSize(30);
        scaleFactor = height / 480.0;
        running=true;
        jframexpos=150;
        jframeypos=150;        
      }
  }
    
    /**
     * Derives the drawn size by scaling the base size by height / 480 and truncating, so it uses
     * the height at call time; assigning height directly does not recompute it.
     */
    public void setBaseFontSize(int bfs) {
        baseFontSize = bfs;
        fontsize = (int)((double)baseFontSize * height / 480.0);
        this.groundLevel = (int)(this.height - EldeTec.sc.fontsize * 0.8);
    }
    
    /**
     * Keeps seed and generator in step: the same seed always yields the same random sequence.
     */
    public void setSeed(long seed) {
        this.seed = seed;
        this.setRandomGenSeed(seed);
    }
    public long getSeed() {
        return this.seed;
    }
    
    public void setWordFile(File f) {
        this.wordFile = f;
    }

    public File getWordFile() {
        return this.wordFile;
    }

    /**
     * Stores the file, then resizes EldeTec.sg so the inner area matches the picture, with the
     * picture's longer side capped at maxScale and the other side scaled in proportion.
     */
    public void setBackgroundFile(File f) { 
    backgroundFile = f;

    // The picture is read whole here, so the sizes read below are the real ones.
    ImageIcon icon = getBackgroundIcon();
    Image iconImage = icon.getImage();
    int iconImageWidth = iconImage.getWidth(null);
    int iconImageHeight = iconImage.getHeight(null);

    // The difference between the EldeTec.sg and EldeTec.sp sizes is added to each target size, so
    // the inner size, not the outer one, matches the picture.
    int surroundwidth = EldeTec.sg.getWidth() - EldeTec.sp.getWidth();
    int surroundheight = EldeTec.sg.getHeight() - EldeTec.sp.getHeight();

    // Example: a 2048 by 1536 picture takes the width branch and exceeds 1024, giving 1024 by 1536
    // * 1024 / 2048 = 768, plus the surround; a square picture takes the height branch.
    if (iconImageWidth > iconImageHeight) {
      if (iconImageWidth > maxScale) {
        EldeTec.sg.setSize((int)maxScale + surroundwidth,(int)(iconImageHeight * maxScale / iconImageWidth) + surroundheight);
      }
      else {
        EldeTec.sg.setSize(iconImageWidth + surroundwidth,iconImageHeight + surroundheight);
      }     
    }
    else { 
      if (iconImageHeight > maxScale) {
        EldeTec.sg.setSize((int)(iconImageWidth * maxScale / iconImageHeight) + surroundwidth,(int)maxScale + surroundheight);
      }
      else {
       EldeTec.sg.setSize(iconImageWidth + surroundwidth,iconImageHeight + surroundheight);
      }
    }
    // Lays out at the new size before updateBackground runs.
    EldeTec.sg.validate();
    EldeTec.sp.updateBackground();
    
  }

  public File getBackgroundFile() {
    return backgroundFile;
  }  

  /**
   * ImageIO reads bmp as well as jpg, gif and png; what it cannot read is left to ImageIcon, which
   * gives no picture for a missing file. The picture is read once per file, not on every resize.
   */
  public ImageIcon getBackgroundIcon() {
    File f = backgroundFile;
    // Compares with File.equals, which compares paths, so choosing the same path again reuses the
    // cached picture even if the file on disk has changed.
    if (!f.equals(backgroundIconFile)) {
      try {
        backgroundIcon = new ImageIcon(ImageIO.read(f));
      }
      catch (Exception e) {
        backgroundIcon = new ImageIcon(f.getPath());
      }
      // The key is updated even when ImageIO failed, so the file is not read again until a
      // different file is set.
      backgroundIconFile = f;
    }
    return backgroundIcon;
  }
  
  public void setRandomGenSeed(long seed) { 
    // Builds a new generator each call; an old randomGen object held elsewhere keeps its own
    // state.
    randomGen = new Random(seed);
  }
  /**
   * Upper bound in pixels for the longer side of the picture area in setBackgroundFile.
   */
  private double maxScale = 1024;
  /**
   * Cached picture, valid for the file in backgroundIconFile.
   */
  private ImageIcon backgroundIcon;
  /**
   * Null until the first getBackgroundIcon call, so that call always loads.
   */
  private File backgroundIconFile;
}
