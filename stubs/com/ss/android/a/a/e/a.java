// Stand-in for a download type of the Pangle ad SDK named by com.ss.android.a.a.a: an empty type.
package com.ss.android.a.a.e;

public interface a {
}
