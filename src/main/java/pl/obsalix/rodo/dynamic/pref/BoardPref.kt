/*
 * Stores the dynamic message data as JSON and the accepted board id as an int through BasePref
 * delegates. Readers get either a copy of the message or its keywords with a fallback, and writes
 * go through saveDynamicMessageData, which logs the message first.
 */
package pl.obsalix.rodo.dynamic.pref

import android.util.Log
import com.google.gson.Gson
import pl.obsalix.rodo.dynamic.DynamicMessageData
import pl.obsalix.rodo.dynamic.KeywordsData
import pl.zenteno.android.dieta.BasePref
import pl.zenteno.android.dieta.PrefSettings
import pl.zenteno.android.dieta.gson

object BoardPref: BasePref() {

    var prefDynamicMessageData
        by json<DynamicMessageData?>("sDynamicMessageData", null)

    var prefBoardDataAcceptedId
        by int(0, "sDynamicBoardDataAcceptedId")

    init {
        // Gson instance used by the JSON-backed preferences
        PrefSettings.gson = Gson()
    }

    /**
     * Returns a copy rather than the stored instance, or null when none is stored.
     */
    fun getDynamicMessageDataCopy(): DynamicMessageData? {
        return prefDynamicMessageData?.copy()
    }

    fun getKeywordsOrDefault(`default`: KeywordsData): KeywordsData {
        // The default is returned when the stored message, its meta or its keywords is null.
        return prefDynamicMessageData?.meta?.keywordsData ?: `default`
    }

    var boardDataAcceptedId: Int
        get() = prefBoardDataAcceptedId
        set(value) { prefBoardDataAcceptedId = value }

    fun saveDynamicMessageData(messageData: DynamicMessageData) {
        Log.d(BoardPref::class.java.simpleName, "dynamic message data: $messageData")
        prefDynamicMessageData = messageData
    }

}
