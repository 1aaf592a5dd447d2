/*
 * One image of a user's gallery, read from userImage/{userId}/userImage. OtherProfileActivity uses
 * bgColor as the loading placeholder and multiplies ratio by 100 before setting the cell's aspect
 * ratio.
 */
package com.galbeto.me_you.model;

public class UserImageModel {
    public int getBgColor() {
        return bgColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getRatio() {
        return ratio;
    }

    private String imageUrl;
    private int bgColor;
    private double ratio;

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
