/*
 * Contract for a type-3 custom plugin: it opens and closes with none, one or many parameters, and
 * reports event data.
 */
package com.belnotec.yegameSdk.plugin;

public interface ICustomPlugin extends IPlugin {
    int PLUGIN_TYPE = 3;

    void open();

    void openWith(String pluginparam);

    void openAll(String... pluginparams);

    void close();

    void closeWith(String pluginparam);

    void closeAll(String... pluginparams);

    void report(String eventData);
}
