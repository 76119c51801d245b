/*
 * Holds view references for list rows, so an adapter can look them up once per inflated row and
 * keep them in the view tag. Each adapter fills only the fields its own layout uses and leaves the
 * rest null. A holder should therefore be read only by the adapter that built it.
 */
package com.selletec.balancecar.pub;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevia.kiralibrary.view.circularimg.CircularImage;

public class ViewHolder {
    public TextView titleText;
    public TextView contentText;
    public TextView timeText;
    public TextView seeCountText, commentCountText, niceCountText;
    public TextView reasonText;
    public TextView statusText;
    public TextView feeText;
    public TextView numText;
    public RelativeLayout itemLayout;
    public TextView orderNumberText;
    public TextView priceText, priceText2;
    public RelativeLayout defaultLayout, delLayout, editLayout, contentLayout;
    public ImageView defaultImg, delImg, contentImg, readImg;
    public TextView nameText, phoneText, addressText;
    public CircularImage circularImage;
    public TextView pieceText;
    public TextView styleText;
    public Button btn1, btn2;
    public ImageView selectImg, addContentImg;

    public TextView typeText, flagText, flowerpotText, remingingTimeText;
    public View line1, line2;

}
