/*
 * Mutable holder for a country's name, area code and ISO code, each starting as an empty string;
 * CountryUtils fills it from the country_code resource array.
 */
package com.tencent.livemaster.business.phone.country;

public class CountryInfo {

    String areaCode = "";
    String countryName = "";
    String isoCode = "";

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }
}
