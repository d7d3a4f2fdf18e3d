/*
 * Serializes objects with one shared Gson whose naming rule accepts three equivalent key
 * annotations, so beans tagged with any of them come out alike.
 */
package sdk.http.util

import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.urlhttp.annotation.JsonKey
import lib.json.annotations.JsonName
import sh.xq.f.sh_2

object JsonUtils {

    /**
     * A field is written under the key that @JsonName, @JsonKey or @sh_2 gives it, else its name.
     */
    private val gson: Gson = GsonBuilder()
        .setFieldNamingStrategy(FieldNamingStrategy { field ->
            field.getAnnotation(JsonName::class.java)?.value
                ?: field.getAnnotation(JsonKey::class.java)?.value
                ?: field.getAnnotation(sh_2::class.java)?.value
                ?: field.name
        })
        .create()

    /**
     * A null argument gives the text null.
     */
    fun objectToJson(any: Any?): String = gson.toJson(any)
}
