/*
 * Holds one company record: public string fields for its details, location and offer, plus private
 * distance, map icon and favourite values that setters fill in. Implementing Parcelable lets a
 * record be written into an Android Parcel and rebuilt from it, so it can travel in an Intent or
 * Bundle. writeToParcel and the Parcel constructor walk the same fields in the same order, and
 * CREATOR is how the platform reaches that constructor.
 */
package com.android.vouch365.Utilities.WebData;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyData implements Parcelable {
    public String sp_ID;
    public String name;
    public String desc;
    public String number;
    public String logo_base64;
    public String logo;
    public String header;
    public String offertype;
    public String category;
    public String locations;
    public String longitude;
    public String latitude;
    public String locality;
    public String discount;
    public String valid_till;
    /**
     * distance, map_icon and favorite have no public field access; they change only through
     * setDistance, setColor, setFavorite or the Parcel constructor.
     */
    private float distance;
    private int map_icon;
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getSp_ID() {
        return sp_ID;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getNumber() {
        return number;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogo_base64() {
        return logo_base64;
    }

    public String getHeader() {
        return header;
    }

    public String getOffertype() {
        return offertype;
    }

    public String getCategory() {
        return category;
    }

    public String getLocations() {
        return locations;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Returns a boxed Float made from the primitive field, so it is never null; an unset record
     * gives 0.0.
     */
    public Float getDistance() {
        return distance;
    }

    /**
     * Stores its argument in map_icon, the value getMap_icon returns.
     */
    public void setColor(int map_icon) {
        this.map_icon = map_icon;
    }

    public int getMap_icon() {
        return map_icon;
    }

    public String getLocality() {
        return locality;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getValid_till() {
        return valid_till;
    }

    public void setValid_till(String valid_till) {
        this.valid_till = valid_till;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Writes fifteen strings, then the float, the int and one byte for favorite (1 for true, 0 for
     * false). A field added here must be read at the same position in the Parcel constructor, or
     * every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sp_ID);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.number);
        dest.writeString(this.logo_base64);
        dest.writeString(this.logo);
        dest.writeString(this.header);
        dest.writeString(this.offertype);
        dest.writeString(this.category);
        dest.writeString(this.locations);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.locality);
        dest.writeString(this.discount);
        dest.writeString(this.valid_till);
        dest.writeFloat(this.distance);
        dest.writeInt(this.map_icon);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every string null, distance and map_icon at zero and favorite false.
     */
    public CompanyData() {
    }

    protected CompanyData(Parcel in) {
        this.sp_ID = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.number = in.readString();
        this.logo_base64 = in.readString();
        this.logo = in.readString();
        this.header = in.readString();
        this.offertype = in.readString();
        this.category = in.readString();
        this.locations = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.locality = in.readString();
        this.discount = in.readString();
        this.valid_till = in.readString();
        this.distance = in.readFloat();
        this.map_icon = in.readInt();
        // Any non-zero byte reads back as true.
        this.favorite = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CompanyData> CREATOR = new Parcelable.Creator<CompanyData>() {
        @Override
        public CompanyData createFromParcel(Parcel source) {
            return new CompanyData(source);
        }

        @Override
        public CompanyData[] newArray(int size) {
            return new CompanyData[size];
        }
    };
}
