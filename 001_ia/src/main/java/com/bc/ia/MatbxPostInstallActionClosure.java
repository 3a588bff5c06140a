/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.bc.ia;

class MatbxPostInstallActionClosure
{
}
