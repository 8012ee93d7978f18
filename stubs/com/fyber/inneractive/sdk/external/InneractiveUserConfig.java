// Stand-in for the DT Exchange (Fyber) SDK's user parameters (an ad service, not rebuilt).
package com.fyber.inneractive.sdk.external;

public class InneractiveUserConfig {
    public enum Gender { MALE, FEMALE }

    private int age;
    private Gender gender;

    public static boolean ageIsValid(int age) { return age > 0 && age < 120; }

    public int getAge() { return age; }

    public void setAge(int age) { this.age = age; }

    public Gender getGender() { return gender; }

    public void setGender(Gender gender) { this.gender = gender; }
}
