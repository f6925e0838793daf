/*
 * Converts between integer levels and "monthbg_color_N" names with two lookup tables, one in each
 * direction. Each call builds and returns a new HashMap, so callers can't change the maps other
 * callers get.
 */
package app.planner.common.module.project.manager

object ColorMap {

    /**
     * Covers levels 0 through 18; looking up any other level returns null.
     */
    fun colorNamesByLevel(): Map<Int, String>

    {
        val map: MutableMap<Int, String> = HashMap()
        // Level 0 shares level 1's name, so 0 → "monthbg_color_1" → 1 when passed back through
        // levelsByColorName.
        map[0] = "monthbg_color_1"
        map[1] = "monthbg_color_1"
        map[2] = "monthbg_color_2"
        map[3] = "monthbg_color_3"
        map[4] = "monthbg_color_4"
        map[5] = "monthbg_color_5"
        map[6] = "monthbg_color_6"
        map[7] = "monthbg_color_7"
        map[8] = "monthbg_color_8"
        map[9] = "monthbg_color_9"
        map[10] = "monthbg_color_10"
        map[11] = "monthbg_color_11"
        map[12] = "monthbg_color_12"
        map[13] = "monthbg_color_13"
        map[14] = "monthbg_color_14"
        map[15] = "monthbg_color_15"
        map[16] = "monthbg_color_16"
        map[17] = "monthbg_color_17"
        map[18] = "monthbg_color_18"
        return map
    }

    fun levelsByColorName(): Map<String, Int> {
        val map: MutableMap<String, Int> = HashMap()
        // "monthbg_color_0" also reads back as level 1, matching how level 0 is treated above.
        map["monthbg_color_0"] = 1
        map["monthbg_color_1"] = 1
        map["monthbg_color_2"] = 2
        map["monthbg_color_3"] = 3
        map["monthbg_color_4"] = 4
        map["monthbg_color_5"] = 5
        map["monthbg_color_6"] = 6
        map["monthbg_color_7"] = 7
        map["monthbg_color_8"] = 8
        map["monthbg_color_9"] = 9
        map["monthbg_color_10"] = 10
        map["monthbg_color_11"] = 11
        map["monthbg_color_12"] = 12
        map["monthbg_color_13"] = 13
        map["monthbg_color_14"] = 14
        map["monthbg_color_15"] = 15
        map["monthbg_color_16"] = 16
        map["monthbg_color_17"] = 17
        map["monthbg_color_18"] = 18
        return map
    }




}
