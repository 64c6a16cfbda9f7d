/*
 * Declares an empty package-private class that has no fields, constructors or methods.
 */
package com.ibm.vse.navigator.common;

class DataTreeModel$1 {}
