/*
 * Declares a registry component that keeps SecurityCallback listeners, which callers add and
 * remove, and which are notified through onResult with one int and two strings.
 */
package com.alibaba.wireless.security.open.callback;

import com.alibaba.wireless.security.open.SecurityComponent;

public abstract interface SecurityCallbackRegistry
  extends SecurityComponent
{
  public abstract void addListener(SecurityCallback callback);

  public abstract void removeListener(SecurityCallback callback);

  public static abstract interface SecurityCallback
  {
    public abstract void onResult(int paramInt, String paramString1, String paramString2);
  }
}
