/*
 * Callbacks for an account request: task start, request start, and final result.
 */
package com.oppo.usercenter.sdk.helper;

import com.oppo.usercenter.sdk.AccountResult;

/**
 * 用来监听请求账号中心的请求返回操作
 */
public interface AccountTaskListener {

  void onStart();

  void onRequestStart();

  void onResult(AccountResult result);

}
