/*
 * Decides which entries a Swing file chooser lists: folders always, and files whose text after the
 * last dot matches one of the added extensions, ignoring case.
 */
package eldetec;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files whose extension, in any case, was added.
 */
public class ExampleFileFilter extends FileFilter {

    private Vector<String> extensions = new Vector<String>();
    private String description;

    public void addExtension(String extension) {
        this.extensions.add(extension);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        // Only the text after the last dot counts, so "x.tar.gz" is matched as "gz"; a name with
        // no dot is rejected.
        int dot = f.getName().lastIndexOf('.');
        if (dot != -1) {
            for (String extension : this.extensions) {
                if (f.getName().substring(dot + 1).equalsIgnoreCase(extension)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return this.description;
    }
}
