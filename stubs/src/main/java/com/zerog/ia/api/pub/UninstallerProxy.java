/*
 * Stand-in for the installer's API (no registry serves it): the uninstaller as a custom action
 * sees it.
 */
package com.zerog.ia.api.pub;

public class UninstallerProxy {
}
