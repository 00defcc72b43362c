// Stand-in for the Baidu location SDK's LocationClientOption: what a LocationClient is asked to find.
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;
    boolean needNewVersionRgc;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedNewVersionRgc(boolean needNewVersionRgc) {
        this.needNewVersionRgc = needNewVersionRgc;
    }
}
