/*
 * Holds one city's picture address, title and ID as strings; the constructor and setters store
 * values as given, with no checks.
 */
package com.android.vouch365.Utilities.WebData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields from the JSON keys icon, name and city_ID. The getters keep the field
 * names.
 */
public class CityData {

    @SerializedName("icon")
    @Expose
    private String CTImg;
    @SerializedName("name")
    @Expose
    private String CTTitle;
    /**
     * CTPosition holds the string read from city_ID, which getCTPosition returns.
     */
    @SerializedName("city_ID")
    @Expose
    private String CTPosition;

    /**
     * Arguments go in the order image, title, ID.
     */
    public CityData(final String CTImg, final String CTTitle, final String CTPosition) {
        this.CTImg = CTImg;
        this.CTTitle = CTTitle;
        this.CTPosition = CTPosition;
    }

    public String getCTImg() {
        return CTImg;
    }

    public void setCTImg(String CTImg) {
        this.CTImg = CTImg;
    }

    public String getCTTitle() {
        return CTTitle;
    }

    public void setCTTitle(String CTTitle) {
        this.CTTitle = CTTitle;
    }

    public String getCTPosition() {
        return CTPosition;
    }

    public void setCTPosition(String CTPosition) {
        this.CTPosition = CTPosition;
    }
}
