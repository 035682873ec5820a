/*
 * Gives service plugins empty bodies for the ServicePluginInterface callbacks: analytics events,
 * downloads, push, payment records and game logs. It also overrides several Plugin helpers with
 * bodies that only call super, so their behavior comes from Plugin. The startService method is not
 * defined here, so concrete subclasses must supply it.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.zenvidex.base.plugin.Plugin;

public abstract class AbstractServicePlugin extends Plugin
  implements ServicePluginInterface
{
  /**
   * Both adAnalysis overloads and both download overloads do nothing, and neither forwards to the
   * other. A subclass must override each overload it needs.
   */
  public void adAnalysis(int paramInt, String paramString)
  {
  }

  public void adAnalysis(int paramInt, String paramString1, String paramString2)
  {
  }

  public void download(String paramString1, String paramString2, String paramString3, int paramInt, String paramString4, String paramString5)
  {
  }

  public void download(String paramString1, String paramString2, String paramString3, int paramInt1, String paramString4, int paramInt2, String paramString5)
  {
  }

  /**
   * This override and the ones after it up to closeLoadingBar only delegate to the Plugin
   * implementation and add nothing.
   */
  public Context getApplicationContext()
  {
    return super.getApplicationContext();
  }

  public String getVersion()
  {
    return super.getVersion();
  }

  public String getDescription()
  {
    return super.getDescription();
  }

  public Object invoke(String paramString, Class<?>[] paramArrayOfClass, Object[] paramArrayOfObject)
  {
    return super.invoke(paramString, paramArrayOfClass, paramArrayOfObject);
  }

  public void makeToast(CharSequence paramCharSequence)
  {
    super.makeToast(paramCharSequence);
  }

  public void showLoadingBar(Activity paramActivity)
  {
    super.showLoadingBar(paramActivity);
  }

  public void closeLoadingBar()
  {
    super.closeLoadingBar();
  }

  public void push(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4)
  {
  }

  public void recordPayment(String paramString1, String paramString2)
  {
  }

  /**
   * The listener is not stored, so no DownloadListener callbacks fire unless a subclass keeps it.
   */
  public void registerDownloadListener(ServicePluginInterface.DownloadListener paramDownloadListener)
  {
  }

  public void updateGameLog(String paramString1, String paramString2, String paramString3, String paramString4)
  {
  }
}
