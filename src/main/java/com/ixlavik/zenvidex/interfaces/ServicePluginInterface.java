/*
 * Plugin contract for background services. It covers startService, analytics events, push, payment
 * records, game-log updates, and downloads whose events go to a DownloadListener registered
 * separately.
 */
package com.ixlavik.zenvidex.interfaces;

import com.ixlavik.zenvidex.base.PluginInterface;

public abstract interface ServicePluginInterface extends PluginInterface
{
  public abstract void adAnalysis(int paramInt, String paramString);

  public abstract void adAnalysis(int paramInt, String paramString1, String paramString2);

  /**
   * The two download overloads differ by one extra int placed before the last string.
   * AbstractServicePlugin stubs both.
   */
  public abstract void download(String paramString1, String paramString2, String paramString3, int paramInt1, String paramString4, int paramInt2, String paramString5);

  public abstract void download(String paramString1, String paramString2, String paramString3, int paramInt, String paramString4, String paramString5);

  public abstract void push(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4);

  public abstract void recordPayment(String paramString1, String paramString2);

  public abstract void registerDownloadListener(DownloadListener paramDownloadListener);

  public abstract void startService();

  public abstract void updateGameLog(String paramString1, String paramString2, String paramString3, String paramString4);

  /**
   * Download callbacks each carry one string, and completion adds a second. Start, pause, cancel
   * and exception each have their own method, so implementers must handle all five.
   */
  public static abstract interface DownloadListener
  {
    public abstract void onDownloadCancel(String paramString);

    public abstract void onDownloadCompleted(String paramString1, String paramString2);

    public abstract void onDownloadException(String paramString);

    public abstract void onDownloadPause(String paramString);

    public abstract void onDownloadStart(String paramString);
  }
}
