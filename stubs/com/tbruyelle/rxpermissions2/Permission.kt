// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2.Permission), which no registry here serves.
package com.tbruyelle.rxpermissions2

/**
 * The outcome of asking for the permission [name]: whether it is [granted], and, when denied,
 * whether the system would show a rationale (false after "don't ask again").
 */
class Permission @JvmOverloads constructor(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean = false
) {
    override fun equals(other: Any?): Boolean =
        other is Permission && other.name == name && other.granted == granted &&
            other.shouldShowRequestPermissionRationale == shouldShowRequestPermissionRationale

    override fun hashCode(): Int =
        (name.hashCode() * 31 + granted.hashCode()) * 31 + shouldShowRequestPermissionRationale.hashCode()

    override fun toString(): String =
        "Permission{name='$name', granted=$granted, shouldShowRequestPermissionRationale=$shouldShowRequestPermissionRationale}"
}
