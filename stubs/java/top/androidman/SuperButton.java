/*
 * Stand-in for top.androidman.SuperButton of the top.androidman:superfamily library
 * (not served by Maven Central). Only what this app uses: a clickable view whose label
 * comes from the layout (android:text / android:textColor / android:background).
 */
package top.androidman;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SuperButton extends AppCompatTextView {

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
