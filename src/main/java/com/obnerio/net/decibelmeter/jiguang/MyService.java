/*
 * Empty subclass of the JPush common service that keeps all its inherited behavior unchanged.
 */
package com.obnerio.net.decibelmeter.jiguang;

import cn.jpush.android.service.JCommonService;

public final class MyService extends JCommonService {
}
