/*
 * Holds one place record: an id, a location code, names and first- and second-level administrative
 * areas each in a local and an English form, a country in both forms plus a country code,
 * coordinates and one more code. SearchCityActivity finds these records through LocationDao by
 * matching the name and adm fields. SearchCityAdapter shows location_name, adm2 and adm1 joined by
 * dashes and hands the clicked record on. Every field is public and also has a getter and setter,
 * so code may read or write either way.
 */
package com.synolix.weather.sky;

public class Location {
    /**
     * Boxed Long, so it may be null, as it is after the no-argument constructor.
     */
    public Long id;
    public String location_id;
    public String location_name_en;
    public String location_name;
    public String country_code;
    public String country_en;
    public String country;
    public String adm1_en;
    public String adm1;
    public String adm2_en;
    public String adm2;
    /**
     * Latitude and longitude are kept as text; nothing here parses or checks them.
     */
    public String latitude;
    public String longitude;
    public String ad_code;

    /**
     * Arguments follow the field order exactly; since thirteen of the fourteen are Strings,
     * swapping two still compiles and silently stores values in the wrong fields.
     */
    public Location(Long id, String location_id, String location_name_en, String location_name, String country_code, String country_en, String country, String adm1_en, String adm1, String adm2_en, String adm2, String latitude, String longitude, String ad_code) {
        this.id = id;
        this.location_id = location_id;
        this.location_name_en = location_name_en;
        this.location_name = location_name;
        this.country_code = country_code;
        this.country_en = country_en;
        this.country = country;
        this.adm1_en = adm1_en;
        this.adm1 = adm1;
        this.adm2_en = adm2_en;
        this.adm2 = adm2;
        this.latitude = latitude;
        this.longitude = longitude;
        this.ad_code = ad_code;
    }

    /**
     * Leaves every field null; a name left null appears as the text null in SearchCityAdapter
     * rows, which concatenate these fields directly.
     */
    public Location(){}

    public String getAd_code() {
        return ad_code;
    }

    public String getAdm1() {
        return adm1;
    }

    public String getAdm1_en() {
        return adm1_en;
    }

    public String getAdm2() {
        return adm2;
    }

    public String getAdm2_en() {
        return adm2_en;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_en() {
        return country_en;
    }

    public Long getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getLocation_name_en() {
        return location_name_en;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAdm1(String adm1) {
        this.adm1 = adm1;
    }

    public void setAdm1_en(String adm1_en) {
        this.adm1_en = adm1_en;
    }

    public void setAdm2(String adm2) {
        this.adm2 = adm2;
    }

    public void setAdm2_en(String adm2_en) {
        this.adm2_en = adm2_en;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setLocation_name_en(String location_name_en) {
        this.location_name_en = location_name_en;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
