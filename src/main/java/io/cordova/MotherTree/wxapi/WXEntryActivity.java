/*
 * Subclass of EntryActivity from the same package that adds no members of its own.
 */
package io.cordova.MotherTree.wxapi;

public class WXEntryActivity  extends EntryActivity{
}
