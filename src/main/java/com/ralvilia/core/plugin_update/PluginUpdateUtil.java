/*
 * Empty class with no members.
 */
package com.ralvilia.core.plugin_update;

public class PluginUpdateUtil {

}
