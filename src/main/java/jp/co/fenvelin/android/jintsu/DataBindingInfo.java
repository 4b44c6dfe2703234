/*
 * Declares no fields or methods, so it holds no state or behavior.
 */
package jp.co.fenvelin.android.jintsu;

public class DataBindingInfo {
}
