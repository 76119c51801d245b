package com.sellevia.kiralibrary.multiPhoto.utils;

/**
 * One picture of the photo list; ImageComparator sorts by its date.
 */
public class ImageItem {
    public long date;

    public long getDate() {
        return date;
    }
}
