/*
 * Sorts images newest first by getDate(): a larger date comes earlier, and equal dates compare as
 * 0.
 */
package com.sellevia.kiralibrary.multiPhoto.utils;

import java.util.Comparator;

/**
 * 根据日期来对所有图片进行排序
 */
public class ImageComparator implements Comparator<ImageItem> {

    @Override
    public int compare(ImageItem img1, ImageItem img2) {
        // newest first
        return img1.getDate() < img2.getDate() ? 1 : img1.getDate() > img2.getDate() ? -1 : 0;
    }

}
