package yogesh.firzen.filelister;

import java.io.File;

/**
 * Stand-in for the file lister library's callback (not the library): gets the chosen folder.
 */
public interface OnFileSelectedListener {
    void onFileSelected(File file, String path);
}
