package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 2130903177;

    public static final int cardCornerRadius = 2130903178;

    public static final int cardElevation = 2130903179;

    public static final int cardMaxElevation = 2130903181;

    public static final int cardPreventCornerOverlap = 2130903182;

    public static final int cardUseCompatPadding = 2130903183;

    public static final int contentPadding = 2130903320;

    public static final int contentPaddingBottom = 2130903321;

    public static final int contentPaddingLeft = 2130903323;

    public static final int contentPaddingRight = 2130903324;

    public static final int contentPaddingTop = 2130903326;

    public static final int cardViewStyle = 2130903184;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131034196;

    public static final int cardview_light_background = 2131034197;

    public static final int cardview_shadow_end_color = 2131034198;

    public static final int cardview_shadow_start_color = 2131034199;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131100402;

    public static final int cardview_default_elevation = 2131100403;

    public static final int cardview_default_radius = 2131100404;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131755024;

    public static final int CardView_Dark = 2131755285;

    public static final int CardView_Light = 2131755286;

    public static final int CardView = 2131755284;

    private style() {}
  }

  public static final class styleable {
    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    public static final int[] CardView = {
      0x0101013f,
      0x01010140,
      0x7f030089,
      0x7f03008a,
      0x7f03008b,
      0x7f03008d,
      0x7f03008e,
      0x7f03008f,
      0x7f030118,
      0x7f030119,
      0x7f03011b,
      0x7f03011c,
      0x7f03011e
    };

    private styleable() {}
  }
}
