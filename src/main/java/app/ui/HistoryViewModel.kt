/*
 * Keeps an in-memory list of history entries that mirrors a key-value store in which each value is
 * parsed as a JSON entry. loadHistory rebuilds the list from every stored value. removeDeleted and
 * clearAll remove entries from both the list and the store, and toggleSort reorders the list by
 * entry time. An entry's state field marks it for deletion: setAllStatus or a caller sets it to 2,
 * and removeDeleted then drops it by the key `time.toString()`. loadHistory has to run first, or
 * the other methods act on an empty list.
 */
package app.ui

import android.os.Build
import androidx.lifecycle.ViewModel
import app.settings.HistoryModel
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.util.Collections

class HistoryViewModel : ViewModel() {
    /**
     * Starts descending, and toggleSort flips it before sorting, so the first toggleSort call
     * sorts the list ascending, oldest first.
     */
    private var comparator: Comparator<HistoryModel> = Comparators.descending
    private val storage: MMKV = MMKV.mmkvWithID("history-data")!!
    private val gson: Gson
    val historyList: ArrayList<HistoryModel> = ArrayList()

    init {
        gson = Gson()
    }

    fun loadHistory() {
        historyList.clear()
        // The keys are checked for null before they are walked, and values that parse to null are
        // skipped.
        if (storage.allKeys() != null) {
            for (key in storage.allKeys()!!) {
                val json = storage.getString(key, "")
                val model: HistoryModel? = gson.fromJson(json, HistoryModel::class.java)
                if (model != null) {
                    historyList.add(model)
                }
            }
        }
    }

    // Drops the entries marked with state 2 and resets the state of the others
    fun removeDeleted() {
        val iterator = historyList.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            // State 2 means marked for deletion, and the stored copy is removed under the entry's
            // time as its key.
            if (model.state == 2) {
                iterator.remove()
                storage.remove(model.time.toString())
            } else {
                model.state = 0
            }
        }
    }

    fun clearAll() {
        historyList.clear()
        storage.clearAll()
    }

    fun toggleSort() {
        comparator = if (comparator == Comparators.descending) Comparators.ascending else Comparators.descending
        // Both branches sort the list in place with the same comparator, and only the API call
        // differs by platform version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) historyList.sortWith(comparator) else Collections.sort(historyList, comparator)
    }

    /**
     * Calling this with 2 and then removeDeleted removes every loaded entry.
     */
    fun setAllStatus(status: Int) {
        for (model in historyList) {
            model.state = status
        }
    }

    class Comparators {
        companion object {
            /**
             * Each getter creates its comparator once and returns the same object after that, so
             * the `==` check in toggleSort can tell which order is active.
             */
            var descendingComparator: Comparator<HistoryModel>? = null
            var ascendingComparator: Comparator<HistoryModel>? = null

            val ascending: Comparator<HistoryModel>
                get() {
                    if (ascendingComparator == null) {
                        ascendingComparator = Comparator { o1, o2 -> compareAscending(o1, o2) }
                    }
                    return ascendingComparator!!
                }
            val descending: Comparator<HistoryModel>
                get() {
                    if (descendingComparator == null) {
                        descendingComparator = Comparator { o1, o2 -> compareDescending(o1, o2) }
                    }
                    return descendingComparator!!
                }

            private fun compareAscending(o1: HistoryModel, o2: HistoryModel): Int {
                // With times 5000 and 3000 this returns 1, which puts the later entry after the
                // earlier one, however far apart the two times are.
                return o1.time.compareTo(o2.time)
            }

            private fun compareDescending(o1: HistoryModel, o2: HistoryModel): Int {
                // With times 5000 and 3000 this returns -1, which puts the later entry first.
                return o2.time.compareTo(o1.time)
            }
        }
    }
}
