package com.sydalix.gamesdk.dl;

/**
 * Holds the class loader of the loaded plug-in, through which DLProxyActivity creates the plug-in's
 * proxy implementation. It stays null until the plug-in is loaded.
 */
public class DLHostLinkPluginManager {

    private static final DLHostLinkPluginManager instance = new DLHostLinkPluginManager();

    private ClassLoader pluginClassLoader;

    public static DLHostLinkPluginManager getInstance() {
        return instance;
    }

    public ClassLoader getPluginClassLoader() {
        return pluginClassLoader;
    }

    public void setPluginClassLoader(ClassLoader classLoader) {
        pluginClassLoader = classLoader;
    }
}
