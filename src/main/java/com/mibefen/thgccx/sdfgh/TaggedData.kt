/*
 * Pairs a string tag fixed at construction with an untyped, nullable payload.
 */
package com.mibefen.thgccx.sdfgh

/**
 * 数据结构
 */
class TaggedData(tag: String) {
    var data: Any? = null
    var tag: String = tag
}
