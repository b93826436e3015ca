/*
 * Fetches account info in the background by POSTing params[0] to one of two endpoints chosen by
 * the production flag, then parses the UTF-8 response into an AccountResult. The listener gets
 * onStart before execution, onRequestStart on the worker thread, and onResult on the main thread
 * after completion or cancellation. params[1] is the username stamped onto the parsed result.
 */
package com.oppo.usercenter.sdk.helper;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.oppo.usercenter.sdk.AccountResult;

import java.io.IOException;

public class AccountInfoTask extends AsyncTask<String, Integer, AccountResult> {

  private final AccountTaskListener callback;
  private final int apiVersion;
  private final boolean production;

  private final String testUrl = "https://auth-test.example/userinfo/showAccount";
  private final String productionUrl = "https://auth.example/userinfo/showAccount";


  public AccountInfoTask(AccountTaskListener callback, int apiVersion, boolean production) {
    this.callback = callback;
    this.apiVersion = apiVersion;
    this.production = production;
  }

  @Override
  protected AccountResult doInBackground(String... params) {
    return requestAccountInfo(params);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if (callback != null) {
      callback.onStart();
    }
  }

  @Override
  protected void onPostExecute(AccountResult result) {
    deliverResult(result);
  }

  protected void deliverResult(AccountResult result) {
    super.onPostExecute(result);
    if (callback != null) {
      callback.onResult(result);
    }
  }

  @Override
  protected void onCancelled(AccountResult result) {
    deliverCancel(result);
  }

  /**
   * Cancellation also reports through onResult, so the listener can tell a cancelled run only by
   * the result it receives.
   */
  protected void deliverCancel(AccountResult result) {
    super.onCancelled(result);
    if (callback != null) {
      callback.onResult(result);
    }
  }

  protected AccountResult requestAccountInfo(String... params) {
    if (callback != null) {
      callback.onRequestStart();
    }
    byte[] response;
    String json = null;
    AccountResult accountResult = null;
    try {
      // The flag fixed at construction picks the endpoint; nothing here changes it later.
      String url = production ? productionUrl : testUrl;
      response = HttpHelper.post(url, params[0]);
      if (response != null && response.length >= 0) {
        json = new String(response, "utf-8");
        Log.e("json", "json = " + json);
        if (!TextUtils.isEmpty(json)) {
          // If the JSON is empty or fromJson yields null, the block below is skipped and null is
          // returned.
          accountResult = AccountResult.fromJson(json);
        }
        if (accountResult != null) {
          accountResult.setUsername(params[1]);
          // Derived from apiVersion, not from the endpoint flag. It is true above 330 or from 249
          // to 299. For example, 260 gives true, 300 gives false and 331 gives true.
          accountResult.setProduction(apiVersion > 330 || (apiVersion > 248 && apiVersion < 300));
        }

      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    return accountResult;
  }

}
