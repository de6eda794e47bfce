// Stand-in for Kotterknife's bindView, written from its callers; not the real library.
package butterknife

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A view property looked up with findViewById on first read. */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = LazyView { it.findViewById<V>(id) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        LazyView { it.itemView.findViewById<V>(id) }

private class LazyView<T, V>(private val find: (T) -> V?) : ReadOnlyProperty<T, V> {
    private var view: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (view == null) {
            view = find(thisRef) ?: throw IllegalStateException("View for '${property.name}' not found.")
        }
        return view!!
    }
}
