/*
 * Shared values for the section screens: a log named "section", request codes, tags, argument keys
 * and two view types. Some are plain functions that return fixed values. subsectionRequestCode is
 * evaluated once from mastheadRequestCode, so the two codes are equal.
 */
package flipboard.gui.section

import android.support.v7.widget.RecyclerView
import android.view.View
import flipboard.util.Log

val log: Log = Log.getLog("section")

/** Releasing an over-flip pulled further than this share of the page height refreshes. */
const val pullToRefreshThreshold = 0.25f

const val itemDetailRequestCode = 7301

/** The subsection picker is started with this code and its result is matched against it. */
val subsectionRequestCode = mastheadRequestCode()

const val darkMastheadTag = "dark_masthead"

fun argSectionId() = "sid"

fun argNavFrom() = "nav_from"

fun argIsTopLevel() = "flag"

fun mastheadRequestCode() = 7302

fun mastheadTag(): Any? = "masthead"

fun storyViewType() = 0

fun headerViewType() = 1

class SimilarStoryHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
