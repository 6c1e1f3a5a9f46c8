// Stand-in for React Native's bridge: the base of native view managers.
package com.facebook.react.uimanager;

/**
 * Empty and not generic; React Native's is generic, with abstract view-creation methods.
 */
public abstract class ViewManager {
}
