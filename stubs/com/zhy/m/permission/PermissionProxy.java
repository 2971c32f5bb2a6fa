/*
 * Stand-in for the MPermissions library (not served by any registry): the proxy that the
 * generated ...$$PermissionProxy classes of the app implement.
 */
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
