package com.beltetro.authservices;

public final class R {
  private R() {
  }

  public static final class string {
    public static int smcommon_error_authenticated = 2131755708;
    public static int smcommon_error_unauthorized = 2131755719;
    public static int smcommon_error_verification = 2131755721;
    public static int app_name = 2131755092;

    private string() {
    }
  }
}
