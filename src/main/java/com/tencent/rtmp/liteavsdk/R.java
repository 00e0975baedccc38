package com.tencent.rtmp.liteavsdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int fill = 2131297280;
        public static final int none = 2131298573;

        private id() {
        }
    }

    public static final class string {
        public static final int N_A = 2131755016;
        public static final int TrackType_audio = 2131755026;
        public static final int TrackType_metadata = 2131755027;
        public static final int TrackType_subtitle = 2131755028;
        public static final int TrackType_timedtext = 2131755029;
        public static final int TrackType_unknown = 2131755030;
        public static final int TrackType_video = 2131755031;
        public static final int VideoView_ar_16_9_fit_parent = 2131755034;
        public static final int VideoView_ar_4_3_fit_parent = 2131755035;
        public static final int VideoView_ar_aspect_fill_parent = 2131755036;
        public static final int VideoView_ar_aspect_fit_parent = 2131755037;
        public static final int VideoView_ar_aspect_wrap_content = 2131755038;
        public static final int VideoView_ar_match_parent = 2131755039;
        public static final int VideoView_error_button = 2131755040;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131755041;
        public static final int VideoView_error_text_unknown = 2131755042;
        public static final int VideoView_player_AndroidMediaPlayer = 2131755043;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131755044;
        public static final int VideoView_player_IjkMediaPlayer = 2131755045;
        public static final int VideoView_player_none = 2131755046;
        public static final int VideoView_render_none = 2131755047;
        public static final int VideoView_render_surface_view = 2131755048;
        public static final int VideoView_render_texture_view = 2131755049;
        public static final int a_cache = 2131755051;
        public static final int app_name = 2131755197;
        public static final int bit_rate = 2131755387;
        public static final int close = 2131755572;
        public static final int exit = 2131755883;
        public static final int fps = 2131755971;
        public static final int ijkplayer_dummy = 2131756171;
        public static final int load_cost = 2131756399;
        public static final int media_information = 2131756438;
        public static final int mi__selected_audio_track = 2131756474;
        public static final int mi__selected_subtitle_track = 2131756475;
        public static final int mi__selected_video_track = 2131756476;
        public static final int mi_bit_rate = 2131756477;
        public static final int mi_channels = 2131756478;
        public static final int mi_codec = 2131756479;
        public static final int mi_frame_rate = 2131756480;
        public static final int mi_language = 2131756481;
        public static final int mi_length = 2131756482;
        public static final int mi_media = 2131756483;
        public static final int mi_pixel_format = 2131756484;
        public static final int mi_player = 2131756485;
        public static final int mi_profile_level = 2131756486;
        public static final int mi_resolution = 2131756487;
        public static final int mi_sample_rate = 2131756488;
        public static final int mi_stream_fmt1 = 2131756489;
        public static final int mi_type = 2131756490;
        public static final int recent = 2131757081;
        public static final int sample = 2131757250;
        public static final int seek_cost = 2131757329;
        public static final int seek_load_cost = 2131757330;
        public static final int settings = 2131757429;
        public static final int show_info = 2131757460;
        public static final int tcp_speed = 2131757685;
        public static final int toggle_player = 2131758132;
        public static final int toggle_ratio = 2131758133;
        public static final int toggle_render = 2131758134;
        public static final int tracks = 2131758149;
        public static final int v_cache = 2131758244;
        public static final int vdec = 2131758245;

        private string() {
        }
    }
}
