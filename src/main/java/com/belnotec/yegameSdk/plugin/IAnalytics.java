/*
 * Contract an analytics plugin implements; PLUGIN_TYPE 5 is the key AnalyticsManager passes to the
 * plugin factory, and each method receives one game event.
 */
package com.belnotec.yegameSdk.plugin;

public interface IAnalytics extends IPlugin {
    int PLUGIN_TYPE = 5;

    void pay(double cash, int reward);

    void levelup(int level);

    void failLevel(String level);

    void buy(String item, int num, double price);

    void bonus(String item, int num, double price, int point);

    void use(String item, int num, double price);

    void login(String userId);

    void logout();

    void startLevel(String level);

    void finishLevel(String level);

    void finishTask(String task);

    void startTask(String task, String level);

    void failTask(String task);
}
