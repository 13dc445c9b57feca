/*
 * Holds the word list that feeds the snowflakes, loaded from and saved to a UTF-8 file with one
 * word per line. Edits set EldeTec.sc.wordsChangedNoSave, and successful loads and saves clear it.
 */
package eldetec;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import javax.swing.JOptionPane;

public class WordBank {

    private Vector<String> wordvec;

    public WordBank() {
        this.wordvec = new Vector<String>();
        loadWords(EldeTec.sc.getWordFile());
    }

    public boolean hasWords() {
        if (this.wordvec.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads into a temporary list and swaps it in only on success, so a failed read keeps the old
     * words and the unsaved flag. Each line, empty ones included, becomes one word.
     */
    public void loadWords(File f) {
        boolean failed = false;
        Vector<String> tmpwordvec = new Vector<String>();

        try (FileInputStream fis = new FileInputStream(f)) {
            String data;

            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            while ((data = br.readLine()) != null) {
                tmpwordvec.add(data);
            }

            br.close();
            isr.close();
            fis.close();

        } catch (Exception e) {
            System.out.println(e);

            failed = true;
        }
        if (!failed) {
            this.wordvec = tmpwordvec;
            EldeTec.sc.wordsChangedNoSave = false;
        }
    }

    /**
     * Each word is followed by a newline; on failure a dialog is shown and the list stays marked
     * unsaved.
     */
    public void saveWords(File f) {
        try (OutputStream fout = new FileOutputStream(f)) {
            OutputStream bout = new BufferedOutputStream(fout);
            OutputStreamWriter out = new OutputStreamWriter(bout, "UTF-8");

            for (String s : this.wordvec) {
                out.write(s + "\n");
            }
            out.flush();
            out.close();
            bout.close();
            fout.close();

            EldeTec.sc.wordsChangedNoSave = false;
        } catch (Exception e) {
            System.out.println(e);

            JOptionPane.showMessageDialog(EldeTec.sg, "Failed to save Wordlist File");
            EldeTec.sc.wordsChangedNoSave = true;
        }
    }

    /**
     * Returns the live list, so changes made by callers bypass the unsaved flag.
     */
    public Vector getWords() {
        return this.wordvec;
    }

    public String getRandomWord() {
        if (wordvec.size() < 1) {
            return "";
        }
        // The index is uniform over all entries, so duplicated words are picked proportionally
        // more often.
        int randIndex = EldeTec.sc.randomGen.nextInt(wordvec.size());
        return wordvec.elementAt(randIndex);
    }

    public void addWord(String word) {
        this.wordvec.add(word);
        EldeTec.sc.wordsChangedNoSave = true;
    }

    /**
     * Removes the first equal entry and marks the list unsaved even when nothing matched.
     */
    public boolean removeWord(String word) {
        EldeTec.sc.wordsChangedNoSave = true;
        return this.wordvec.remove(word);
    }

    /**
     * Leaves wordsChangedNoSave untouched.
     */
    public void resetWords() {
        this.wordvec = new Vector<String>();
    }
}
