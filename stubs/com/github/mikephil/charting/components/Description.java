// Stand-in for MPAndroidChart 3's Description: a chart description component; the plain chart draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
