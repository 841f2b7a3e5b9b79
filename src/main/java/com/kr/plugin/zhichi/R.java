package com.kr.plugin.zhichi;

public final class R {
    private R() {

    }

    public static final class string {
        public static int sobot_camera_permission_yongtu = 2131755682;
        public static int sobot_album_permission_yongtu = 2131755671;
        public static int sobot_microphone_permission_yongtu = 2131755795;
        public static int sobot_storage_permission_yongtu = 2131755948;
        private string() {

        }
    }

}
