/*
 * Declares an empty interface with no methods.
 */
package com.priravio.xunji.fragment;

public interface FragmentRefushListener {
}
