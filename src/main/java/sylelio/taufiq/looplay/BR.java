/*
 * Integer ids 0 to 7 for bindable properties, in the same order as DataBinderMapper's name table.
 */
package sylelio.taufiq.looplay;

public class BR {
  public static final int _all = 0;

  public static final int albumArt = 1;

  public static final int audio = 2;

  public static final int command = 3;

  public static final int data = 4;

  public static final int name = 5;

  public static final int thumbnail = 6;

  public static final int video = 7;
}
