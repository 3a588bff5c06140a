/*
 * Stand-in for the installer's API (no registry serves it): the failure of a custom action.
 */
package com.zerog.ia.api.pub;

public class InstallException extends Exception {
}
