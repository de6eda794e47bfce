/*
 * Reads a colour resource through ResourcesCompat with no theme. The extension serves Kotlin
 * callers, and the plain function, under its own JVM name, serves Java callers.
 */
@file:JvmName("ColorCompat")

package flipboard.toolbox

import android.content.res.Resources
import android.support.v4.content.res.ResourcesCompat

/** The colour of a colour resource, on every API level. */
fun Resources.getColorCompat(id: Int): Int = ResourcesCompat.getColor(this, id, null)

@JvmName("getColorCompatOf")
fun getColorCompat(resources: Resources, id: Int): Int = resources.getColorCompat(id)
