package com.itheima.wheelpicker;

public final class R {
    public static final class array {
        public static final int WheelArrayDefault = 2130903040;
        public static final int WheelArrayWeek = 2130903041;
    }

    public static final class attr {
        public static final int wheel_atmospheric = 2130969170;
        public static final int wheel_curtain = 2130969171;
        public static final int wheel_curtain_color = 2130969172;
        public static final int wheel_curved = 2130969173;
        public static final int wheel_cyclic = 2130969174;
        public static final int wheel_data = 2130969175;
        public static final int wheel_indicator = 2130969176;
        public static final int wheel_indicator_color = 2130969177;
        public static final int wheel_indicator_size = 2130969178;
        public static final int wheel_item_align = 2130969179;
        public static final int wheel_item_space = 2130969180;
        public static final int wheel_item_text_color = 2130969181;
        public static final int wheel_item_text_size = 2130969182;
        public static final int wheel_maximum_width_text = 2130969183;
        public static final int wheel_maximum_width_text_position = 2130969184;
        public static final int wheel_same_width = 2130969185;
        public static final int wheel_selected_item_position = 2130969186;
        public static final int wheel_selected_item_text_color = 2130969187;
        public static final int wheel_visible_item_count = 2130969188;
    }

    public static final class dimen {
        public static final int WheelIndicatorSize = 2131165184;
        public static final int WheelItemSpace = 2131165185;
        public static final int WheelItemTextSize = 2131165186;
        public static final int WheelMargins = 2131165187;
    }

    public static final class id {
        public static final int center = 2131296352;
        public static final int left = 2131296583;
        public static final int right = 2131296754;
        public static final int wheel_date_picker_day = 2131296927;
        public static final int wheel_date_picker_day_tv = 2131296928;
        public static final int wheel_date_picker_month = 2131296929;
        public static final int wheel_date_picker_month_tv = 2131296930;
        public static final int wheel_date_picker_year = 2131296931;
        public static final int wheel_date_picker_year_tv = 2131296932;
    }

    public static final class layout {
        public static final int view_wheel_date_picker = 2131427462;
    }

    public static final class string {
        public static final int Day = 2131558400;
        public static final int Month = 2131558401;
        public static final int Year = 2131558402;
    }

    public static final class styleable {
        public static final int[] WheelPicker = {2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188};
        public static final int WheelPicker_wheel_atmospheric = 0;
        public static final int WheelPicker_wheel_curtain = 1;
        public static final int WheelPicker_wheel_curtain_color = 2;
        public static final int WheelPicker_wheel_curved = 3;
        public static final int WheelPicker_wheel_cyclic = 4;
        public static final int WheelPicker_wheel_data = 5;
        public static final int WheelPicker_wheel_indicator = 6;
        public static final int WheelPicker_wheel_indicator_color = 7;
        public static final int WheelPicker_wheel_indicator_size = 8;
        public static final int WheelPicker_wheel_item_align = 9;
        public static final int WheelPicker_wheel_item_space = 10;
        public static final int WheelPicker_wheel_item_text_color = 11;
        public static final int WheelPicker_wheel_item_text_size = 12;
        public static final int WheelPicker_wheel_maximum_width_text = 13;
        public static final int WheelPicker_wheel_maximum_width_text_position = 14;
        public static final int WheelPicker_wheel_same_width = 15;
        public static final int WheelPicker_wheel_selected_item_position = 16;
        public static final int WheelPicker_wheel_selected_item_text_color = 17;
        public static final int WheelPicker_wheel_visible_item_count = 18;
    }
}
