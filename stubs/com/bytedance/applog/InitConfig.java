// Stand-in for the AppLog SDK's InitConfig (see AppLog.kt): holds the settings the app gives it.
// Java, as the SDK's class is, so Kotlin callers can use both its setters and its properties.
package com.bytedance.applog;

public class InitConfig {
  private final String aid;
  private final String channel;
  private UriConfig uriConfig = new UriConfig(null);
  private boolean autoStart = true;
  private boolean autoTrackEnabled = true;
  private boolean logEnable = false;
  private boolean abEnable = false;
  private boolean clearABCacheOnUserChange = false;

  public InitConfig(String aid, String channel) {
    this.aid = aid;
    this.channel = channel;
  }

  public String getAid() { return aid; }

  public String getChannel() { return channel; }

  public UriConfig getUriConfig() { return uriConfig; }

  public void setUriConfig(UriConfig uriConfig) { this.uriConfig = uriConfig; }

  public boolean isAutoStart() { return autoStart; }

  public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }

  public boolean isAutoTrackEnabled() { return autoTrackEnabled; }

  public void setAutoTrackEnabled(boolean enabled) { this.autoTrackEnabled = enabled; }

  public boolean isLogEnable() { return logEnable; }

  public void setLogEnable(boolean enable) { this.logEnable = enable; }

  public boolean isAbEnable() { return abEnable; }

  public void setAbEnable(boolean enable) { this.abEnable = enable; }

  public boolean getClearABCacheOnUserChange() { return clearABCacheOnUserChange; }

  public void clearABCacheOnUserChange(boolean clear) { this.clearABCacheOnUserChange = clear; }
}
