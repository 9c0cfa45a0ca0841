package org.acra.mail;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int font = 2130903521;
    public static final int fontProviderAuthority = 2130903523;
    public static final int fontProviderCerts = 2130903524;
    public static final int fontProviderFetchStrategy = 2130903525;
    public static final int fontProviderFetchTimeout = 2130903526;
    public static final int fontProviderPackage = 2130903527;
    public static final int fontProviderQuery = 2130903528;
    public static final int fontStyle = 2130903530;
    public static final int fontWeight = 2130903532;

    private attr() {
    }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2130968576;

    private bool() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131035070;
    public static final int notification_icon_bg_color = 2131035071;
    public static final int ripple_material_light = 2131035125;
    public static final int secondary_text_default_material_light = 2131035127;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131100406;
    public static final int compat_button_inset_vertical_material = 2131100407;
    public static final int compat_button_padding_horizontal_material = 2131100408;
    public static final int compat_button_padding_vertical_material = 2131100409;
    public static final int compat_control_corner_material = 2131100410;
    public static final int notification_action_icon_size = 2131100897;
    public static final int notification_action_text_size = 2131100898;
    public static final int notification_big_circle_margin = 2131100899;
    public static final int notification_content_margin_start = 2131100900;
    public static final int notification_large_icon_height = 2131100901;
    public static final int notification_large_icon_width = 2131100902;
    public static final int notification_main_column_padding_top = 2131100903;
    public static final int notification_media_narrow_margin = 2131100904;
    public static final int notification_right_icon_size = 2131100905;
    public static final int notification_right_side_padding_top = 2131100906;
    public static final int notification_small_icon_background_padding = 2131100907;
    public static final int notification_small_icon_size_as_large = 2131100908;
    public static final int notification_subtext_size = 2131100909;
    public static final int notification_top_pad = 2131100910;
    public static final int notification_top_pad_large_text = 2131100911;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background = 2131165628;
    public static final int notification_bg = 2131165629;
    public static final int notification_bg_low = 2131165630;
    public static final int notification_bg_low_normal = 2131165631;
    public static final int notification_bg_low_pressed = 2131165632;
    public static final int notification_bg_normal = 2131165633;
    public static final int notification_bg_normal_pressed = 2131165634;
    public static final int notification_icon_background = 2131165635;
    public static final int notification_template_icon_bg = 2131165636;
    public static final int notification_template_icon_low_bg = 2131165637;
    public static final int notification_tile_bg = 2131165638;
    public static final int notify_panel_notification_icon_bg = 2131165639;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_container = 2131230782;
    public static final int action_divider = 2131230784;
    public static final int action_image = 2131230785;
    public static final int action_text = 2131230791;
    public static final int actions = 2131230792;
    public static final int async = 2131230821;
    public static final int blocking = 2131230837;
    public static final int chronometer = 2131230877;
    public static final int forever = 2131230967;
    public static final int icon = 2131230994;
    public static final int icon_group = 2131230995;
    public static final int info = 2131231027;
    public static final int italic = 2131231030;
    public static final int line1 = 2131231065;
    public static final int line3 = 2131231066;
    public static final int normal = 2131231154;
    public static final int notification_background = 2131231156;
    public static final int notification_main_column = 2131231157;
    public static final int notification_main_column_container = 2131231158;
    public static final int right_icon = 2131231199;
    public static final int right_side = 2131231200;
    public static final int tag_transition_group = 2131231285;
    public static final int text = 2131231294;
    public static final int text2 = 2131231295;
    public static final int time = 2131231318;
    public static final int title = 2131231319;

    private id() {
    }
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131296303;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 2131427456;
    public static final int notification_action_tombstone = 2131427457;
    public static final int notification_template_custom_big = 2131427458;
    public static final int notification_template_icon_group = 2131427459;
    public static final int notification_template_part_chronometer = 2131427460;
    public static final int notification_template_part_time = 2131427461;

    private layout() {
    }
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131689686;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131755431;
    public static final int TextAppearance_Compat_Notification_Info = 2131755432;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755433;
    public static final int TextAppearance_Compat_Notification_Time = 2131755434;
    public static final int TextAppearance_Compat_Notification_Title = 2131755435;
    public static final int Widget_Compat_NotificationActionContainer = 2131755758;
    public static final int Widget_Compat_NotificationActionText = 2131755759;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] FontFamily = new int[]{2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529};
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903521, 2130903530, 2130903531, 2130903532, 2130904197};
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int FontFamily_fontProviderSystemFontFamily = 6;

    private styleable() {
    }
  }
}
