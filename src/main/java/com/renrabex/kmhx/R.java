package com.renrabex.kmhx;

public final class R {

    public static final class id {
        public static int unitySurfaceView = 2131231017;

        private id() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131492864;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131558432;
        public static int game_view_content_description = 2131558435;

        private string() {
        }
    }

    public static final class style {
        public static int BaseUnityTheme = 2131624099;
        public static int UnityThemeSelector = 2131624253;
        public static int UnityThemeSelector_Translucent = 2131624254;

        private style() {
        }
    }

    private R() {
    }
}
