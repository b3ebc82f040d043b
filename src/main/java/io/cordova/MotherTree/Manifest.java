/*
 * Holds the app's custom permission names as string constants under a nested permission class,
 * each prefixed with the package name.
 */
package io.cordova.MotherTree;

public final class Manifest {
  public static final class permission {
    public static final String INCOMING_CALL="io.cordova.MotherTree.permission.INCOMING_CALL";
    public static final String JPUSH_MESSAGE="io.cordova.MotherTree.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG="io.cordova.MotherTree.permission.RECEIVE_MSG";
  }
}
