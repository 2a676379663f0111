// A small stand-in for the unserved FilePicker library (droidninja.filepicker), written for this project.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists the pictures (Pictures, DCIM) or documents (Download, Documents) on shared storage in a
 * ListView; a tap returns RESULT_OK with the chosen absolute path in an ArrayList extra
 * "SELECTED_PHOTOS" or "SELECTED_DOCS". Back returns RESULT_CANCELED.
 */
public class FilePickerActivity extends Activity {

    public static final String EXTRA_MODE = "droidninja.filepicker.MODE";
    /**
     * This stub never reads the max count, so one tap always returns exactly one path. The
     * FilePicker library instead lets the user mark several files, up to the set maximum, before
     * returning them.
     */
    public static final String EXTRA_MAX_COUNT = "droidninja.filepicker.MAX_COUNT";
    public static final String EXTRA_THEME = "droidninja.filepicker.THEME";
    public static final String EXTRA_DOC_SUPPORT = "droidninja.filepicker.DOC_SUPPORT";
    public static final int MODE_PHOTO = 1;
    public static final int MODE_DOC = 2;

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final int MAX_DEPTH = 5;

    private final List<File> files = new ArrayList<>();
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        mode = intent.getIntExtra(EXTRA_MODE, MODE_PHOTO);
        boolean photos = mode == MODE_PHOTO;
        setTitle(photos ? "Select a photo" : "Select a file");

        if (photos) {
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), true, 0);
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), true, 0);
        } else {
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), false, 0);
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), false, 0);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        FrameLayout root = new FrameLayout(this);
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(photos ? "No photos found" : "No files found");
        empty.setGravity(Gravity.CENTER);
        root.addView(list, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(empty, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(files.get(position));
            }
        });
        setContentView(root);
    }

    /** With a max count of 1 (the only one used) a single tap is the whole selection. */
    private void choose(File file) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        Intent data = new Intent();
        data.putStringArrayListExtra(mode == MODE_PHOTO ? KEY_SELECTED_PHOTOS : KEY_SELECTED_DOCS, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void collect(File dir, boolean imagesOnly, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    collect(child, imagesOnly, depth + 1);
                }
            } else if (child.isFile() && (!imagesOnly || isImage(child.getName()))) {
                files.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
