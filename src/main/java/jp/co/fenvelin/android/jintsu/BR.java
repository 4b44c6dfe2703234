/*
 * Integer ids for binding variables, which DataBinderMapperImpl.convertBrIdToString maps back to
 * names.
 */
package jp.co.fenvelin.android.jintsu;

public class BR {
  public static final int _all = 0;

  public static final int onCloseClickListener = 1;

  public static final int onImageClickListener = 2;
}
