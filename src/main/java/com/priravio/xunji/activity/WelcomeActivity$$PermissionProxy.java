/*
 * Routes permission results for the welcome screen by request code: code 2 goes to the phone-state
 * handlers and code 7 to the storage handlers, with grant and denial each calling their own
 * method. Other codes are ignored, and needShowRationale always answers false.
 */
package com.priravio.xunji.activity;

import com.zhy.m.permission.PermissionProxy;

public class WelcomeActivity$$PermissionProxy implements PermissionProxy<WelcomeActivity> {
  @Override
  public void grant(WelcomeActivity source, int requestCode) {
    switch (requestCode) {
      case 2:
        source.requestPhoneStatusSuccess();
        break;
      case 7:
        source.requestSdcardSuccess();
        break;
    }
  }
  @Override
  public void denied(WelcomeActivity source, int requestCode) {
    switch (requestCode) {
      case 2:
        source.requestPhoneStatusFailed();
        break;
      case 7:
        source.requestSdcardFailed();
        break;
    }
  }
  @Override
  public void rationale(WelcomeActivity source, int requestCode) {
  }
  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
