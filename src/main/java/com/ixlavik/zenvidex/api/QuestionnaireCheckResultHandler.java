/*
 * Routes a questionnaire-check result to the question callback. OK results go to
 * IdsZenvidex.assembleQuestionInfo together with the callback, CANCEL goes to onCancle with
 * "cancel", and any other status goes to onFailed with "error".
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;

final class QuestionnaireCheckResultHandler
  implements PluginResultHandler
{
  final IdsZenvidex.QuestionCallBack callback;

  QuestionnaireCheckResultHandler(IdsZenvidex.QuestionCallBack callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onHandlePluginResult(PluginResult result)
  {
    PluginResult.Status status = result.getStatus();
    if (PluginResult.Status.OK.equals(status))
    {
      // assembleQuestionInfo receives the callback itself, so this branch makes no direct callback
      // call.
      IdsZenvidex.assembleQuestionInfo(result, this.callback);
      return;
    }
    if (PluginResult.Status.CANCEL.equals(status))
    {
      LogUtil.d(IdsZenvidex.TAG, "cancel");
      this.callback.onCancle("cancel");
      return;
    }
    LogUtil.d(IdsZenvidex.TAG, "error");
    this.callback.onFailed("error");
  }
}
