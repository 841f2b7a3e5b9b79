package com.cynetia.herousdk;

public final class R {

  private R() {
  }

  public static final class string {

    public static int app_flyers_app_id = 2131755049;

    public static int fb_login_protocol_scheme = 2131755116;

    public static int google_token = 2131755135;

    public static int twitter_appKey = 2131755620;

    public static int twitter_appSecret = 2131755621;

    public static int line_channel_id = 2131755243;

    public static int facebook_app_id = 2131755111;

    public static int facebook_client_token = 2131755112;

    private string() {
    }
  }
}
