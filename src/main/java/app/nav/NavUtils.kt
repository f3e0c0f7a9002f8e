/*
 * Gathers helpers for navigation, input hints, Material shape elevation, Bundle building and
 * argument or null checks, in a class whose purchase callback ignores its input. The throwing
 * helpers pass their exception through trimStackTrace with this class's name before throwing it.
 * As a result, the reported trace starts at the code that called them. The elevation helpers
 * chain, with updateShapeFromBackground handing a MaterialShapeDrawable background to
 * updateShapeElevation. The NavController lookup climbs the fragment hierarchy before trying
 * views.
 */
package app.nav

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.WithHint
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import androidx.navigation.Navigation

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.material.internal.ViewUtils
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapePath

import java.io.Serializable

class NavUtils : PurchasesUpdatedListener {
    companion object {
        /**
         * Attribute ids in the order name, id, tag; code that indexes into it depends on that
         * order.
         */
        val ATTRS_NAME_ID_TAG: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.id,
            android.R.attr.tag,
        )

        /**
         * Like ATTRS_NAME_ID_TAG without id, so tag sits at index 1 here rather than 2.
         */
        val ATTRS_NAME_TAG: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.tag,
        )

        /**
         * Runs the caller's block on a fresh NavOptionsBuilder and builds the result.
         */
        fun navOptions(optionsBuilder: NavOptionsBuilder.() -> Unit): NavOptions =
            androidx.navigation.navOptions(optionsBuilder)

        /**
         * Fills EditorInfo.hintText from an ancestor only when there is a connection and the
         * editor has no hint yet. The connection comes back unchanged on every path, so the result
         * can be passed straight through.
         */
        fun applyHintFromParent(
            connection: InputConnection?,
            info: EditorInfo,
            view: View,
        ): InputConnection? {
            if (connection == null || info.hintText != null) {
                return connection
            }
            var parent = view.parent
            // Walks up to the first WithHint ancestor, which supplies the hint; the loop stops at
            // the first parent that is not a View.
            while (parent is View) {
                if (parent is WithHint) {
                    info.hintText = parent.hint
                    return connection
                }
                // getParent() returns a ViewParent, so the loop ends once it reaches one that is
                // not a View, such as the root of the hierarchy.
                parent = parent.getParent()
            }
            return connection
        }

        // Drops every frame up to and including the last one that belongs to [name].
        fun trimStackTrace(e: Throwable, name: String): Throwable {
            val stackTrace = e.stackTrace
            val length = stackTrace.size
            var startIndex = -1
            var i = 0
            // The whole trace is scanned, so startIndex ends at the last matching frame, not the
            // first.
            while (i < length) {
                if (name == stackTrace[i].className) {
                    startIndex = i
                }
                i++
            }
            // With no match startIndex stays -1, the range is 0..length and the trace is kept
            // whole. For a trace of 5 whose last match is at index 1, newSize is 3 and frames 2..4
            // remain.
            val newSize = length - (startIndex + 1)
            val newStackTrace = stackTrace.copyOfRange(startIndex + 1, newSize + (startIndex + 1))
            // The exception is changed in place and returned, so callers can write throw
            // trimStackTrace(...).
            e.stackTrace = newStackTrace
            return e
        }

        /**
         * Does nothing unless the background is a MaterialShapeDrawable.
         */
        fun setShapeElevation(view: View, f: Float) {
            val background = view.background
            if (background is MaterialShapeDrawable) {
                background.elevation = f
            }
        }

        fun updateShapeFromBackground(view: View) {
            val background = view.background
            if (background is MaterialShapeDrawable) {
                updateShapeElevation(view, background)
            }
        }

        fun updateShapeElevation(view: View, drawable: MaterialShapeDrawable) {
            // Acts only when the drawable's elevation overlay is enabled.
            if (drawable.isElevationOverlayEnabled) {
                // The elevation of the view's parents, which the drawable uses for its elevation
                // overlay.
                val parentElevation = ViewUtils.getParentAbsoluteElevation(view)
                // The drawable is updated only when the stored value actually changes, so repeated
                // calls with an unchanged parent elevation skip it.
                if (drawable.parentAbsoluteElevation != parentElevation) {
                    drawable.parentAbsoluteElevation = parentElevation
                }
            }
        }

        /**
         * Declared as Unit but never returns; the trace is trimmed so it begins at the caller
         * rather than inside this class.
         */
        fun throwNpe(): Unit =
            throw trimStackTrace(KotlinNullPointerException(), NavUtils::class.java.name)

        @JvmStatic
        fun throwUninitialized(property: String): Unit =
            throw trimStackTrace(
                UninitializedPropertyAccessException("lateinit property $property has not been initialized"),
                NavUtils::class.java.name
            )

        /**
         * Sizes the Bundle for pairs.size entries and stores each value by its runtime type,
         * taking the first branch that matches. Order therefore matters: a String goes to
         * putCharSequence before Serializable is tried. A Bundle goes to putBundle before
         * Parcelable. A value that is both Parcelable and Serializable is stored as Parcelable.
         */
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
            val bundle = Bundle(pairs.size)
            for (pair in pairs) {
                val key = pair.first
                when (val value = pair.second) {
                    // A null value is stored as a null String so the key is still present.
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    // BooleanArray, ByteArray, CharArray, DoubleArray, FloatArray, IntArray,
                    // LongArray and ShortArray in that order.
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        // Never null here because value is known to be an array.
                        val componentType = value.javaClass.componentType!!
                        @Suppress("UNCHECKED_CAST") // Checked by reflection.
                        when {
                            Parcelable::class.java.isAssignableFrom(componentType) -> {
                                bundle.putParcelableArray(key, value as Array<Parcelable?>)
                            }

                            // Checked before CharSequence so Array<String> becomes a string array;
                            // an element type that is also Parcelable was already taken above.
                            String::class.java.isAssignableFrom(componentType) -> {
                                bundle.putStringArray(key, value as Array<String?>)
                            }

                            CharSequence::class.java.isAssignableFrom(componentType) -> {
                                bundle.putCharSequenceArray(key, value as Array<CharSequence?>)
                            }

                            // Arrays of other Serializable element types are stored whole, since a
                            // Java array of Serializable elements is itself Serializable.
                            Serializable::class.java.isAssignableFrom(componentType) -> {
                                bundle.putSerializable(key, value)
                            }

                            else -> {
                                // Reached for element types that none of the checks accept, such
                                // as Any, and the message names that element type.
                                val valueType = componentType.canonicalName
                                throw IllegalArgumentException(
                                    "Illegal value array type $valueType for key \"$key\"",
                                )
                            }
                        }
                    }

                    is Serializable -> bundle.putSerializable(key, value)

                    is IBinder -> bundle.putBinder(key, value)

                    is Size -> bundle.putSize(key, value)

                    is SizeF -> bundle.putSizeF(key, value)

                    else -> {
                        // Reached only when no branch above matches, so the message names the
                        // rejected runtime type.
                        val valueType =
                            value.javaClass.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value type $valueType for key \"$key\"",
                        )
                    }
                }
            }
            return bundle
        }

        /**
         * lazyMessage is a plain String built by the caller and used as the subject, so "token"
         * gives "token must not be null".
         */
        fun requireNotNullState(
            value: Any?,
            lazyMessage: String,
        ): Unit {
            if (value == null) {
                throw trimStackTrace(
                    IllegalStateException(
                        "$lazyMessage must not be null",
                    ),
                    NavUtils::class.java.name,
                )
            }
        }

        @JvmStatic
        fun throwIfNull(value: Any?): Unit {
            if (value == null) {
                throw trimStackTrace(NullPointerException(), NavUtils::class.java.name)
            }
        }

        /**
         * Uses message exactly as given, unlike throwNpeWithNullMessage below, which appends "
         * must not be null" to its label.
         */
        fun throwNpeWithMessage(value: Any?, message: String): Unit {
            if (value == null) {
                throw trimStackTrace(NullPointerException(message), NavUtils::class.java.name)
            }
        }

        fun throwNpeWithNullMessage(value: Any?, label: String): Unit {
            if (value == null) {
                throw trimStackTrace(NullPointerException("$label must not be null"), NavUtils::class.java.name)
            }
        }

        /**
         * Throws NullPointerException, while checkNotNullArgument throws IllegalArgumentException
         * with the same text naming the calling method.
         */
        @JvmStatic
        fun checkNotNullParameter(value: Any?, name: String): Unit {
            if (value == null) {
                throw trimStackTrace(
                    NullPointerException(parameterNullMessage(name)),
                    NavUtils::class.java.name,
                )
            }
        }

        fun checkNotNullArgument(value: Any?, name: String): Unit {
            if (value == null) {
                throw trimStackTrace(
                    IllegalArgumentException(parameterNullMessage(name)),
                    NavUtils::class.java.name,
                )
            }
        }

        /**
         * Any type other than 1, including negative values, yields RoundedCornerTreatment.
         */
        fun createStrategy(type: Int): CornerTreatment {
            when (type) {
                0 -> return RoundedCornerTreatment()
                1 -> return CutCornerTreatment()
                else -> return RoundedCornerTreatment()
            }
        }

        /**
         * Reads a fixed depth of 4 in the current thread's stack trace. The method it names
         * therefore depends on how many frames lie between this call and the checked method, and
         * adding or removing a wrapper shifts which method is reported.
         */
        fun parameterNullMessage(str: String): String {
            val index = 4
            val traceElem = Thread.currentThread().stackTrace[index]
            return "Parameter specified as non-null is null: " + "method ${traceElem.className}.${traceElem.methodName}, parameter $str"
        }

        /**
         * Checks each fragment in the parentFragment chain, and the primary navigation fragment of
         * its parentFragmentManager, before falling back to the view and then to a dialog's decor
         * view.
         */
        @JvmStatic
        fun findNavController(fragment: Fragment): NavController {
            var findFragment: Fragment? = fragment
            while (findFragment != null) {
                if (findFragment is NavHostFragment) {
                    return findFragment.navController
                } else {
                    // At each level the manager's primary navigation fragment is tried before
                    // moving to the parent, so a primary NavHostFragment nearby wins over one
                    // higher up.
                    val parentFragment = findFragment.parentFragmentManager.primaryNavigationFragment
                    if (parentFragment is NavHostFragment) {
                        return parentFragment.navController
                    } else {
                        findFragment = findFragment.parentFragment
                    }
                }
            }
            val view = fragment.view

            if (view != null) {
                return Navigation.findNavController(view)
            }
            // Fallback to using the view from the dialog if present
            val baseView =
                if (fragment is DialogFragment) fragment.dialog?.window?.decorView
                else null
            if (baseView != null) {
                return Navigation.findNavController(baseView)
            }
            // Reached only when the fragment chain, the fragment's view and any dialog decor view
            // all fail to supply a controller.
            throw IllegalStateException("Fragment $fragment does not have a NavController set")
        }

        /**
         * amount 0 gives start and 1 gives stop, and values outside 0..1 extrapolate. For example,
         * lerp(10, 20, 0.25) is 7.5 + 5 = 12.5.
         */
        fun lerp(start: Float, stop: Float, amount: Float): Float {
            return (1f - amount) * start + amount * stop
        }

        /**
         * Math.hypot avoids overflow when squaring large differences; from (0, 0) to (3, 4) gives
         * 5.
         */
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float) =
            Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()

        /**
         * A null value appends the text "null".
         */
        fun concatToString(prefix: String, value: Any?): String =
            prefix + value

        /**
         * Both null gives true; otherwise the result matches value == other.
         */
        fun equalsSafe(value: Any?, other: Any?): Boolean =
            if (value == null) other == null else value == other

        /**
         * A null errorMessage becomes the message "null".
         */
        fun checkArgument(expression: Boolean, errorMessage: Any?) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage.toString())
            }
        }

        /**
         * Zero passes; the value is returned so the check can be used inline.
         */
        fun checkNonNegative(value: Int): Int {
            if (value < 0) {
                throw IllegalArgumentException()
            }
            return value
        }

        fun checkNonNegativeWithMessage(value: Int, errorMessage: String): Int {
            if (value < 0) {
                throw IllegalArgumentException(errorMessage)
            }
            return value
        }

        /**
         * Returns the value typed as non-null Any, so callers cast it back to their own type.
         */
        fun requireNonNullWithMessage(value: Any?, errorMessage: Any?): Any {
            if (value == null) {
                throw NullPointerException(errorMessage.toString())
            }
            return value
        }

        fun checkState(expression: Boolean, errorMessage: String) {
            if (!expression) {
                throw IllegalStateException(errorMessage)
            }
        }

        /**
         * Returns only -1, 0 or 1, and by comparing directly instead of subtracting it cannot
         * overflow, for example for Int.MIN_VALUE against 1.
         */
        fun compareInts(first: Int, second: Int): Int = if (first < second) -1 else if (first == second) 0 else 1

    }

    /**
     * Purchase updates are accepted and ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<*>?) {
    }

    // Draws a straight edge from the start of the path to (length, 0).
    fun addEdge(length: Float, center: Float, interpolation: Float, path: ShapePath) {
        path.lineTo(length, 0.0f)
    }

}
