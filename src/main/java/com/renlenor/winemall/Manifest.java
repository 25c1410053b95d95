/*
 * Holds the JPush message permission name as a string constant.
 */
package com.renlenor.winemall;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.gamerlord.game.permission.JPUSH_MESSAGE";
  }
}
