package com.selrenix.zssuper.protocol.sdk;

import android.app.Application;

/**
 * 游戏的 Application 基类；应用生命周期由子类（经代理 Application）转给 ZSGameSDK
 */
public class ZSGameApplication extends Application {
}
