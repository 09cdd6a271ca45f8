/*
 * Empty class with no fields or methods, so it has no behavior.
 */
package miterex.mobile4app;

public class newwidget {}
