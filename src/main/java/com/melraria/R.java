package com.melraria;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int main = 2131427359;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131558432;

        private string() {
        }
    }
}
