/*
 * Empty subclass of the JPush message receiver that adds nothing to the behavior it inherits.
 */
package com.obnerio.net.decibelmeter.jiguang;

import cn.jpush.android.service.JPushMessageReceiver;

public final class MyNewReceiver extends JPushMessageReceiver {
}
