/*
 * Stand-in for top.androidman.SuperConstraintLayout of the top.androidman:superfamily library
 * (not served by Maven Central). Only what this app uses: a ConstraintLayout drawn on its own
 * GradientDrawable (fill colour, corner, border from app:background_normalColor, app:corner,
 * app:border_width, app:border_color) whose fill colour setNormalColor() changes.
 */
package top.androidman;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syrovik.question.zhucejianzhushiyiji.R;

public class SuperConstraintLayout extends ConstraintLayout {

    private final GradientDrawable background = new GradientDrawable();

    public SuperConstraintLayout(Context context) {
        this(context, null);
    }

    public SuperConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable xmlBackground = getBackground();
        int normalColor = xmlBackground instanceof ColorDrawable ? ((ColorDrawable) xmlBackground).getColor() : Color.TRANSPARENT;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperConstraintLayout, defStyleAttr, 0);
        normalColor = a.getColor(R.styleable.SuperConstraintLayout_background_normalColor, normalColor);
        background.setCornerRadius(a.getDimension(R.styleable.SuperConstraintLayout_corner, 0));
        int borderWidth = a.getDimensionPixelSize(R.styleable.SuperConstraintLayout_border_width, 0);
        if (borderWidth > 0) {
            background.setStroke(borderWidth, a.getColor(R.styleable.SuperConstraintLayout_border_color, Color.TRANSPARENT));
        }
        a.recycle();
        background.setColor(normalColor);
        setBackground(background);
    }

    public void setNormalColor(@ColorInt int color) {
        background.setColor(color);
    }
}
