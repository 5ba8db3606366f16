package yogesh.firzen.filelister;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the file lister library's folder chooser (not the library): lists the folders under
 * the external storage, goes into a tapped one, and hands the chosen folder to the callback.
 */
public class FileListerDialog {
    private final Context context;
    private File folder = Environment.getExternalStorageDirectory();
    private OnFileSelectedListener callback;

    private FileListerDialog(Context context) {
        this.context = context;
    }

    public static FileListerDialog createFileListerDialog(Context context) {
        return new FileListerDialog(context);
    }

    public void setOnFileSelectedListener(OnFileSelectedListener callback) {
        this.callback = callback;
    }

    public void show() {
        File[] found = folder.listFiles(File::isDirectory);
        final File[] folders = found == null ? new File[0] : found;
        String[] names = new String[folders.length];
        for (int i = 0; i < folders.length; i++)
            names[i] = folders[i].getName();
        new AlertDialog.Builder(context).setTitle(folder.getPath()).setItems(names, (d, which) -> {
            folder = folders[which];
            show();
        }).setPositiveButton("اختيار", (d, which) -> callback.onFileSelected(folder, folder.getPath()))
                .setNegativeButton("إلغاء", null).show();
    }
}
