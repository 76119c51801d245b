/*
 * Each helper looks a view up with findViewById, starting from an Activity or from a parent View.
 * It then sets a click listener, text, visibility, a text colour or an image, or it reads the text
 * of an EditText or TextView back as a String. Most helpers come in Activity and View pairs that
 * differ only in where the search starts. If the id is not found a NullPointerException is thrown,
 * and if the view is of another type a ClassCastException is thrown.
 */
package com.sellevia.kiralibrary.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds a view by id in an Activity or a parent View and sets or reads it. The id must exist and
 * be of the expected view type.
 */
public class ViewTools {
    /**
     * Returns the view it found, so the caller can keep it after the listener is set.
     */
    public static View setViewClickListener(Activity activity, int id, View.OnClickListener listener) {
        View view = activity.findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }

    public static View setViewClickListener(View parent, int id, View.OnClickListener listener) {
        View view = parent.findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * findViewById is generic here, so no cast is written, but a view that is not a TextView still
     * fails with ClassCastException when it is assigned.
     */
    public static TextView setStringToTextView(Activity activity, int id, String text) {
        TextView textView = activity.findViewById(id);
        textView.setText(text);
        return textView;
    }

    public static TextView setStringToTextView(View parent, int id, String text) {
        TextView textView = parent.findViewById(id);
        textView.setText(text);
        return textView;
    }

    public static void setStringToButton(Activity activity, int id, String text) {
        ((Button) activity.findViewById(id)).setText(text);
    }

    public static void setStringToButton(View parent, int id, String text) {
        ((Button) parent.findViewById(id)).setText(text);
    }

    public static void setStringToEditText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void setStringToEditText(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /**
     * getText gives an Editable, and toString turns its current content into a String.
     */
    public static String getStringFromEdittext(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    public static String getStringFromEdittext(View parent, int id) {
        return ((EditText) parent.findViewById(id)).getText().toString();
    }

    public static String getStringFromTextView(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void setVisible(Activity activity, int id) {
        activity.findViewById(id).setVisibility(View.VISIBLE);
    }

    public static void setVisible(View parent, int id) {
        parent.findViewById(id).setVisibility(View.VISIBLE);
    }

    /**
     * GONE takes the view out of the layout as well as hiding it, unlike INVISIBLE.
     */
    public static void setGone(Activity activity, int id) {
        activity.findViewById(id).setVisibility(View.GONE);
    }

    public static void setTextViewTextColor(Activity activity, int id, int color) {
        ((TextView) activity.findViewById(id)).setTextColor(color);
    }

    /**
     * Sets the image (not the background) from a drawable resource id.
     */
    public static void setImageViewBackround(Activity activity, int id, int resId) {
        ((ImageView) activity.findViewById(id)).setImageResource(resId);
    }

    public static void setImageViewBitmap(Activity activity, int id, Bitmap bitmap) {
        ((ImageView) activity.findViewById(id)).setImageBitmap(bitmap);
    }
}
