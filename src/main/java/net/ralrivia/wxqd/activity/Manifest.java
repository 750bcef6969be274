/*
 * Holds the app's single custom permission name as a string constant.
 */
package net.ralrivia.wxqd.activity;

public final class Manifest {
  public static final class permission {
    public final static String activity = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.net.ralrivia.wxqd.activity";
  }
}
