// Stand-in for the AppLovin SDK's targeting data (an ad service, not rebuilt).
package com.applovin.sdk;

public class AppLovinTargetingData {
    private AppLovinGender gender;
    private Integer yearOfBirth;

    public AppLovinGender getGender() { return gender; }

    public void setGender(AppLovinGender value) { gender = value; }

    public Integer getYearOfBirth() { return yearOfBirth; }

    public void setYearOfBirth(Integer value) { yearOfBirth = value; }
}
