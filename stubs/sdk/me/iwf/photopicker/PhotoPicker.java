// Stand-in for the PhotoPicker library's PhotoPicker entry point; opens the stand-in PhotoPickerActivity.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private int photoCount = 9;
        private ArrayList<String> selected = new ArrayList<>();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** The stand-in offers no camera; the flag is accepted and ignored. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, selected);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
