/*
 * Empty singleton object; inside this package, a bare Unit refers to this object rather than
 * kotlin.Unit.
 */
package app.feature.core.core.timer

object Unit {

}
