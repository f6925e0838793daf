/*
 * Provides one shared no-argument callback whose invocation does nothing and returns Unit.
 */
package memo.app.ui.main.home.category

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
