// A small stand-in for the unserved FilePicker library (droidninja.filepicker), written for this project.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

/** Starts FilePickerActivity; the result comes back to the activity's onActivityResult. */
public class FilePickerBuilder {

    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;

    private int maxCount = 1;
    private int theme;
    private boolean docSupport = true;

    /** getInstance() */
    public static FilePickerBuilder b() {
        return new FilePickerBuilder();
    }

    /** setMaxCount(int) */
    public FilePickerBuilder f(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** setActivityTheme(int) */
    public FilePickerBuilder e(int theme) {
        this.theme = theme;
        return this;
    }

    /** enableDocSupport(boolean): recorded and passed on; it does not change what is listed. */
    public FilePickerBuilder a(boolean enabled) {
        this.docSupport = enabled;
        return this;
    }

    /** pickPhoto(Activity) */
    public void d(Activity activity) {
        activity.startActivityForResult(intent(activity, FilePickerActivity.MODE_PHOTO), REQUEST_CODE_PHOTO);
    }

    /** pickFile(Activity) */
    public void c(Activity activity) {
        activity.startActivityForResult(intent(activity, FilePickerActivity.MODE_DOC), REQUEST_CODE_DOC);
    }

    private Intent intent(Activity activity, int mode) {
        return new Intent(activity, FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_MODE, mode)
                .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
                .putExtra(FilePickerActivity.EXTRA_THEME, theme)
                .putExtra(FilePickerActivity.EXTRA_DOC_SUPPORT, docSupport);
    }
}
