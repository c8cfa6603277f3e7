// Stand-in for PhotoPicker's TouchImageView: a plain ImageView.
package me.iwf.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * No touch handling, so there is no pinch zoom or drag as PhotoPicker's TouchImageView has.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
