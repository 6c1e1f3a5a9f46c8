package sdk.proxy.component.haowanyou.foundation;

public final class R
{
    private R() {
    }

    public static final class color
    {
        public static int bg_color = 0x7f060021;
        public static int text_view = 0x7f0600f6;
        public static int white = 0x7f060109;

        private color()
        {
        }
    }

    public static final class drawable
    {
        public static int bjmgf_sdk_btn_gray_close_normal = 0x7f080088;
        public static int bjmgf_sdk_btn_gray_close_pressed = 0x7f080089;
        public static int bjmgf_sdk_button_gray_close = 0x7f080095;
        public static int bjmgf_sdk_facebook_login = 0x7f0800c2;
        public static int bjmgf_sdk_textview_shape = 0x7f080122;
        public static int edittext_cursor = 0x7f080176;
        public static int ft_foundation_sdk_hide_pwd = 0x7f08018a;
        public static int progress_indeterminate_horizontal = 0x7f080250;
        public static int progressbar_indeterminate_1 = 0x7f080251;
        public static int progressbar_indeterminate_2 = 0x7f080252;
        public static int progressbar_indeterminate_3 = 0x7f080253;
        public static int progressbar_indeterminate_4 = 0x7f080254;
        public static int progressbar_indeterminate_5 = 0x7f080255;
        public static int progressbar_indeterminate_6 = 0x7f080256;
        public static int progressbar_indeterminate_7 = 0x7f080257;
        public static int progressbar_indeterminate_8 = 0x7f080258;

        private drawable()
        {
        }
    }

    public static final class id
    {
        public static int rnTagId = 0x7f0902db;

        private id()
        {
        }
    }

    public static final class string
    {
        public static int bjmgf_sdk_edittext_digits_email = 0x7f0f00ee;
        public static int bjmgf_sdk_edittext_new_digits = 0x7f0f00ef;

        private string()
        {
        }
    }

    public static final class style
    {
        public static int AppTheme = 0x7f100009;
        public static int DialogTheme = 0x7f1000b6;
        public static int Theme_FullScreenDialogCus = 0x7f100131;

        private style()
        {
        }
    }
}
