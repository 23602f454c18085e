/*
 * Integer ids for screens, all offset from 100000 and each distinct.
 */
package com.ixvinex.consts;

public class PageSettings {
 public static final int ACTIVITY_WELCOME = 100000 + 5000;
 public static final int ACTIVITY_DESKTOP = 100000;
 public static final int FRAGMENT_HOME = 100000 + 1;
 public static final int FRAGMENT_CAR = 100000 + 2;
 public static final int FRAGMENT_SELF = 100000 + 3;
 public static final int ACTIVITY_PAY_CENTER = 100000 + 10000;
 public static final int ACTIVITY_LOGIN = 100000 + 1000;
 public static final int ACTIVITY_REGIST = 100000 + 2000;
 public static final int ACTIVITY_SETTING = 100000 + 70000;
 /**
  * Settings subpage ids derive from ACTIVITY_SETTING: 170000 + 4000 = 174000, and below 170000 +
  * 5000 = 175000.
  */
 public static final int ACTIVITY_SETTING_FEEDBACK = ACTIVITY_SETTING + 4000;
 public static final int ACTIVITY_SETTING_ABOUT = ACTIVITY_SETTING + 5000;
}
