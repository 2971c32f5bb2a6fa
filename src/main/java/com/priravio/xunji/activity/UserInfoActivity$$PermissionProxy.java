/*
 * Routes MPermissions results for request code 4 to UserInfoActivity: a grant calls
 * requestCameraSuccess and a denial calls requestCameraFailed. Other codes do nothing,
 * needShowRationale returns false for every code, and rationale takes no action.
 */
package com.priravio.xunji.activity;

import com.zhy.m.permission.PermissionProxy;

public class UserInfoActivity$$PermissionProxy implements PermissionProxy<UserInfoActivity>{
  @Override
  public void grant(UserInfoActivity target, int requestCode) {
    switch (requestCode) {
      case 4:
        target.requestCameraSuccess();
        break;
    }
  }

  @Override
  public void denied(UserInfoActivity target, int requestCode) {
    switch (requestCode) {
      case 4:
        target.requestCameraFailed();
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 4:
        return false;
      default:
        break;
    }
    return false;
  }

  @Override
  public void rationale(UserInfoActivity target, int requestCode) {
    switch (requestCode) {
      case 4:
        break;
    }
  }
}
