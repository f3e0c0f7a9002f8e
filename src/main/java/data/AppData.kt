/*
 * Holds the app's shared state in static fields. The id lists and settings are filled by the
 * splash, the loaded mods by the list load, and the two LiveData signals tell observers when mods
 * or the premium status change.
 */
package data

import androidx.lifecycle.MutableLiveData
import dev.orange.seventyfour.json.ModData

/**
 * The app's state in memory: the saved id lists that the splash restores, the loaded mods and the
 * signals that screens observe.
 */
object AppData {
    @JvmField
    var favorites: ArrayList<Int> = arrayListOf()

    @JvmField
    var downloads: ArrayList<Int> = arrayListOf()

    @JvmField
    var viewed: MutableSet<Int> = mutableSetOf()

    /**
     * Stays null until settings are restored, so readers must handle null.
     */
    @JvmField
    var settings: ArrayList<Boolean>? = null

    /** The mod whose install sheet is about to open. */
    @JvmField
    var selectedMod: ModData? = null

    /**
     * Null until the mod list loads; loadedIds then treats every id as absent.
     */
    @JvmField
    var modsById: Map<Int, ModData>? = null

    /** The ids of modsById, in list order. */
    @JvmField
    var modIds: List<Int>? = null

    /** Set to true once the mod list has loaded. */
    @JvmField
    val mods = MutableLiveData<Boolean>()

    /** The premium status, set whenever billing learns the purchase state. */
    @JvmField
    val updates = MutableLiveData<Boolean>()

    /**
     * True while modIds is null as well as when it is empty.
     */
    @JvmStatic
    fun isEmpty(): Boolean = modIds.isNullOrEmpty()

    /** The ids, in their order, of the loaded mods among ids. */
    @JvmStatic
    fun loadedIds(ids: List<Int>): List<Int> = ids.filter { modsById?.containsKey(it) == true }
}
