package com.mibefen.thgccx.sdfgh

/**
 * Plain mutable holder with no-arg construction; every field has a default, so unset ints read as
 * 0 and strings as null.
 */
class AppChannelConfig {
    var id: Int = 0                // ID

    var name: String? = null          // 名稱

    var type: Int = 0              // 類型

    var appSource: String? = null     // 應用來源

    var channelName: String? = null   // 渠道名稱

    var configKey: String? = null      // 配置鍵

    var configValue: String? = null    // 配置值

    var createTime: String? = null     // 創建時間

    var updateTime: String? = null     // 更新時間

    var deleted: Int = 0           // 是否刪除

    var status: Int = 0            // 狀態

    var remark: String? = null         // 備註

    /**
     * Kept separately from configValue so the previous value stays available after an update.
     */
    var lastValues: String? = null       // 上次的配置值
}
