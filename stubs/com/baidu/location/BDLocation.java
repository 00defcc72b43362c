// Stand-in for the Baidu location SDK's BDLocation: one location fix with its street.
package com.baidu.location;

public class BDLocation {
    private final String street;

    BDLocation(String street) {
        this.street = street;
    }

    /** Null when no street is known. */
    public String getStreet() {
        return street;
    }
}
