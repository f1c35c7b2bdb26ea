/*
 * Forwards game analytics events (payments, levels, tasks, items, login and logout) to the
 * analytics plugin that the plugin factory supplies, through one shared instance created on first
 * use. init() must run first, because it fetches the plugin for IAnalytics.PLUGIN_TYPE. Until
 * then, or when the factory returns null, every event method returns silently and isSupported
 * answers false. Each forwarding call logs a debug line, then passes its arguments on unchanged.
 */
package com.belnotec.yegameSdk.plugin;

import com.belnotec.yegameSdk.log.Logger;

public class AnalyticsManager {
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static AnalyticsManager instance;

    /**
     * Null until init(), and still null if the factory has no analytics plugin; every method
     * checks it first.
     */
    private IAnalytics analytics;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    private AnalyticsManager() {
    }

    public void pay(double cash, int reward) {
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics pay");
        analytics.pay(cash, reward);
    }

    public void levelUp(int level) {
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics levelup");
        // The manager's levelUp maps onto the plugin's lower-case levelup.
        analytics.levelup(level);
    }

    public void failLevel(String level) {
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics failLevel");
        analytics.failLevel(level);
    }

    public void buy(String item, int num, double price) {
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics buy");
        analytics.buy(item, num, price);
    }

    public void bonus(String item, int num, double price, int trigger) {
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics bonus");
        // The value passed as trigger reaches the plugin in the parameter it declares as point.
        analytics.bonus(item, num, price, trigger);
    }

    public void startTask(String task, String level){
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics startTask");
        analytics.startTask(task, level);
    }

    public void init() {
        // Calling init again replaces the plugin with the factory's current answer; the cast
        // throws if that object is not an IAnalytics.
        analytics = (IAnalytics) PluginFactory.getInstance().getPlugin(IAnalytics.PLUGIN_TYPE);
        Logger.debug("init plgAnalytics");
    }

    public void failTask(String task){
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics failTask");
        analytics.failTask(task);
    }


    public void use(String item, int num, double price) {
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics use");
        analytics.use(item, num, price);
    }

    public void logout() {
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics logout");
        analytics.logout();
    }

    public void finishLevel(String level){
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics finishLevel");
        analytics.finishLevel(level);
    }

    public void finishTask(String task){
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics finishTask");
        analytics.finishTask(task);
    }

    public boolean isSupported(String methodName) {
        if (analytics == null) {
            return false;
        }

        // Unlike the event methods, this query writes no debug line.
        return analytics.isSupportMethod(methodName);
    }

    public void login(String userId) {
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics login");
        analytics.login(userId);
    }

    public void startLevel(String level) {
        if (analytics == null) {
            return;
        }

        Logger.debug("plgAnalytics startLevel");
        analytics.startLevel(level);
    }
}
