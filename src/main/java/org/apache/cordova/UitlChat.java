/*
 * Declares an empty public class in the org.apache.cordova package.
 */
package org.apache.cordova;

public class UitlChat {
}
