/*
 * Builds the main window: a menu bar with Words, World, Backgrounds and Help/Update menus, with
 * EldeTec.sp as its only content and each item wired to its own private handler. The numeric
 * handlers read a value from an input dialog, give up silently on input that is not a number, and
 * clamp the rest to 1-80 before storing it. The file handlers set running to false while their
 * chooser is open and put the earlier value back afterwards, whatever the user picked. Closing the
 * window saves the settings, offers to save unsaved words, then ends the process.
 */
package eldetec;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Main window. Menu handlers change the shared settings in EldeTec.sc and pass word and model
 * actions to EldeTec.wb and EldeTec.sm.
 */
public class SnowGUI extends javax.swing.JFrame {

    /** Creates the main window */
    public SnowGUI() {
        initComponents();
        // Runs after pack() so the saved position wins; EldeTec.sc must already be loaded, or
        // both coordinates are 0.
        this.setLocation(EldeTec.sc.jframexpos,EldeTec.sc.jframeypos);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Reuses the shared EldeTec.sp instead of building a panel, so it must exist before this
        // frame is constructed.
        snowPanel = EldeTec.sp;
       

        menuBar = new javax.swing.JMenuBar();
        wordsMenu = new javax.swing.JMenu();
        loadWords = new javax.swing.JMenuItem();
        saveWords = new javax.swing.JMenuItem();
        addWord = new javax.swing.JMenuItem();
        removeWord = new javax.swing.JMenuItem();
        clearWords = new javax.swing.JMenuItem();
        fontsize = new javax.swing.JMenuItem();
        worldMenu = new javax.swing.JMenu();
        startWorld = new javax.swing.JMenuItem();
        stopWorld = new javax.swing.JMenuItem();
        restartWorld = new javax.swing.JMenuItem();
        setTicksPS = new javax.swing.JMenuItem();
        setFlakesPS = new javax.swing.JMenuItem();
        backgroundMenu = new javax.swing.JMenu();
        changeBackground = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutEldeTec = new javax.swing.JMenuItem();
        downloadLatestVersion = new javax.swing.JMenuItem();
        downloadMore = new javax.swing.JMenuItem();
        reportBug = new javax.swing.JMenuItem();
        donate = new javax.swing.JMenuItem();

        // The frame takes no close action itself; formWindowClosing handles the close and ends the
        // process with System.exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("EldeTec");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.LINE_AXIS));

        getContentPane().add(snowPanel);

        wordsMenu.setText("Words");
        loadWords.setText("Load Words");
        loadWords.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadWordsActionPerformed(evt);
            }
        });

        wordsMenu.add(loadWords);

        saveWords.setText("Save Words");
        saveWords.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveWordsActionPerformed(evt);
            }
        });

        wordsMenu.add(saveWords);

        addWord.setText("Add Word");
        addWord.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addWordActionPerformed(evt);
            }
        });

        wordsMenu.add(addWord);

        removeWord.setText("Remove Word");
        removeWord.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeWordActionPerformed(evt);
            }
        });

        wordsMenu.add(removeWord);

        clearWords.setText("Clear All Words");
        clearWords.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearWordsActionPerformed(evt);
            }
        });

        wordsMenu.add(clearWords);

        fontsize.setText("Font / Size");
        fontsize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fontsizeActionPerformed(evt);
            }
        });

        wordsMenu.add(fontsize);

        menuBar.add(wordsMenu);

        worldMenu.setText("World");
        startWorld.setText("Start World");
        startWorld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startWorldActionPerformed(evt);
            }
        });

        worldMenu.add(startWorld);

        stopWorld.setText("Stop World");
        stopWorld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopWorldActionPerformed(evt);
            }
        });

        worldMenu.add(stopWorld);

        restartWorld.setText("Restart World");
        restartWorld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                restartWorldActionPerformed(evt);
            }
        });

        worldMenu.add(restartWorld);

        setTicksPS.setText("Set Framerate");
        setTicksPS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setTicksPSActionPerformed(evt);
            }
        });

        worldMenu.add(setTicksPS);

        setFlakesPS.setText("Number of Snowflakes");
        setFlakesPS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setFlakesPSActionPerformed(evt);
            }
        });

        worldMenu.add(setFlakesPS);

        menuBar.add(worldMenu);

        backgroundMenu.setText("Backgrounds");
        changeBackground.setText("Change Background");
        changeBackground.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeBackgroundActionPerformed(evt);
            }
        });

        backgroundMenu.add(changeBackground);

        menuBar.add(backgroundMenu);

        helpMenu.setText("Help/Update");
        aboutEldeTec.setText("About EldeTec");
        aboutEldeTec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutEldeTecActionPerformed(evt);
            }
        });

        helpMenu.add(aboutEldeTec);

        downloadLatestVersion.setText("Download Latest Version");
        downloadLatestVersion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downloadLatestVersionActionPerformed(evt);
            }
        });

        helpMenu.add(downloadLatestVersion);

        downloadMore.setText("Download More Wordlists/Backgrounds");
        downloadMore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downloadMoreActionPerformed(evt);
            }
        });

        helpMenu.add(downloadMore);

        reportBug.setText("Report A Bug");
        reportBug.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportBugActionPerformed(evt);
            }
        });

        helpMenu.add(reportBug);

        donate.setText("Donate?");
        donate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                donateActionPerformed(evt);
            }
        });

        helpMenu.add(donate);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // Sizes the frame around the panel's preferred size and the menu bar.
        // SnowConfig.setBackgroundFile later treats the difference between the frame size and the
        // panel size as the margin to add back.
        pack();
    }

    /**
     * Cancel returns null and changes nothing. Example: "120" is stored as 80, "0" as 1, and "abc"
     * leaves the setting as it was.
     */
    private void setFlakesPSActionPerformed(java.awt.event.ActionEvent evt) {
        String s = JOptionPane.showInputDialog("Number of Snowflakes to add per second (1-80):",EldeTec.sc.flakesPerSecond);

        if (s != null) {
            int num;
            try {
                num = Integer.parseInt(s);
            }
            catch (Exception e) {
                // parseInt rejects blanks and decimals such as "2.5", so the old value stays.
                return;
            }
            if (num > 80) {
                num = 80;
            }
            if (num < 1) {
                num = 1;
            }
            // Only the field changes; this handler restarts no timer, unlike the frame-rate
            // handler.
            EldeTec.sc.flakesPerSecond = num;
        }
    }

    private void setTicksPSActionPerformed(java.awt.event.ActionEvent evt) {
        String s = JOptionPane.showInputDialog("Number of animation frames per second (1-80):",EldeTec.sc.ticksPerSecond);

        if (s != null) {
            int num;
            try {
                num = Integer.parseInt(s);
            }
            catch (Exception e) {
                return;
            }
            if (num > 80) {
                num = 80;
            }
            if (num < 1) {
                num = 1;
            }
            EldeTec.sc.ticksPerSecond = num;
        }
        // Sits outside the if, so Cancel also restarts the timer; a non-numeric entry returns
        // earlier and does not.
        EldeTec.restartTimer();
    }

    private void fontsizeActionPerformed(java.awt.event.ActionEvent evt) {
        String s = JOptionPane.showInputDialog("Enter New Base Font Size (1-80):",EldeTec.sc.baseFontSize);

        if (s != null) {
            int num;
            try {
                num = Integer.parseInt(s);
            }
            catch (Exception e) {
                return;
            }
            if (num > 80) {
                num = 80;
            }
            if (num < 1) {
                num = 1;
            }
            // Recomputes fontsize from the current height: 40 at height 600 gives 50.
            EldeTec.sc.setBaseFontSize(num);
        }
    }

    private void changeBackgroundActionPerformed(java.awt.event.ActionEvent evt) {
        // Pauses while the dialog is open; the saved value is restored at the end, so a stopped
        // world stays stopped.
        boolean prevState = EldeTec.sc.running;
        EldeTec.sc.running=false;
        JFileChooser chooser = new JFileChooser("resources/pictures/");
        // Preselecting the current file opens the chooser in that file's folder, overriding the
        // starting folder given above.
        chooser.setSelectedFile(EldeTec.sc.getBackgroundFile());
        ExampleFileFilter filter;
        filter = new ExampleFileFilter();
        filter.addExtension("jpg");
        filter.addExtension("gif");
        filter.addExtension("png");
        filter.addExtension("bmp");
        filter.setDescription("Background Pictures");
        chooser.setFileFilter(filter);
        int returnVal = chooser.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            // A typed name that does not exist is ignored.
            if (chooser.getSelectedFile().exists()) {
                EldeTec.sc.setBackgroundFile(chooser.getSelectedFile());
                EldeTec.sp.updateBackground();
            }
        }
   EldeTec.sc.running=prevState;
    }

    private void aboutEldeTecActionPerformed(java.awt.event.ActionEvent evt) {
        JOptionPane.showMessageDialog(this, "EldeTec V1.1: Copyright Jordan Sample 2005-2011.\n\n Here are some ideas for ways to use EldeTec:\n\n A) Load a dictionary and watch words drift past\n until a new idea pops into your head.\n\n B) Use 'add words' to add words relating to a problem\n you are having. Wait for a solution to float past!\n\nC) Type in short revision notes for a course/language, then\nwatch them float past for a while as a way to revise.\n\nD) Watch EldeTec until an idea for an essay title appears.\n\nFinally, please copy any new wordlists or background pictures\ninto the EldeTec resource folder before you open them. Thanks!");
    }

    private void restartWorldActionPerformed(java.awt.event.ActionEvent evt) {
        // Only EldeTec.sm.resetModel() runs; the settings in EldeTec.sc are untouched.
        EldeTec.sm.resetModel();
    }

    private void stopWorldActionPerformed(java.awt.event.ActionEvent evt) {
        // Only the shared flag changes; this handler cancels no timer.
        EldeTec.sc.running = false;
    }


    private void startWorldActionPerformed(java.awt.event.ActionEvent evt) {
        // Only the shared flag changes; this handler starts no timer.
        EldeTec.sc.running = true;
    }


    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        // Returns a maximized or iconified frame to its normal state and re-lays it out, so the
        // steps below run against the normal-state layout.
        this.setExtendedState(JFrame.NORMAL);
        EldeTec.sp.invalidate();
        validate();
        repaint();
        EldeTec.sp.recalcScale();
        // Settings are saved before the word prompt, so the answer does not affect them.
        EldeTec.sc.saveProgramState();
        if (EldeTec.sc.wordsChangedNoSave) {
            int result = JOptionPane.showConfirmDialog(this, "You have not saved this dictionary since your last change. Save?", "Closing Program...", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // No or closing the dialog skips saving the words.
            if (result == JOptionPane.YES_OPTION) {
                EldeTec.wb.saveWords(EldeTec.sc.getWordFile());
            }
        }
        // Exits whatever the answer; a No discards unsaved word changes.
        System.exit(0);
    }

    private void removeWordActionPerformed(java.awt.event.ActionEvent evt) {

        // OK on an empty field passes the empty string on to removeWord.
        String s = JOptionPane.showInputDialog("Word to remove?");
        if (s != null) {
            boolean result = EldeTec.wb.removeWord(s);
            if (!result) {
                JOptionPane.showMessageDialog(this, "Word '" + s + "' does not exist in dictionary");
            }
        }
    }

    private void addWordActionPerformed(java.awt.event.ActionEvent evt) {
        String s = JOptionPane.showInputDialog("Word to add?");
        // OK on an empty field passes the empty string to addWord.
        if (s != null) {
            EldeTec.wb.addWord(s);

        }
    }

    private void saveWordsActionPerformed(java.awt.event.ActionEvent evt) {
        boolean prevState = EldeTec.sc.running;
        EldeTec.sc.running=false;
        JFileChooser chooser = new JFileChooser("resources/wordlists/");
        chooser.setApproveButtonText("Save");
        // With the current list preselected, Save with the same name overwrites it; JFileChooser
        // asks no overwrite question.
        chooser.setSelectedFile(EldeTec.sc.getWordFile());
        ExampleFileFilter filter;
        filter = new ExampleFileFilter();
        filter.addExtension("txt");
        filter.setDescription("Word Lists");
        chooser.setFileFilter(filter);
        int returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            // Adds .txt only when the name has no dot: "notes" becomes "notes.txt", while
            // "my.list" is kept as it is.
            if (f.getName().indexOf('.') == -1) 
                f = new File(f.getAbsolutePath() + ".txt");

            EldeTec.wb.saveWords(f);
            // Stored afterwards, so the settings save and the close prompt use the newly chosen
            // file.
            EldeTec.sc.setWordFile(f);
        }
        EldeTec.sc.running = prevState;
    }

    private void loadWordsActionPerformed(java.awt.event.ActionEvent evt) {
        boolean prevState = EldeTec.sc.running;
        EldeTec.sc.running = false;
        JFileChooser chooser = new JFileChooser("resources/wordlists");
        chooser.setSelectedFile(EldeTec.sc.getWordFile());
        ExampleFileFilter filter;
        filter = new ExampleFileFilter();
        filter.addExtension("txt");
        filter.setDescription("Word Lists");
        chooser.setFileFilter(filter);
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            if (chooser.getSelectedFile().exists()) {
                // Loads before recording the file, so the recorded path names the list that was
                // just read.
                EldeTec.wb.loadWords(chooser.getSelectedFile());
                EldeTec.sc.setWordFile(chooser.getSelectedFile());
            }
        }
       EldeTec.sc.running=prevState;
    }

    private void clearWordsActionPerformed(java.awt.event.ActionEvent evt) {
        // Clears at once, with no confirmation prompt.
        EldeTec.wb.resetWords();
    }

    private void downloadLatestVersionActionPerformed(java.awt.event.ActionEvent evt) {
    
        String url = "http://www.flurrywords.example/download/";
        try {
            // Desktop.getDesktop throws UnsupportedOperationException where browsing is
            // unsupported; that failure, like any other, is only printed to standard output.
            Desktop.getDesktop().browse(URI.create(url));
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }

    private void downloadMoreActionPerformed(java.awt.event.ActionEvent evt) {

        String url = "http://www.flurrywords.example/extras/";
        try {
            // Failures are only printed, as in the other browser items.
            Desktop.getDesktop().browse(URI.create(url));
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }

    private void reportBugActionPerformed(java.awt.event.ActionEvent evt) {

        String url = "http://www.flurrywords.example/about/";
        try {
            // Failures are only printed, as in the other browser items.
            Desktop.getDesktop().browse(URI.create(url));
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }

    private void donateActionPerformed(java.awt.event.ActionEvent evt) {

        String url = "http://www.flurrywords.example/donate/";
        try {
            // Failures are only printed, as in the other browser items.
            Desktop.getDesktop().browse(URI.create(url));
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JMenuItem aboutEldeTec;
    private javax.swing.JMenuItem addWord;
    private javax.swing.JMenu backgroundMenu;
    private javax.swing.JMenuItem changeBackground;
    private javax.swing.JMenuItem fontsize;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem clearWords;
    private javax.swing.JMenuItem downloadLatestVersion;
    private javax.swing.JMenuItem downloadMore;
    private javax.swing.JMenuItem donate;
    private javax.swing.JMenuItem reportBug;
    /**
     * Typed as JPanel, so EldeTec.sp must be a JPanel or a subclass of it for the assignment in
     * initComponents to compile.
     */
    private javax.swing.JPanel snowPanel;
    private javax.swing.JMenuItem loadWords;
    private javax.swing.JMenuItem removeWord;
    private javax.swing.JMenuItem restartWorld;
    private javax.swing.JMenuItem saveWords;
    private javax.swing.JMenuItem setFlakesPS;
    private javax.swing.JMenuItem setTicksPS;
    private javax.swing.JMenuItem startWorld;
    private javax.swing.JMenuItem stopWorld;
    private javax.swing.JMenu wordsMenu;
    private javax.swing.JMenu worldMenu;
    // End of variables declaration
}
