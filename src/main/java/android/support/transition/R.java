package android.support.transition;

public final class R {

    public static final class id {

        public static final int action_container = 0x7f09001a;
        public static final int action_divider = 0x7f09001c;
        public static final int action_image = 0x7f09001d;
        public static final int action_text = 0x7f090023;
        public static final int actions = 0x7f090025;
        public static final int async = 0x7f090031;
        public static final int blocking = 0x7f090037;
        public static final int chronometer = 0x7f090047;
        public static final int forever = 0x7f090085;
        public static final int ghost_view = 0x7f090089;
        public static final int icon = 0x7f090090;
        public static final int icon_group = 0x7f090091;
        public static final int info = 0x7f090099;
        public static final int italic = 0x7f09009b;
        public static final int line1 = 0x7f0900b3;
        public static final int line3 = 0x7f0900b4;
        public static final int normal = 0x7f0900ec;
        public static final int notification_background = 0x7f0900ed;
        public static final int notification_main_column = 0x7f0900ee;
        public static final int notification_main_column_container = 0x7f0900ef;
        public static final int parent_matrix = 0x7f0900fa;
        public static final int right_icon = 0x7f09010c;
        public static final int right_side = 0x7f09010d;
        public static final int save_image_matrix = 0x7f090113;
        public static final int save_non_transition_alpha = 0x7f090114;
        public static final int save_scale_type = 0x7f090115;
        public static final int tag_transition_group = 0x7f090155;
        public static final int text = 0x7f090156;
        public static final int text2 = 0x7f090157;
        public static final int time = 0x7f090162;
        public static final int title = 0x7f090163;
        public static final int transition_current_scene = 0x7f09016e;
        public static final int transition_layout_save = 0x7f09016f;
        public static final int transition_position = 0x7f090170;
        public static final int transition_scene_layoutid_cache = 0x7f090171;
        public static final int transition_transform = 0x7f090172;
    }

}
