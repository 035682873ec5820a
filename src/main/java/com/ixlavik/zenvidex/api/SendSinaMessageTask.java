/*
 * Runnable that shares a message through the plugin registered as "sina". It copies the message
 * fields into a parameter map, gives the map to the plugin's sendSinaMessage, and maps the result
 * reported to the handler onto the optional CallBack. OK calls onSucceed, CANCEL calls onCancle
 * with the result message, and any other status calls onFailed with that message. With a null
 * callback the result is dropped.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.SinaInterface;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

final class SendSinaMessageTask
  implements Runnable
{
  final IdsZenvidex.SinaMessage message;
  final IdsZenvidex.CallBack callback;

  SendSinaMessageTask(IdsZenvidex.SinaMessage message, IdsZenvidex.CallBack callback)
  {
    this.message = message;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    // The lookup result is cast and used directly, so a plugin must be registered under "sina" and
    // must implement SinaInterface.
    SinaInterface sinaInterface = (SinaInterface)PluginManager.getDefault(null).findPlugin("sina");
    LogUtil.d(IdsZenvidex.TAG, "sendSinaMessage start");
    // These keys are the ones passed to the plugin. Values are copied as they are, so null message
    // fields become null map entries.
    HashMap<String, Object> params = new HashMap<>();
    params.put("share_type", this.message.msgShareType);
    params.put("share_text", this.message.text);
    params.put("share_image", this.message.image);
    params.put("webpage_action_url", this.message.webpageUrl);
    params.put("webpage_title", this.message.webpareTitle);
    params.put("webpage_description", this.message.webpareDes);
    sinaInterface.sendSinaMessage(params, new PluginResultHandler()
    {
      @Override
      public void onHandlePluginResult(PluginResult result)
      {
        // The callback is checked inside each branch, so a null callback ends the handler without
        // any call.
        if (result.getStatus() == PluginResult.Status.OK)
        {
          if (callback != null)
          {
            callback.onSucceed();
            return;
          }
        }
        else
        {
          if (result.getStatus() == PluginResult.Status.CANCEL)
          {
            if (callback != null)
            {
              callback.onCancle(result.getMessage());
              return;
            }
            return;
          }
          if (callback != null)
          {
            callback.onFailed(result.getMessage());
            return;
          }
        }
      }
    });
  }
}
