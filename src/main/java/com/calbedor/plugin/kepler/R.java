package com.calbedor.plugin.kepler;

public final class R {
    public static final class attr {
    }

    public static final class color {
        public static final int color01 = 1526988800;
        public static final int color02 = 1526988801;
        public static final int color03 = 1526988802;
        public static final int color04 = 1526988803;
        public static final int color05 = 1526988804;
        public static final int color06 = 1526988805;
        public static final int color07 = 1526988806;
        public static final int color08 = 1526988807;
        public static final int color09 = 1526988808;
        public static final int color10 = 1526988809;
        public static final int color11 = 1526988810;
        public static final int color12 = 1526988811;
        public static final int color13 = 1526988812;
        public static final int color14 = 1526988813;
        public static final int color15 = 1526988814;
        public static final int color16 = 1526988815;
        public static final int color18 = 1526988816;
        public static final int color19 = 1526988817;
        public static final int color20 = 1526988818;
        public static final int color21 = 1526988819;
        public static final int color22 = 1526988820;
        public static final int color23 = 1526988821;
        public static final int color24 = 1526988822;
        public static final int color25 = 1526988823;
        public static final int oilcard_bgcolor33 = 1526988824;
        public static final int oilcard_common_color01 = 1526988825;
        public static final int oilcard_common_color04 = 1526988826;
        public static final int textcolor01 = 1526988827;
        public static final int textcolor02 = 1526988828;
        public static final int textcolor03 = 1526988829;
        public static final int textcolor04 = 1526988830;
        public static final int textcolor05 = 1526988831;
        public static final int textcolor06 = 1526988832;
        public static final int textcolor07 = 1526988833;
        public static final int textcolor08 = 1526988834;
        public static final int textcolor09 = 1526988835;
        public static final int textcolor10 = 1526988836;
        public static final int textcolor11 = 1526988837;
        public static final int textcolor12 = 1526988838;
        public static final int textcolor13 = 1526988839;
        public static final int textcolor15 = 1526988840;
        public static final int textcolor16 = 1526988841;
        public static final int textcolor17 = 1526988842;
        public static final int textcolor18 = 1526988843;
        public static final int textcolor19 = 1526988844;
        public static final int textcolor20 = 1526988845;
        public static final int textcolor21 = 1526988846;
        public static final int textcolor21_p = 1526988847;
        public static final int textcolor22 = 1526988848;
    }

    public static final class string {
        public static final int app_name = 1527119872;
    }

    public static final class dimen {
        public static final int cardnum_font = 1527054336;
        public static final int cardnum_tv_cell_height = 1527054337;
        public static final int cardnum_tv_cell_inside_spacing = 1527054338;
        public static final int cardnum_tv_cell_spacing = 1527054339;
        public static final int cardnum_tv_cell_text_size = 1527054340;
        public static final int cardnum_tv_cell_width = 1527054341;
        public static final int cardtype_marginright = 1527054342;
        public static final int common_nav_height = 1527054343;
        public static final int font01 = 1527054344;
        public static final int font02 = 1527054345;
        public static final int font03 = 1527054346;
        public static final int font04 = 1527054347;
        public static final int font05 = 1527054348;
        public static final int font06 = 1527054349;
        public static final int font07 = 1527054350;
        public static final int font08 = 1527054351;
        public static final int font09 = 1527054352;
        public static final int font10 = 1527054353;
        public static final int font11 = 1527054354;
        public static final int font12 = 1527054355;
        public static final int font13 = 1527054356;
        public static final int label_width = 1527054357;
        public static final int oil_product_item_width = 1527054358;
        public static final int rl_content_marginbottom = 1527054359;
        public static final int rl_content_marginleft = 1527054360;
        public static final int rl_content_marginright = 1527054361;
        public static final int tv_cardnum_marginleft = 1527054362;
        public static final int tv_cardnum_marginright = 1527054363;
    }

    public static final class drawable {
        public static final int bar_btn_icon_returntext_selector = 1526857728;
        public static final int ic_launcher = 1526857729;
        public static final int icon_bar_back_normal = 1526857730;
        public static final int icon_bar_back_press = 1526857731;
    }

    public static final class id {
        public static final int common_top_nav_back = 1527185408;
        public static final int common_top_nav_center_title = 1527185409;
        public static final int common_top_nav_right_stub = 1527185410;
        public static final int common_top_nav_right_txt = 1527185411;
        public static final int common_top_nav_right_img = 1527185412;
        public static final int common_top_nav_right_img2 = 1527185413;
        public static final int common_top_nav_right_img3 = 1527185414;
        public static final int owner_garage_main_topbar_layout = 1527185415;
        public static final int errorLayout = 1527185416;
        public static final int discovery_main_financial_h5_webview = 1527185417;
    }

    public static final class layout {
        public static final int common_top_nav = 1526923264;
        public static final int keplerh5_layout = 1526923265;
    }
}
