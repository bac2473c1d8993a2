/*
 * Gets its KeyValueStorage through SingletonHolder, whose factory wraps the given Context in a
 * SharedPreferences store. A write turns any value into a type tag plus text, serialised by Gson
 * as one string entry. A read reverses that, so a Boolean, Int or Long comes back as the same
 * type, and maps and lists come back as JSON objects and arrays.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util.storage

import android.content.Context
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * The page storage of the campaign bridges: one SharedPreferences file per store name, each value
 * kept as a [StorageValue] (its [XReadableType] and its text) so it reads back with its type.
 */
object StorageManager : SingletonHolder<KeyValueStorage, Context>({ context -> SharedPreferencesStorage(context) }) {

    private class SharedPreferencesStorage(private val context: Context) : KeyValueStorage {
        private val gson = Gson()

        override fun write(storeName: String, value: Any?, key: String, type: String): Boolean {
            // Branch order matters. Int and Long are tested before Number, so only other numbers
            // such as Double, Float or Short get the Number tag. 3 stays Int, while 3.5 is tagged
            // Number and reads back as the Double 3.5.
            val stored = when (value) {
                // Null is stored as an explicit Null entry, which reads back as null just as a
                // missing key does. Maps and lists become JSON text and read back as JSONObject
                // and JSONArray, not as Map and List.
                null -> StorageValue(XReadableType.Null.name, "")
                is Boolean -> StorageValue(XReadableType.Boolean.name, value.toString())
                is Int -> StorageValue(XReadableType.Int.name, value.toString())
                is Long -> StorageValue(XReadableType.Long.name, value.toString())
                is Number -> StorageValue(XReadableType.Number.name, value.toString())
                is Map<*, *> -> StorageValue(XReadableType.Map.name, JSONObject(value).toString())
                is JSONObject -> StorageValue(XReadableType.Map.name, value.toString())
                is List<*> -> StorageValue(XReadableType.Array.name, JSONArray(value).toString())
                is JSONArray -> StorageValue(XReadableType.Array.name, value.toString())
                else -> StorageValue(XReadableType.String.name, value.toString())
            }
            // commit writes synchronously and its result is returned, so false means the write did
            // not reach persistent storage.
            return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit()
                .putString(key, gson.toJson(stored))
                .commit()
        }

        override fun read(storeName: String, key: String, type: String): Any? {
            // Reads the key's stored envelope; a missing key gives null.
            val text = context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(key, null) ?: return null
            // Text that Gson cannot parse, or that parses to null, also gives null instead of
            // throwing.
            val stored = try {
                gson.fromJson(text, StorageValue::class.java)
            } catch (_: Throwable) {
                return null
            } ?: return null
            // Unknown tags, String included, return the raw text.
            return when (stored.type) {
                XReadableType.Null.name -> null
                XReadableType.Boolean.name -> stored.value.toBoolean()
                // Number text that no longer parses reads as null; an Int tag holding 12x gives
                // null. Boolean text reads true only when it equals true ignoring case, and false
                // otherwise.
                XReadableType.Int.name -> stored.value.toIntOrNull()
                XReadableType.Long.name -> stored.value.toLongOrNull()
                XReadableType.Number.name -> stored.value.toDoubleOrNull()
                XReadableType.Map.name -> JSONObject(stored.value)
                XReadableType.Array.name -> JSONArray(stored.value)
                else -> stored.value
            }
        }
    }
}
