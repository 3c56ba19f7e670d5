/*
 * Holds three fixed integer ids, numbered 0 to 2, by name.
 */
package com.lorlaren.common_code;

public class BR {
  public static final int _all = 0;

  public static final int clickLatestEdu = 1;

  public static final int viewModel = 2;
}
