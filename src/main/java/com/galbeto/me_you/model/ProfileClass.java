/*
 * A user's profile as read from the "users" collection: identity, display details, location,
 * online status, token and ordering ids. OtherProfileActivity fetches it once from users/{userId}
 * and binds it to its header views, and UpdateProfileConverter copies part of it into conversation
 * documents. Firestore fills and reads it through the getters and setters, so a rename of an
 * accessor changes the stored field name.
 */
package com.galbeto.me_you.model;

import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

public class ProfileClass {
    private long last_active;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setLast_active(long last_active) {
        this.last_active = last_active;
    }

    public long getLast_active() {
        return last_active;
    }

    public Double getLastSeenOrderId() {
        return lastSeenOrderId;
    }

    public void setLastSeenOrderId(Double lastSeenOrderId) {
        this.lastSeenOrderId = lastSeenOrderId;
    }

    public Double getOrderId() {
        return orderId;
    }

    public void setOrderId(Double orderId) {
        this.orderId = orderId;
    }

    /**
     * Boxed so that a document without these fields maps to null rather than 0.
     */
    private Double orderId;
    private Double lastSeenOrderId;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    private String tokenId;

    private boolean male;
    /**
     * address may be absent; OtherProfileActivity then shows only "city, country".
     */
    private String displayName, country, address, uId, city, userImage, countryCode;
    @ServerTimestamp
    private Date age;
    /**
     * OtherProfileActivity reads 1 as men, 2 as women and 3 as both; any other value leaves its
     * interest text unchanged.
     */
    private int lookingFor;
    /**
     * true selects the online icon in OtherProfileActivity, false the offline one.
     */
    private boolean status;
    private GeoPoint location;

    public String getAddress() {
        return address;
    }

    public Date getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDisplayName() {
        return displayName;
    }


    public GeoPoint getLocation() {
        return location;
    }

    public int getLookingFor() {
        return lookingFor;
    }

    public boolean getMale() {
        return male;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getuId() {
        return uId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(Date age) {
        this.age = age;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public void setLookingFor(int lookingFor) {
        this.lookingFor = lookingFor;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
